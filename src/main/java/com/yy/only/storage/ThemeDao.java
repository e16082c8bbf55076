/*
 * Maps ThemeModel objects to rows reached through a ContentResolver at a caller-supplied Uri, with
 * each theme's stage data kept beside the row in a file at AppStorage.getThemeBinPath(themeID).
 * Every write first resolves the model's themeID to the row's _id through findLocalId and returns
 * false when no row matches; insertTheme instead proceeds only in that case. Reads turn the first
 * matching row into a model with cursorToTheme, which parses the stage file only when asked. Query
 * failures are printed and become null, 0 or empty results rather than exceptions.
 */
package com.yy.only.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.utils.AppStorage;

import java.util.ArrayList;

public abstract class ThemeDao {

    /**
     * Sentinel findLocalId returns when no row matches; insertTheme compares it by reference,
     * which holds because findLocalId returns this same constant.
     */
    private static final String NO_RECORD = "NO_RECORD";

    /**
     * Reads the current cursor row by column name, so the cursor must carry every column listed
     * here; findTheme and findThemeInfo query with a null projection to get them all. lol is
     * stored as an integer and read back as true for any non-zero value. With isReadTheme true the
     * stage model is also parsed from the theme's bin file, a file read on top of the query.
     */
    private static ThemeModel cursorToTheme(Cursor cur, boolean isReadTheme) {
        ThemeModel theme = new ThemeModel();

        theme.localID = cur.getInt(cur.getColumnIndex("_id"));
        theme.themeID = cur.getString(cur.getColumnIndex("theme_id"));
        theme.name = cur.getString(cur.getColumnIndex("theme_name"));
        theme.tag = cur.getString(cur.getColumnIndex("tag"));
        theme.size = cur.getInt(cur.getColumnIndex("size"));
        theme.updateTime = cur.getLong(cur.getColumnIndex("update_time"));
        theme.downloadCount = cur.getInt(cur.getColumnIndex("download_count"));
        theme.description = cur.getString(cur.getColumnIndex("description"));
        theme.status = cur.getInt(cur.getColumnIndex("status"));
        theme.downloadURL = cur.getString(cur.getColumnIndex("download_url"));
        theme.coverURL = cur.getString(cur.getColumnIndex("cover_url"));
        theme.thumbURL = cur.getString(cur.getColumnIndex("thumb_url"));
        theme.downloadSize = cur.getInt(cur.getColumnIndex("download_size"));
        theme.catagory = cur.getInt(cur.getColumnIndex("catagory"));
        theme.version = cur.getString(cur.getColumnIndex("version"));
        theme.packDirType = cur.getInt(cur.getColumnIndex("pack_dir_type"));
        theme.showUnlockTips = cur.getInt(cur.getColumnIndex("show_unlock_tips"));
        theme.password = cur.getString(cur.getColumnIndex("password"));
        theme.serverId = cur.getLong(cur.getColumnIndex("server_id"));
        theme.setLol(cur.getInt(cur.getColumnIndex("lol")) != 0);
        if (isReadTheme) {
            theme.setStageModel(StageModel.fromFile(AppStorage.getThemeBinPath(theme.themeID)));
        }

        return theme;
    }

    public static boolean insertTheme(Context context, Uri uri, ThemeModel theme) {
        boolean succeeded = false;
        // findLocalId also returns NO_RECORD for a null or empty themeID, so such a theme passes
        // this check and is inserted.
        if (findLocalId(context, uri, theme.themeID) == NO_RECORD) {
            succeeded = false;
            ContentValues cv = new ContentValues();
            cv.put("theme_id", theme.themeID);
            cv.put("theme_name", theme.name);
            cv.put("tag", theme.tag);
            cv.put("size", theme.size);
            cv.put("update_time", theme.updateTime);
            cv.put("download_count", theme.downloadCount);
            cv.put("description", theme.description);
            cv.put("status", theme.status);
            cv.put("download_url", theme.downloadURL);
            cv.put("cover_url", theme.coverURL);
            cv.put("thumb_url", theme.thumbURL);
            cv.put("download_size", theme.downloadSize);
            cv.put("catagory", theme.catagory);
            cv.put("version", theme.version);
            cv.put("pack_dir_type", theme.packDirType);
            cv.put("show_unlock_tips", theme.showUnlockTips);
            cv.put("password", theme.password);
            cv.put("server_id", theme.serverId);
            cv.put("lol", theme.isLol());
            // The stage file is written before the row is inserted, so it stays on disk even when
            // the insert below returns null.
            if (theme.getStageModel() != null) {
                theme.getStageModel().toFile(AppStorage.getThemeBinPath(theme.themeID));
            }
            Uri resultUri = context.getContentResolver().insert(uri, cv);
            if (resultUri != null) {
                // ThemeProvider.insert appends the new rowid to the table Uri, so a result ending
                // in /LocalTheme/7 gives localID 7.
                theme.localID = Integer.parseInt(resultUri.getLastPathSegment());
                succeeded = true;
            }
        }

        return succeeded;
    }

    /**
     * Resolves themeId to _id and deletes that row; true when at least one row was removed. The
     * stage file is left in place.
     */
    public static boolean deleteThemeById(Context context, Uri uri, String themeId) {
        String localId = findLocalId(context, uri, themeId);
        if (NO_RECORD.equals(localId))
            return false;

        return context.getContentResolver().delete(uri, "_id=" + localId, null) != 0;
    }

    /**
     * Same as deleteThemeById, taking the id from theme.themeID.
     */
    public static boolean deleteTheme(Context context, Uri uri, ThemeModel theme) {
        String localId = findLocalId(context, uri, theme.themeID);
        if (NO_RECORD.equals(localId))
            return false;

        return context.getContentResolver().delete(uri, "_id=" + localId, null) != 0;
    }

