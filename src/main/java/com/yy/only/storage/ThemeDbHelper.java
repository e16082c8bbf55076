/*
 * SQLite helper for the database behind ThemeProvider, at schema version 5 with two tables:
 * LocalTheme, one row of fields per theme, and MyOriginalTheme, holding only theme ids. A new
 * database gets both tables at the latest layout from onCreate, while onUpgrade applies each step
 * whose version lies between the old and new versions, so a database at any older version reaches
 * the same layout. A downgrade drops and rebuilds the tables. The row methods open the database on
 * each call and print exceptions, returning 0 or null instead of throwing.
 */
package com.yy.only.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public final class ThemeDbHelper extends SQLiteOpenHelper {

    private Context context;

    /**
     * Shared across calls; queryRows retargets its table before each query, which is why that
     * method is synchronized.
     */
    private SQLiteQueryBuilder queryBuilder;

    public ThemeDbHelper(Context context, String name) {
        // The version passed here drives the steps in onUpgrade; raising it needs a matching step
        // there and the new columns in onCreate.
        super(context, name, null, 5);
        this.context = context;
        queryBuilder = new SQLiteQueryBuilder();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.v("ThemeDBHelper", "onCreate");
        StringBuilder createLocalTb = new StringBuilder();
        // server_id defaults to -1 and lol to 0, the same defaults the version 4 and 5 steps add,
        // so new and upgraded tables read alike.
        createLocalTb.append("CREATE TABLE IF NOT EXISTS ")
                .append("LocalTheme")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,theme_id VARCHAR,theme_name VARCHAR,tag VARCHAR,size INTEGER,update_time INTEGER,download_count INTEGER,description")
                .append(" VARCHAR,status INTEGER,download_url VARCHAR,cover_url VARCHAR,thumb_url VARCHAR,download_size INTEGER,catagory INTEGER,version VARCHAR,pack_dir_type")
                .append(" INTEGER,show_unlock_tips INTEGER,password VARCHAR,author VARCHAR,server_id INTEGER DEFAULT -1,lol INTEGER DEFAULT 0);");

        db.execSQL(createLocalTb.toString());

        db.execSQL(ThemeHelper.getCreateMyOriginalThemeSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        Log.v("ThemeDBHelper", "onUpgrade version: " + currentVersion);
        // move all theme id to MyOriginalTheme
        if (oldVersion < 2 && currentVersion >= 2) {
            db.execSQL(ThemeHelper.getCreateMyOriginalThemeSql());
            // Ids are copied newest update_time first, so their AUTOINCREMENT _id values in
            // MyOriginalTheme follow that order.
            Cursor localThemeCursor = db.query("LocalTheme", null, null, null, null, null, "update_time DESC", null);
            if (localThemeCursor != null) {
                try {
                    while (localThemeCursor.moveToNext()) {
                        String themeId = localThemeCursor.getString(localThemeCursor.getColumnIndex("theme_id"));
                        ContentValues myOriginalThemeCv = new ContentValues();
                        myOriginalThemeCv.put("theme_id", themeId);
                        db.insert("MyOriginalTheme", null, myOriginalThemeCv);
                        Log.i("ThemeDBHelper", new StringBuilder("move theme ").append(themeId)
                                .append(" to my original table").toString());
                    }
                } finally {
                    localThemeCursor.close();
                }
            }
        }

        // Steps run in order, each only when its version is crossed: upgrading 1 to 5 runs all
        // four steps, 3 to 5 only the last two.
        if (oldVersion < 3 && currentVersion >= 3) {
            db.execSQL(new StringBuilder()
                    .append("ALTER TABLE ")
                    .append("LocalTheme")
                    .append(" ADD COLUMN author VARCHAR;")
                    .toString());
        }

        if (oldVersion < 4 && currentVersion >= 4) {
            db.execSQL(new StringBuilder()
                    .append("ALTER TABLE ")
                    .append("LocalTheme")
                    .append(" ADD COLUMN server_id INTEGER DEFAULT -1;")
                    .toString());
        }

        if (oldVersion < 5 && currentVersion >= 5) {
            db.execSQL(new StringBuilder()
                    .append("ALTER TABLE ")
                    .append("LocalTheme")
                    .append(" ADD COLUMN lol INTEGER DEFAULT 0;")
                    .toString());
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        Log.v("ThemeDBHelper", "onDowngrade drop database");
        // A downgrade drops both tables and creates them again empty instead of migrating back, so
        // every stored theme is lost.
        db.execSQL("DROP TABLE LocalTheme;");
        db.execSQL("DROP TABLE MyOriginalTheme;");
        // onCreate rebuilds both tables at the current layout.
        onCreate(db);
    }

    /**
     * Returns the new rowid, or 0 when opening or inserting throws; SQLiteDatabase.insert itself
     * returns -1 on failure, so callers treat any value below 1 as failure, as
     * ThemeProvider.insert does.
     */
    public final long insertRow(String tableName, ContentValues cv) {
        long rowID = 0;
        try {
            final SQLiteDatabase db = getWritableDatabase();
            rowID = db.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * Returns null when the query throws SQLException or IllegalStateException.
     * getReadableDatabase sits outside the try, so a failure to open the database reaches the
     * caller.
     */
    public final synchronized Cursor queryRows(String tableName,
                                  String[] projection,
                                  String selection,
                                  String[] selectionArgs,
                                  String sortOrder) {
        final SQLiteDatabase db = getReadableDatabase();

        Cursor cur = null;
        queryBuilder.setTables(tableName);

        try {
            cur = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return cur;
    }

    /**
     * Returns the number of rows removed, 0 when none match or an exception is printed.
     */
    public final int deleteRows(String tableName, String selection, String[] selectionArgs) {
        int affectedRows = 0;
        try {
            final SQLiteDatabase db = getWritableDatabase();
            affectedRows = db.delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return affectedRows;
    }

    /**
     * Returns the number of rows changed, 0 when none match or an exception is printed.
     */
    public final int updateRows(String tableName,
                                ContentValues cv,
                                String selection,
                                String[] selectionArgs) {
        int affectedRows = 0;
        try {
            final SQLiteDatabase db = getWritableDatabase();
            affectedRows = db.update(tableName, cv, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return affectedRows;
    }

}
