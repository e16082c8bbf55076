/*
 * Content provider exposing the LocalTheme and MyOriginalTheme tables under an authority equal to
 * the app's package name, passing each call to one shared ThemeDbHelper. onCreate builds the
 * static UriMatcher and helper once per process, and every operation first maps the Uri to a table
 * name, returning null or 0 when it matches neither. Insert, delete and update notify observers of
 * the Uri after each write attempt, and insert returns the Uri with the new rowid appended.
 */
package com.yy.only.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ThemeProvider extends ContentProvider {

    /**
     * The package name here must equal the authority registered with the matcher in onCreate, or
     * getTableName returns null for this Uri.
     */
    public static Uri getLocalThemeUri(Context context) {
        return Uri.parse(new StringBuilder("content://").append(context.getPackageName()).append("/LocalTheme").toString());
    }

    public static Uri getMyOriginalThemeUri(Context context) {
        return Uri.parse(new StringBuilder("content://").append(context.getPackageName()).append("/MyOriginalTheme").toString());
    }

    /**
     * Static and filled only in onCreate, so getTableName depends on onCreate having run first.
     */
    private static UriMatcher uriMatcher;

    private static final String TABLE_LOCAL_THEME = "LocalTheme";

    private static final String TABLE_MY_ORIGINAL_THEME = "MyOriginalTheme";

    /**
     * Static so it outlives any one provider instance; onCreate creates it once, on the database
     * file Only.db.
     */
    private static volatile ThemeDbHelper dbHelper;

    private static final int MATCH_LOCAL_THEME = 1;

    private static final int MATCH_MY_ORIGINAL_THEME = 2;

    @Override
    public boolean onCreate() {
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(getContext().getPackageName(), TABLE_LOCAL_THEME, MATCH_LOCAL_THEME);
            uriMatcher.addURI(getContext().getPackageName(), TABLE_MY_ORIGINAL_THEME, MATCH_MY_ORIGINAL_THEME);
        }

        if (dbHelper == null) {
            dbHelper = new ThemeDbHelper(getContext(), "Only.db");
        }

        return true;
    }

    private static String getTableName(Uri uri) {
        if (uri == null)
            return null;

        String tableName = null;
        // A Uri with an extra path segment, such as the one insert returns with an id appended,
        // matches neither pattern and yields null.
        switch (uriMatcher.match(uri)) {
            case MATCH_LOCAL_THEME:
                tableName = TABLE_LOCAL_THEME;
                break;
            case MATCH_MY_ORIGINAL_THEME:
                tableName = TABLE_MY_ORIGINAL_THEME;
                break;
        }

        if (TextUtils.isEmpty(tableName))
            return null;

        return tableName;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String tableName = getTableName(uri);
        if (tableName == null)
            return cursor;

        cursor = dbHelper.queryRows(tableName, projection, selection, selectionArgs, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        String tableName = getTableName(uri);
        if (tableName == null)
            return insertUri;

        long rowid = dbHelper.insertRow(tableName, values);
        // insertRow reports failure as 0 or -1, so only a positive rowid yields a result; rowid 7
        // gives the table Uri followed by /7.
        if (rowid > 0) {
            insertUri = ContentUris.withAppendedId(uri, rowid);
        }
        // Observers are notified even when the insert failed and null is returned.
        getContext().getContentResolver().notifyChange(uri, null);
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = 0;
        String tableName = getTableName(uri);
        if (tableName == null)
            return rows;

        rows = dbHelper.deleteRows(tableName, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = 0;
        String tableName = getTableName(uri);
        if (tableName == null)
            return rows;

        rows = dbHelper.updateRows(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

}
