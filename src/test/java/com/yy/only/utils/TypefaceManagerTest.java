package com.yy.only.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ShimmerTextView2;

import host.Themes;
import stubserver.StubServer;

/**
 * The font list from the font server, a font's download and unzip, the typeface cache,
 * the index kept across starts and the fonts of older versions; text draws with the font.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TypefaceManagerTest {
    // Served fonts count from 1 in file name order: 2 is DejaVuSans-Bold, 18 DejaVuSerif.
    private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";

    private StubServer server;

    /** Records what a download tells its listener. */
    static final class Recorder implements TypefaceProgressListener {
        final List<Integer> progress = new ArrayList<Integer>();
        int completed;
        int failed;

        @Override
        public void onProgress(int index, int total) {
            progress.add(total);
        }

        @Override
        public void onFinished() {
            failed++;
        }

        @Override
        public void onComplete(int index) {
            completed++;
        }
    }

    static final class Updated implements TypefaceUpdateCallback {
        boolean called;

        @Override
        public void onUpdated() {
            called = true;
        }
    }

    /** A new start of the app's process: the manager is built again from what was kept. */
    private static TypefaceManager restart() {
        ReflectionHelpers.setStaticField(TypefaceManager.class, "instance", null);
        return TypefaceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static TypefaceManager withFontList() throws Exception {
        TypefaceManager manager = restart();
        Updated updated = new Updated();
        assertNotNull(manager.updateTypefaces(updated));
        waitUntil(() -> updated.called);
        return manager;
    }

    private static int[] drawText(int typefaceId) {
        ShimmerTextView2 text = new ShimmerTextView2(RuntimeEnvironment.getApplication());
        text.setText("Blue hour");
        text.setTypefaceId(typefaceId);
        text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Before
    public void setUp() throws Exception {
        server = Themes.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsDownloadsUnzipsAndCachesFonts() throws Exception {
        TypefaceManager manager = restart();
        assertFalse(manager.isFontAvailable(2));
        assertNull(manager.downloadTypeface(2, new Recorder()));
        assertTrue(manager.isFontAvailable(0));
        assertNull(manager.getTypeface(0));

        manager = withFontList();
        assertTrue(manager.getTypefaceSize(2) > 0);
        assertFalse(manager.isFontAvailable(2));
        // The list is fetched once a start; the start marks it to be fetched again.
        Updated again = new Updated();
        assertNull(manager.updateTypefaces(again));
        waitUntil(() -> again.called);
        manager.markUpToDate();
        Updated fresh = new Updated();
        assertNotNull(manager.updateTypefaces(fresh));
        waitUntil(() -> fresh.called);

        // Two asks for one font share one download; progress runs in percent up to 100.
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Object request = manager.downloadTypeface(2, first);
        assertNotNull(request);
        assertSame(request, manager.downloadTypeface(2, second));
        waitUntil(() -> first.completed == 1 && second.completed == 1);
        assertEquals(Integer.valueOf(100), first.progress.get(first.progress.size() - 1));
        for (int i = 0; i < first.progress.size(); i++) {
            assertTrue(first.progress.get(i) >= (i == 0 ? 0 : first.progress.get(i - 1)));
            assertTrue(first.progress.get(i) <= 100);
        }
        assertEquals(0, first.failed);

        // Unzipped to the font's own file, the archive gone.
        assertTrue(manager.isFontAvailable(2));
        File font = new File(TypefaceManager.getFontPath(2));
        assertEquals(new File(FONTS + "DejaVuSans-Bold.ttf").length(), font.length());
        for (String name : new File(AppStorage.getTypefaceDir()).list()) {
            assertFalse(name, name.endsWith(".zip"));
        }
        Recorder ready = new Recorder();
        assertNull(manager.downloadTypeface(2, ready));
        assertEquals(1, ready.completed);

        // One typeface a font, kept; text drawn with it differs from the default.
        assertNotNull(manager.getTypeface(2));
        assertSame(manager.getTypeface(2), manager.getTypeface(2));
        assertFalse(java.util.Arrays.equals(drawText(0), drawText(2)));

        // The index is saved and read back at the next start, without the list.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        manager = restart();
        assertTrue(manager.isFontAvailable(2));
        assertEquals(new File(FONTS + "DejaVuSans-Bold.ttf").length(), new File(TypefaceManager.getFontPath(2)).length());
        assertNotNull(manager.getTypeface(2));
    }

    @Test
    public void failedDownloadIsReportedAndCanBeTriedAgain() throws Exception {
        TypefaceManager manager = withFontList();
        TypefaceHolder holder = manager.allFonts.get(manager.indexOfFont(18));
        String url = holder.info.downloadUrl;
        holder.info.downloadUrl = "http://resources.example/font/missing.zip";
        Recorder failing = new Recorder();
        assertNotNull(manager.downloadTypeface(18, failing));
        waitUntil(() -> failing.failed == 1);
        assertEquals(0, failing.completed);
        assertFalse(manager.isFontAvailable(18));

        holder.info.downloadUrl = url;
        Recorder retry = new Recorder();
        assertNotNull(manager.downloadTypeface(18, retry));
        waitUntil(() -> retry.completed == 1);
        assertEquals(0, failing.completed);
        assertTrue(manager.isFontAvailable(18));
    }

    @Test
    public void fontsOfOlderVersionsAreTakenOver() throws Exception {
        // Version 1 kept the built-in fonts (-3..-1) under their file names, others anywhere, and
        // the list in the "typeface" prefs, one font a key.
        String dir = AppStorage.getTypefaceDir();
        Files.copy(new File(FONTS + "DejaVuSerif.ttf").toPath(), new File(dir + "complete_in_him.ttf").toPath());
        Files.copy(new File(FONTS + "DejaVuSans.ttf").toPath(), new File(dir + "old7.ttf").toPath());
        RuntimeEnvironment.getApplication().getSharedPreferences("typeface", 0).edit()
                .putString("-2", "{\"b\":\"Serif\"}")
                .putString("7", "{\"b\":\"Sans\",\"c\":\"" + dir + "old7.ttf\",\"g\":1234}").commit();
        TypefaceManager manager = restart();
        assertTrue(manager.isFontAvailable(-2));
        assertFalse(new File(dir + "complete_in_him.ttf").exists());
        assertNotNull(manager.getTypeface(-2));
        assertTrue(manager.isFontAvailable(7));
        assertEquals(1234, manager.getTypefaceSize(7));
        assertFalse(new File(dir + "old7.ttf").exists());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("typeface", 0).getAll().isEmpty());

        // Version 2 kept the list in the file Typeface/index.
        PreferenceStore.putString("PREFS_KEY_TYPEFACE_INDEXER_JSON", "");
        File index = new File(dir + "index");
        Files.write(index.toPath(), "{\"app_typeface_infos\":[{\"a\":9,\"b\":\"Nine\",\"g\":99}]}".getBytes("UTF-8"));
        manager = restart();
        assertEquals(99, manager.getTypefaceSize(9));
        assertFalse(manager.isFontAvailable(9));
        assertFalse(index.exists());
    }
}
