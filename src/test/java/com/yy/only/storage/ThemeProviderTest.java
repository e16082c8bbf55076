package com.yy.only.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yy.only.diy.model.ThemeModel;
import com.yy.only.manager.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeProviderTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private String column(Uri uri, String themeId, String column)
    {
        try (Cursor cursor = resolver.query(uri, null, "theme_id=?", new String[] {themeId}, null))
        {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    @Test
    public void anotherAppQueriesInsertsUpdatesAndDeletesBothTables()
    {
        Uri local = Uri.parse("content://com.yy.only.beauty2/LocalTheme");
        Uri original = Uri.parse("content://com.yy.only.beauty2/MyOriginalTheme");

        ContentValues values = new ContentValues();
        values.put("theme_id", "provider-theme");
        values.put("theme_name", "From elsewhere");
        values.put("password", "1234");
        Uri row = resolver.insert(local, values);
        assertEquals(local.toString(), row.toString().substring(0, row.toString().lastIndexOf('/')));
        assertTrue(shadowOf(resolver).getNotifiedUris().get(0).uri.equals(local));
        // New rows get the table's defaults, and the app itself reads the row another app wrote.
        assertEquals("-1", column(local, "provider-theme", "server_id"));
        assertEquals("0", column(local, "provider-theme", "lol"));
        ThemeModel theme = ThemeManager.loadTheme("provider-theme");
        assertEquals("From elsewhere", theme.name);
        assertEquals("1234", theme.password);

        ContentValues password = new ContentValues();
        password.put("password", "9876");
        assertEquals(1, resolver.update(local, password, "theme_id=?", new String[] {"provider-theme"}));
        assertEquals("9876", column(local, "provider-theme", "password"));
        assertEquals(1, resolver.delete(local, "theme_id=?", new String[] {"provider-theme"}));
        assertNull(column(local, "provider-theme", "theme_id"));

        ContentValues mine = new ContentValues();
        mine.put("theme_id", "provider-original");
        resolver.insert(original, mine);
        assertTrue(ThemeManager.getThemeIds().contains("provider-original"));
        mine.put("theme_id", "provider-renamed");
        assertEquals(1, resolver.update(original, mine, "theme_id=?", new String[] {"provider-original"}));
        assertEquals(1, resolver.delete(original, "theme_id=?", new String[] {"provider-renamed"}));
        assertTrue(!ThemeManager.getThemeIds().contains("provider-renamed"));

        // Any other path of the authority is refused.
        Uri other = Uri.parse("content://com.yy.only.beauty2/Other");
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.insert(other, values));
        assertEquals(0, resolver.update(other, values, null, null));
        assertEquals(0, resolver.delete(other, null, null));
    }

    @Test
    public void olderAppOverANewerDatabaseStartsEmptyTables()
    {
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Newer.db"), null);
        newer.execSQL("CREATE TABLE LocalTheme(_id INTEGER PRIMARY KEY, theme_id VARCHAR, extra VARCHAR)");
        newer.execSQL("INSERT INTO LocalTheme(theme_id, extra) VALUES('t', 'x')");
        newer.execSQL("CREATE TABLE MyOriginalTheme(_id INTEGER PRIMARY KEY, theme_id VARCHAR)");
        newer.setVersion(6);
        newer.close();

        ThemeDbHelper helper = new ThemeDbHelper(app, "Newer.db");
        try (Cursor cursor = helper.queryRows("LocalTheme", null, null, null, null))
        {
            assertEquals(0, cursor.getCount());
            assertTrue(cursor.getColumnIndex("password") >= 0);
        }
        ContentValues values = new ContentValues();
        values.put("theme_id", "t");
        assertTrue(helper.insertRow("MyOriginalTheme", values) > 0);
        helper.close();
    }
}
