package com.yy.only.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.yy.only.activity.HelpActivity;
import com.yy.only.diy.element.lock.FreeLockElement;
import com.yy.only.diy.element.lock.PatternLockElement;
import com.yy.only.diy.element.plugin.DateElement;
import com.yy.only.diy.model.DateElementModel;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.TextElementModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays a DIY app on a Stage: elements added, then moved, rotated, scaled, configured and removed
 * by touch on the stage view, saved to Theme.bin and its images and restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StageTest {
    private static final int W = 720;
    private static final int H = 1280;

    /** The DIY app's side: a tap selects (empty space deselects), every element can be dragged. */
    static class Editor implements Stage.Listener {
        Element selected;

        public void onClickElement(Element element) {
            if (selected != null) {
                selected.setSelected(false);
            }
            selected = element;
            if (element != null) {
                element.setSelected(true);
            }
        }

        public boolean canCaptureElement(Element element) {
            return true;
        }

        public Element getSelectedElement() {
            return selected;
        }

        public void onCaptureElement(Element element) {}
        public void onEnterRotateOnElement(Element element) {}
        public void onExitRotateOnElement(Element element) {}
        public boolean shouldForwardTouchEventToElement(Element element) { return false; }
        public void onRemoveElement(Element element) {}
        public void onLongPressElement(Element element) {}
        public void onBackgroundChanged() {}
        public void didPerformMoveActionOnElement(Element element) {}
        public void onElementRemoved(Element element) {}
        public boolean ignoreTouchEventOnElement(Element element) { return false; }
        public boolean onInterceptTouchEvent(Element element, float x, float y) { return false; }
        public void onScrollStopped() {}
    }

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private Stage show(Stage stage) {
        activity.setContentView(stage.getStageView(), new ViewGroup.LayoutParams(W, H));
        shadowOf(Looper.getMainLooper()).idle();
        return stage;
    }

    /** A point given in the element view's own coordinates, on the stage. */
    private static float[] on(Element element, float x, float y) {
        ElementView view = element.getElementView();
        float[] p = { x, y };
        view.getMatrix().mapPoints(p);
        p[0] += view.getLeft();
        p[1] += view.getTop();
        return p;
    }

    private static float[] center(Element element) {
        ElementView view = element.getElementView();
        return on(element, view.getCenterX(), view.getCenterY());
    }

    private static float halfButton(Element element) {
        return element.getResources().getDimensionPixelSize(com.yy.only.beauty2.R.dimen.element_view_button_half_size);
    }

    /** One finger on the stage view: DOWN at the first point, MOVE through the others, UP at the last. */
    public static void swipe(Stage stage, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(stage, MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        touch(stage, MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    public static void tap(Stage stage, float[] p) {
        swipe(stage, p[0], p[1]);
    }

    private static void touch(Stage stage, MotionEvent event) {
        stage.getStageView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two fingers from (a, b) to (a2, b2). */
    private static void pinch(Stage stage, float[] a, float[] b, float[] a2, float[] b2) {
        long t = SystemClock.uptimeMillis();
        touch(stage, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        touch(stage, two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b));
        touch(stage, two(t, MotionEvent.ACTION_MOVE, a2, b2));
        touch(stage, two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a2, b2));
        touch(stage, MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, a2[0], a2[1], 0));
    }

    private static MotionEvent two(long t, int action, float[] a, float[] b) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = { a, b };
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t + 1, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static TextElement addText(Stage stage, String text) {
        TextElement element = new TextElement(stage.getContext());
        stage.addElement(element);
        element.setText(text);
        element.setTextFillColor(Color.YELLOW);
        element.setTextSizeRatio(0.1f);
        shadowOf(Looper.getMainLooper()).idle();
        return element;
    }

    /** A model as text, the fresh image names of each save left out. */
    private static String json(Object model) {
        return new Gson().toJson(model).replaceAll("ShapedImage/[-0-9a-f]+", "ShapedImage/*");
    }

    @Test
    public void editedByTouchSavesToThemeBinAndRestoresEqual() throws Exception {
        Editor editor = new Editor();
        Stage stage = show(new Stage(activity, W, H));
        stage.setListener(editor);
        stage.setState(Stage.STATE_EDIT);
        stage.setThemeID("stage-test");
        Bitmap background = Bitmap.createBitmap(W / 4, H / 4, Bitmap.Config.ARGB_8888);
        background.eraseColor(0xff1e3c72);
        background.setPixel(3, 5, Color.RED);
        stage.getBackgroundElement().setBackgroundImage(background);

        // A title dragged up by 190 px
        TextElement title = addText(stage, "Blue hour");
        float[] c = center(title);
        swipe(stage, c[0], c[1], c[0], c[1] - 10, c[0], c[1] - 190);
        assertEquals(-190, title.getElementView().getOffsetV());
        // Dragging it off the stage is refused
        c = center(title);
        swipe(stage, c[0], c[1], c[0] - 600, c[1]);
        assertEquals(0, title.getElementView().getOffsetH());

        // A draft dragged down slowly, half a pixel a move, follows the finger all the way
        TextElement draft = addText(stage, "draft");
        c = center(draft);
        float[] slow = new float[82];
        for (int i = 0; i < 41; i++) {
            slow[2 * i] = c[0];
            slow[2 * i + 1] = c[1] + i * 0.5f;
        }
        swipe(stage, slow);
        assertEquals(20, draft.getElementView().getOffsetV());

        // The draft selected by a tap and removed by its remove button
        tap(stage, center(draft));
        assertSame(draft, editor.selected);
        float h = halfButton(draft);
        tap(stage, on(draft, h, h));
        assertFalse(stage.getElements().contains(draft));
        assertNull(draft.getStage());

        // The title selected, then its corner handle turned by 30 degrees and pulled out to 1.25
        tap(stage, center(title));
        assertSame(title, editor.selected);
        ElementView view = title.getElementView();
        float[] from = on(title, view.getWidth() - h, view.getHeight() - h);
        c = center(title);
        Matrix turn = new Matrix();
        turn.setRotate(30, c[0], c[1]);
        turn.postScale(1.25f, 1.25f, c[0], c[1]);
        float[] to = from.clone();
        turn.mapPoints(to);
        swipe(stage, from[0], from[1], to[0], to[1]);
        assertEquals(30, view.getRotation(), 0.01f);
        assertEquals(0.125f, title.getTextSizeRatio(), 0.001f);
        // Its config button (top right) turns the text vertical
        tap(stage, on(title, view.getWidth() - h, h));
        tap(stage, new float[] { 40, 40 });
        assertNull(editor.selected);
        assertFalse(view.isSelected());

        // The clock dragged up, then pinched to 1.5 times its size
        DateElement date = new DateElement(activity);
        stage.addElement(date);
        shadowOf(Looper.getMainLooper()).idle();
        c = center(date);
        swipe(stage, c[0], c[1], c[0], c[1] - 20, c[0], c[1] - 440);
        c = center(date);
        pinch(stage, new float[] { c[0] - 60, c[1] }, new float[] { c[0] + 60, c[1] },
                new float[] { c[0] - 90, c[1] }, new float[] { c[0] + 90, c[1] });

        // The pattern lock takes the place of the free slide lock, dragged down; it moves only up and down
        FreeLockElement free = new FreeLockElement(activity);
        stage.addElement(free);
        PatternLockElement pattern = new PatternLockElement(activity);
        stage.addElement(pattern);
        assertFalse(stage.getElements().contains(free));
        shadowOf(Looper.getMainLooper()).idle();
        c = center(pattern);
        swipe(stage, c[0], c[1], c[0] + 50, c[1] + 50, c[0] + 100, c[1] + 250);
        assertEquals(0, pattern.getElementView().getOffsetH());
        assertEquals(250, pattern.getElementView().getOffsetV());
        // Selected, its help button opens the help page on the DIY entry
        tap(stage, center(pattern));
        assertSame(pattern, editor.selected);
        tap(stage, on(pattern, pattern.getElementView().getWidth() - h, h));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(4, help.getIntExtra("KEY_HELP_INDEX_ID", 0));
        tap(stage, new float[] { 40, 40 });
        assertTrue(stage.isModified());

        // Saved as the DIY app saves: Theme.bin, the images beside it, the two snapshots
        StageModel model = (StageModel) stage.saveModelAndSnapShot(new BitmapKeyRegistry(), new HashSet<Integer>());
        model.toFile(AppStorage.getThemeBinPath("stage-test"));
        List<Integer> types = new ArrayList<Integer>();
        for (ElementModel m : model.getElementModels()) {
            types.add(m.getElementType());
        }
        assertEquals(Arrays.asList(8, 2, 129, 32), types);
        TextElementModel titleModel = (TextElementModel) model.getElementModels().get(1);
        assertEquals("Blue hour", titleModel.getText());
        assertEquals(-190f / H, titleModel.getOffsetY().getPercent(), 1e-6);
        assertEquals(30, titleModel.getRotation(), 0.01f);
        assertEquals(0.125f, titleModel.getTextSizeRatio(), 0.001f);
        assertTrue(titleModel.isTextOrientationVertical());
        DateElementModel dateModel = (DateElementModel) model.getElementModels().get(2);
        assertEquals(1.5f, dateModel.getScale(), 0.001f);
        assertEquals(-440f / H, dateModel.getOffsetY().getPercent(), 1e-6);
        assertTrue(model.hasLock());
        assertTrue(model.needsPassword());
        assertEquals(Collections.singleton(0), model.getTypefaceIdsSet());
        for (String path : model.getImagePaths()) {
            assertTrue(path, new File(AppStorage.getThemeFolder("stage-test") + path).isFile());
        }
        Bitmap snapshot = BitmapFactory.decodeFile(AppStorage.getSnapshotPath("stage-test"));
        assertEquals(480, snapshot.getWidth());
        assertEquals(854, snapshot.getHeight());
        assertEquals(240, BitmapFactory.decodeFile(AppStorage.getSmallSnapshotPath("stage-test")).getWidth());

        // Restored from the file as the lock screen does, it saves back the same model
        assertNull(StageModel.fromFile(AppStorage.getThemeBinPath("no-such-theme")));
        StageModel read = StageModel.fromFile(AppStorage.getThemeBinPath("stage-test"));
        assertNotNull(read);
        LocalBitmapLoader loader = new LocalBitmapLoader();
        loader.loadBitmaps(read.getThemeID(), read.getImagePaths());
        assertTrue(background.sameAs(loader.getBitmap("Bkg/bkg")));
        Stage restored = new Stage(activity, W, H);
        restored.setState(Stage.STATE_APPLY);
        restored.restore(read, loader);
        show(restored);
        assertEquals("stage-test", restored.getThemeId());
        assertEquals(-190, restored.getElements().get(1).getElementView().getOffsetV());
        StageModel again = (StageModel) restored.save(new BitmapKeyRegistry(), new HashSet<Integer>());
        assertEquals(json(model.getElementModels()), json(again.getElementModels()));
        assertEquals(model.getTypefaceIdsSet(), again.getTypefaceIdsSet());
        assertEquals(json(new TreeSet<String>(model.getImagePaths())), json(new TreeSet<String>(again.getImagePaths())));
    }
}
