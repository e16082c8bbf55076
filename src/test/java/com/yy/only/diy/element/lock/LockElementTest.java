package com.yy.only.diy.element.lock;

import static com.yy.only.diy.StageTest.swipe;
import static com.yy.only.diy.StageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.diy.Stage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each lock element on a Stage in apply state, as the lock screen holds it, touched through the
 * stage view: what it reports to its LockElementEventListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockElementTest {
    private static final int W = 720;
    private static final int H = 1280;

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> entered = new ArrayList<String>();

    private Stage stageWith(LockElement lock) {
        Stage stage = new Stage(activity, W, H);
        stage.setState(Stage.STATE_APPLY);
        stage.addElement(lock);
        // as the lock screen window sets it up
        lock.setLockState(LockElement.LOCK_STATE_VERIFY_PASSWORD);
        lock.setLockElementEventListener(new LockElementEventListener() {
            @Override
            public void onInputPasswordComplete(String password) {
                entered.add(password);
            }
        });
        activity.setContentView(stage.getStageView(), new ViewGroup.LayoutParams(W, H));
        shadowOf(Looper.getMainLooper()).idle();
        return stage;
    }

    /** A point of a view inside the stage, in the stage view's coordinates. */
    private static float[] at(Stage stage, View view, float x, float y) {
        int[] v = new int[2];
        int[] s = new int[2];
        view.getLocationInWindow(v);
        stage.getStageView().getLocationInWindow(s);
        return new float[] { v[0] - s[0] + x, v[1] - s[1] + y };
    }

    private static float[] center(Stage stage, View view) {
        return at(stage, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The keypad view inside an element. */
    private static ViewGroup keypad(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = keypad(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapKeys(Stage stage, ViewGroup keys, int... indexes) {
        for (int i : indexes) {
            tap(stage, center(stage, keys.getChildAt(i)));
        }
    }

    @Test
    public void patternLockReportsThePointsDrawn() {
        PatternLockElement lock = new PatternLockElement(activity);
        Stage stage = stageWith(lock);
        PatternLockView view = lock.getLockView();
        float[] grid = { 0.17f, 0.5f, 0.83f };
        float[][] p = new float[9][];
        for (int i = 0; i < 9; i++) {
            p[i] = at(stage, view, grid[i % 3] * view.getWidth(), grid[i / 3] * view.getHeight());
        }

        swipe(stage, p[0][0], p[0][1], p[4][0], p[4][1], p[8][0], p[8][1]);
        lock.resetPasswordView();
        // A jump over a point takes the point between
        swipe(stage, p[6][0], p[6][1], p[8][0], p[8][1], p[2][0], p[2][1]);
        lock.resetPasswordView();
        // One point alone is a tap, not a pattern
        tap(stage, p[3]);
        assertEquals(Arrays.asList("048", "67852"), entered);
    }

    @Test
    public void keypadLocksReportFourKeys() {
        TextPasswordLockElement text = new TextPasswordLockElement(activity);
        Stage stage = stageWith(text);
        ViewGroup keys = keypad(text.getElementView(), TextPasswordLockView.class);
        // 1 9 Del 2 3 4, then 5 C 6 7 8 9; a fifth key after four is not taken
        tapKeys(stage, keys, 1, 9, 11, 2, 3, 4, 7);
        text.resetPasswordView();
        tapKeys(stage, keys, 5, 10, 6, 7, 8, 9);
        assertEquals(Arrays.asList("1234", "6789"), entered);

        entered.clear();
        ImagePasswordLockElement image = new ImagePasswordLockElement(activity);
        stage = stageWith(image);
        tapKeys(stage, keypad(image.getElementView(), ImagePasswordLockView.class), 3, 1, 4, 0);
        assertEquals(Arrays.asList("3140"), entered);
    }

    @Test
    public void slidesAndDragsUnlockOnlyWhenLongEnough() {
        // Slide lock: more than half its width to the right, reported once the text has slid out
        TextSlideLockElement slide = new TextSlideLockElement(activity);
        Stage stage = stageWith(slide);
        float[] start = center(stage, slide.getElementView());
        start[0] = 80;
        swipe(stage, start[0], start[1], start[0] + 300, start[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, entered.size());
        swipe(stage, start[0], start[1], start[0] + 200, start[1], start[0] + 370, start[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(""), entered);

        // Free slide lock: anywhere on the stage, any direction, more than half the stage width
        entered.clear();
        stage = stageWith(new FreeLockElement(activity));
        swipe(stage, 600, 300, 260, 300);
        swipe(stage, 600, 300, 500, 400, 372, 600);
        assertEquals(Arrays.asList(""), entered);

        // Drag lock: the source image dragged at least 0.32 of the screen width
        entered.clear();
        DragLockElement drag = new DragLockElement(activity);
        stage = stageWith(drag);
        start = center(stage, drag.getElementView());
        swipe(stage, start[0], start[1], start[0], start[1] + 100, start[0] + 100, start[1] + 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, entered.size());
        assertEquals(0, drag.getElementView().getOffsetV());
        swipe(stage, start[0], start[1], start[0], start[1] + 100, start[0], start[1] + 240);
        assertEquals(Arrays.asList("DragLock"), entered);
    }
}