    /**
     * Writes only update_time; false for a null theme, an unknown themeID or zero affected rows.
     */
    public static boolean updateThemeTime(Context context, Uri uri, ThemeModel theme) {
        if (theme == null)
            return false;

        String localId = findLocalId(context, uri, theme.themeID);
        if (NO_RECORD.equals(localId))
            return false;

        ContentValues cv = new ContentValues();
        cv.put("update_time", theme.updateTime);
        int affected = context.getContentResolver().update(uri, cv, "_id=" + localId, null);
        return affected != 0;
    }

    /**
     * Overwrites catagory, version, time, links, author, name and lol on the existing row, leaving
     * status, download_size, password and the stage file unchanged.
     */
    public static boolean updateThemeExtras(Context context, Uri uri, ThemeModel theme) {
        if (theme == null)
            return false;

        String localId = findLocalId(context, uri, theme.themeID);
        if (NO_RECORD.equals(localId))
            return false;

        ContentValues cv = new ContentValues();
        cv.put("catagory", theme.catagory);
        cv.put("version", theme.version);
        cv.put("update_time", theme.updateTime);
        cv.put("pack_dir_type", theme.packDirType);
        cv.put("cover_url", theme.coverURL);
        cv.put("thumb_url", theme.thumbURL);
        cv.put("download_url", theme.downloadURL);
        // With no extra, author is overwritten with an empty string and theme_name takes the
        // model's name.
        cv.put("author", theme.extra == null ? "" : theme.extra.author);
        cv.put("theme_name", theme.extra == null ? theme.name : theme.extra.title);
        // lol is written as 1 or 0, the form cursorToTheme reads back with != 0.
        cv.put("lol", theme.isLol() ? 1 : 0);
        int affected = context.getContentResolver().update(uri, cv, "_id=" + localId, null);
        return affected != 0;
    }

    /**
     * Writes the download state: status, download_size and pack_dir_type.
     */
    public static boolean updateThemeState(Context context, Uri uri, ThemeModel theme) {
        if (theme == null)
            return false;

        String localId = findLocalId(context, uri, theme.themeID);
        if (NO_RECORD.equals(localId))
            return false;

        ContentValues cv = new ContentValues();
        cv.put("status", theme.status);
        cv.put("download_size", theme.downloadSize);
        cv.put("pack_dir_type", theme.packDirType);
        // Here _id is bound as a selection argument; the other updates join it into the selection
        // string, which selects the same row.
        int affected = context.getContentResolver().update(uri, cv, "_id=?", new String[] {
            localId
        });
        return affected != 0;
    }

    /**
     * Writes only the password column, storing null when the model's password is null.
     */
    public static boolean updatePassword(Context context, Uri uri, ThemeModel theme) {
        if (theme == null)
            return false;

        String localId = findLocalId(context, uri, theme.themeID);
        if (NO_RECORD.equals(localId))
            return false;

        ContentValues cv = new ContentValues();
        cv.put("password", theme.password);
        int affected = context.getContentResolver().update(uri, cv, "_id=" + localId, null);
        return affected != 0;
    }

    /**
     * Returns every theme_id at the Uri, newest row first by descending _id. A null cursor gives
     * an empty list; a failure mid-read keeps the ids read so far.
     */
    public static ArrayList<String> listThemeIds(Context context, Uri uri) {
        ArrayList<String> themes = new ArrayList<String>();
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();

        try {
            cursor = resolver.query(uri, null, null, null, "_id" + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    themes.add(cursor.getString(cursor.getColumnIndex("theme_id")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return themes;
    }

    /**
     * Counts rows by querying every column of every row and taking the cursor's count; 0 for a
     * null cursor or a failure.
     */
    public static int countThemes(Context context, Uri uri) {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null)
                return 0;

            // The finally block still closes the cursor after this count is taken.
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return 0;
    }

    /**
     * Returns the first row whose theme_id equals themeId, with its stage model loaded from file,
     * or null when nothing matches or the query fails.
     */
    public static ThemeModel findTheme(Context context, Uri uri, String themeId) {
        ThemeModel theme = null;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(uri, null, "theme_id=?", new String[] {
                themeId
            }, null);

            if (cursor != null && cursor.moveToNext()) {
                theme = cursorToTheme(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return theme;
    }

    /**
     * Same lookup as findTheme but without reading the stage file, so setStageModel is never
     * called on the result.
     */
    public static ThemeModel findThemeInfo(Context context, Uri uri, String themeId) {
        ThemeModel theme = null;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(uri, null, "theme_id=?", new String[] {
                themeId
            }, null);

            if (cursor != null && cursor.moveToNext()) {
                theme = cursorToTheme(cursor, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return theme;
    }

    /**
     * Resolves themeId to the row's _id as a string by reading _id and theme_id of every row and
     * comparing in Java, stopping at the first match; rows (3, "a") and (5, "b") with themeId "b"
     * give "5". A null or empty themeId, no match, a null cursor or a query failure all give
     * NO_RECORD.
     */
    private static String findLocalId(Context context, Uri uri, String themeId) {
        if (TextUtils.isEmpty(themeId))
            return NO_RECORD;

        String[] projection = {
            "_id", "theme_id"
        };
        String localId = NO_RECORD;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                int themeIDIndex = cursor.getColumnIndex("theme_id");
                int localIDIndex = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    if (themeId.equals(cursor.getString(themeIDIndex))) {
                        localId = cursor.getString(localIDIndex);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return localId;
    }
}
