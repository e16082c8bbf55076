package example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;
import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.ElementView;
import com.yy.only.diy.Stage;
import com.yy.only.diy.TextElement;
import com.yy.only.diy.element.lock.DragLockElement;
import com.yy.only.diy.element.lock.FreeLockElement;
import com.yy.only.diy.element.lock.ImagePasswordLockElement;
import com.yy.only.diy.element.lock.PatternLockElement;
import com.yy.only.diy.element.lock.TextPasswordLockElement;
import com.yy.only.diy.element.lock.TextSlideLockElement;
import com.yy.only.diy.element.plugin.BatteryElement;
import com.yy.only.diy.element.plugin.DateElement;
import com.yy.only.diy.element.plugin.GeneralPluginElement;
import com.yy.only.diy.element.plugin.HollowTextElement;
import com.yy.only.diy.element.plugin.LoLPluginElement;
import com.yy.only.diy.element.plugin.WeatherElement;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.StageModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Plays the DIY app: builds stages in edit state, adds, moves, rotates, scales, configures and
 * removes elements with the calls the editor's touch handling and config buttons make, and saves
 * each stage into the app's own storage as the editor does (Theme.bin, its images, the two
 * snapshots). The saved themes are copied into a themes folder for the stand-in server
 * (stubs/server/stubserver/StubServer): Theme/<id>/, Snapshot/<id>_snapshot,
 * SmallSnapshot/<id>_snapshot and Theme/<id>.json with the catalogue fields.
 *
 * <pre>mvn test -Dtest=DiyExample [-Dthemes=DIR]</pre> writes target/themes (or DIR), then lists
 * the themes through the server and restores each Theme.bin on a stage in apply state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyExample {

    /** One theme per kind of lock element, and one LoL theme. */
    static final String[] THEME_IDS = { "pattern-blue", "slide-sunset", "free-forest", "text-password-night",
            "image-password-candy", "drag-ocean", "lol-arena" };

    /**
     * Saves the themes of THEME_IDS into themesRoot; the stages are the screen's size. The app's own
     * storage is left as it was.
     */
    public static void saveThemes(Context context, File themesRoot) throws IOException {
        // The editor's storage: root = the app's files dir
        AppStorage.initDirectories();

        // Pattern lock (32), a title in DejaVuSans-Bold (font 2) and the clock
        Stage stage = newStage(context, "pattern-blue", 0xff1e3c72, 0xff6dd5ed);
        TextElement title = addText(stage, "Blue hour", Color.WHITE, 0.12f);
        title.setTypefaceId(2);
        move(stage, title, 0, -stage.getHeight() * 3 / 8);
        DateElement date = new DateElement(context);
        stage.addElement(date);
        move(stage, date, 0, -stage.getHeight() / 5);
        stage.scaleElementView(date.getElementView(), 1.2f, 1.2f);
        PatternLockElement pattern = new PatternLockElement(context);
        stage.addElement(pattern);
        move(stage, pattern, 0, stage.getHeight() / 5);
        pattern.changeImage(ring(96, Color.WHITE), true);
        pattern.setColorShader(0xffbfe9ff);
        save(stage, themesRoot, "Blue hour", "Alice", false, false, 2);

        // Slide lock (34), a vertical text and the general plugin (week, date, time, weather)
        stage = newStage(context, "slide-sunset", 0xffff7e5f, 0xff6a3093);
        GeneralPluginElement plugin = new GeneralPluginElement(context);
        stage.addElement(plugin);
        move(stage, plugin, 0, -stage.getHeight() / 4);
        plugin.setColor(0xfffff3e0);
        plugin.setTextScale(1.2f);
        TextElement poem = addText(stage, "Sunset", 0xffffe0b2, 0.09f);
        poem.getElementView().invokeElementButtonClick(R.drawable.text_v);
        move(stage, poem, -stage.getWidth() / 3, stage.getHeight() / 12);
        TextSlideLockElement slide = new TextSlideLockElement(context);
        stage.addElement(slide);
        move(stage, slide, 0, stage.getHeight() * 3 / 8);
        slide.setText("Slide to open");
        slide.setTextColor(Color.WHITE);
        save(stage, themesRoot, "Sunset", "Bob", false, false);

        // Free slide lock (35), hollow text and the weather
        stage = newStage(context, "free-forest", 0xff134e5e, 0xff71b280);
        HollowTextElement hollow = new HollowTextElement(context);
        stage.addElement(hollow);
        hollow.setTextAbove("deep in the");
        hollow.setTextBelow("FOREST");
        hollow.setColorBelow(0xffe8f5e9);
        hollow.setPositionY(0.2f);
        WeatherElement weather = new WeatherElement(context);
        stage.addElement(weather);
        move(stage, weather, stage.getWidth() / 4, -stage.getHeight() * 3 / 8);
        weather.setColor(0xffe8f5e9);
        FreeLockElement free = new FreeLockElement(context);
        stage.addElement(free);
        move(stage, free, 0, stage.getHeight() * 3 / 8);
        save(stage, themesRoot, "Forest", "Carol", false, false);

        // Text password lock (36), a text in DejaVuSerif (font 18) and the battery
        stage = newStage(context, "text-password-night", 0xff0f2027, 0xff2c5364);
        TextElement night = addText(stage, "Good night", 0xfffff59d, 0.1f);
        night.setTypefaceId(18);
        move(stage, night, 0, -stage.getHeight() * 3 / 8);
        stage.rotateElementView(night.getElementView(), -8);
        BatteryElement battery = new BatteryElement(context);
        stage.addElement(battery);
        move(stage, battery, stage.getWidth() / 3, -stage.getHeight() / 4);
        stage.scaleElementView(battery.getElementView(), 0.8f, 0.8f);
        TextPasswordLockElement textLock = new TextPasswordLockElement(context);
        stage.addElement(textLock);
        move(stage, textLock, 0, stage.getHeight() / 6);
        textLock.setTextColor(0xfffff59d);
        save(stage, themesRoot, "Night", "Alice", false, false, 18);

        // Image password lock (37), a text and the clock; a VIP theme
        stage = newStage(context, "image-password-candy", 0xffff9a9e, 0xfffad0c4);
        TextElement candy = addText(stage, "Candy", 0xff880e4f, 0.11f);
        move(stage, candy, -stage.getWidth() / 5, -stage.getHeight() * 3 / 8);
        stage.rotateElementView(candy.getElementView(), 15);
        stage.scaleElementView(candy.getElementView(), 1.3f, 1.3f);
        date = new DateElement(context);
        stage.addElement(date);
        move(stage, date, stage.getWidth() / 5, -stage.getHeight() / 4);
        date.setColor(0xff880e4f);
        ImagePasswordLockElement imageLock = new ImagePasswordLockElement(context);
        stage.addElement(imageLock);
        move(stage, imageLock, 0, stage.getHeight() / 6);
        for (int i = 0; i < 12; i++) {
            imageLock.setColorShader(i, i % 2 == 0 ? 0xffd81b60 : 0xff8e24aa);
        }
        save(stage, themesRoot, "Candy", "Bob", false, true);

        // Drag lock (38), the general plugin and a text; one more text is added and removed
        stage = newStage(context, "drag-ocean", 0xff2193b0, 0xff0b486b);
        plugin = new GeneralPluginElement(context);
        stage.addElement(plugin);
        move(stage, plugin, 0, -stage.getHeight() / 4);
        stage.scaleElementView(plugin.getElementView(), 0.9f, 0.9f);
        TextElement ocean = addText(stage, "Ocean", Color.WHITE, 0.1f);
        move(stage, ocean, 0, stage.getHeight() / 20);
        TextElement draft = addText(stage, "draft", Color.WHITE, 0.05f);
        draft.getElementView().invokeElementButtonClick(ElementView.OnElementButtonClickListener.ACTION_REMOVE);
        DragLockElement drag = new DragLockElement(context);
        stage.addElement(drag);
        move(stage, drag, 0, stage.getHeight() / 4);
        drag.setSourceColor(0xffb2ebf2);
        drag.setDestColor(0xffb2ebf2);
        save(stage, themesRoot, "Ocean", "Carol", false, false);

        // LoL plugin (134) with a slide lock
        stage = newStage(context, "lol-arena", 0xff232526, 0xff414345);
        LoLPluginElement lol = new LoLPluginElement(context);
        stage.addElement(lol);
        move(stage, lol, -stage.getWidth() / 2, 0);
        TextElement arena = addText(stage, "Arena", 0xffffd54f, 0.12f);
        move(stage, arena, 0, stage.getHeight() / 8);
        slide = new TextSlideLockElement(context);
        stage.addElement(slide);
        move(stage, slide, 0, stage.getHeight() * 3 / 8);
        slide.setTextColor(0xffffd54f);
        save(stage, themesRoot, "Arena", "Alice", true, false);
    }

    /** A stage of the screen's size, as the lock screen's, in edit state with a gradient background. */
    private static Stage newStage(Context context, String themeId, int topColor, int bottomColor) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Stage stage = new Stage(context, dm.widthPixels, dm.heightPixels);
        stage.setState(Stage.STATE_EDIT);
        stage.setThemeID(themeId);
        layout(stage);
        stage.getBackgroundElement().setBackgroundImage(gradient(stage.getWidth(), stage.getHeight(), topColor,
                bottomColor));
        return stage;
    }

    private static TextElement addText(Stage stage, String text, int color, float sizeRatio) {
        TextElement element = new TextElement(stage.getContext());
        stage.addElement(element);
        element.setText(text);
        element.setTextFillColor(color);
        element.setTextSizeRatio(sizeRatio);
        return element;
    }

    /** A drag by (dx, dy), as the stage's touch handling passes it on. */
    private static void move(Stage stage, Element element, int dx, int dy) {
        layout(stage);
        stage.translateElementView(element.getElementView(), dx, dy);
    }

    /** Lays the stage view out at the stage's size, as the editor's window does. */
    private static void layout(Stage stage) {
        View view = stage.getStageView();
        view.measure(View.MeasureSpec.makeMeasureSpec(stage.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(stage.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, stage.getWidth(), stage.getHeight());
    }

    /**
     * Saves as the editor does, then copies the theme into themesRoot with its catalogue fields
     * and removes it from the app's storage.
     */
    private static void save(Stage stage, File themesRoot, String title, String author, boolean lol, boolean vip,
            int... typefaceIds) throws IOException {
        String id = stage.getThemeId();
        layout(stage);
        StageModel model = (StageModel) stage.saveModelAndSnapShot(new BitmapKeyRegistry(), new HashSet<Integer>());
        model.toFile(AppStorage.getThemeBinPath(id));
        stage.destroy();

        File themeDir = new File(themesRoot, "Theme/" + id);
        AppStorage.deleteRecursively(themeDir.getPath());
        copy(new File(AppStorage.getThemeFolder(id)), themeDir);
        copy(new File(AppStorage.getSnapshotPath(id)), new File(themesRoot, "Snapshot/" + id + "_snapshot"));
        copy(new File(AppStorage.getSmallSnapshotPath(id)), new File(themesRoot, "SmallSnapshot/" + id + "_snapshot"));
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("title", title);
        meta.put("author", author);
        meta.put("lol", lol);
        meta.put("vip", vip);
        meta.put("typefaceIds", typefaceIds);
        Files.write(new File(themesRoot, "Theme/" + id + ".json").toPath(),
                new Gson().toJson(meta).getBytes(StandardCharsets.UTF_8));

        AppStorage.deleteRecursively(AppStorage.getThemeFolder(id));
        AppStorage.deleteRecursively(AppStorage.getSnapshotPath(id));
        AppStorage.deleteRecursively(AppStorage.getSmallSnapshotPath(id));
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            for (File file : from.listFiles()) {
                copy(file, new File(to, file.getName()));
            }
        } else {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static Bitmap gradient(int width, int height, int topColor, int bottomColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width / 3f, height, topColor, bottomColor, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /** A one-colour ring on transparency, as a mono image the lock items tint. */
    private static Bitmap ring(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size * 0.4f, paint);
        return bitmap;
    }

    @Test
    public void save() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(System.getProperty("themes", "target/themes")).getAbsoluteFile();
        long start = System.currentTimeMillis();
        saveThemes(context, root);
        System.out.println("DiyExample: saved " + THEME_IDS.length + " themes into " + root + " in "
                + (System.currentTimeMillis() - start) + " ms");

        // The server lists them
        StubServer server = StubServer.start(0, root);
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            JSONArray list = new JSONObject(fetch(
                    "http://themes.example/resourcePackage/getPackageThemeList.do?pkgName=x&index=0&count=18"))
                    .getJSONObject("data").getJSONArray("themeList");
            Set<String> listed = new HashSet<String>();
            for (int i = 0; i < list.length(); i++) {
                listed.add(list.getJSONObject(i).getString("themeId"));
            }
            for (String id : THEME_IDS) {
                assertTrue(id + " listed", listed.contains(id));
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }

        // Each Theme.bin restores, as the lock screen restores it, with the same element types
        Set<Integer> lockTypes = new HashSet<Integer>();
        for (String id : THEME_IDS) {
            File folder = new File(root, "Theme/" + id);
            StageModel model = StageModel.fromFile(new File(folder, "Theme.bin").getPath());
            assertNotNull(id, model);
            Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            for (String path : model.getImagePaths()) {
                bitmaps.put(path, decode(new File(folder, path)));
            }
            LocalBitmapLoader loader = new LocalBitmapLoader();
            loader.addBitmaps(bitmaps);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Stage stage = new Stage(context, dm.widthPixels, dm.heightPixels);
            stage.setState(Stage.STATE_APPLY);
            stage.restore(model, loader);
            List<Integer> saved = new ArrayList<Integer>();
            for (ElementModel elementModel : model.getElementModels()) {
                saved.add(elementModel.getElementType());
            }
            List<Integer> restored = new ArrayList<Integer>();
            for (Element element : stage.getElements()) {
                restored.add(element.getElementType());
            }
            assertEquals(id, saved, restored);
            lockTypes.add(stage.getLockElement().getElementType());
            if (model.hasType(134)) {
                lockTypes.add(134);
            }
            stage.destroy();
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(32, 34, 35, 36, 37, 38, 134)), lockTypes);
    }

    /** BitmapFactory.decodeFile needs --add-opens java.base/java.io under Robolectric; a stream doesn't. */
    private static Bitmap decode(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static String fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
