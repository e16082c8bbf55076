package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/**
 * The host's part under Robolectric: plays the phone for the app. It launches the manifest's
 * launcher activity, runs the main looper until the app is idle, starts the activities and services
 * the app asks for, hands results back, and does a user's steps: tap:TEXT_OR_ID[#N],
 * drag:TEXT_OR_ID[#N]:x1,y1,x2,y2[,...] (dp from the view's top left), type:ID=TEXT, back, power
 * (screen off, then on), wait. show() prints the top window's texts top to bottom and saves it as a
 * PNG in target/screens.
 */
public class Phone
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int screenCount = 0;
    private Bitmap frame;

    public Phone()
    {
        // A phone has an id of its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2d7c1a9b3e4d60");
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void launch() throws InterruptedException
    {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    /** Does one step and lets the app settle. */
    public void step(String step) throws InterruptedException
    {
        perform(step);
        settle();
    }

    private void perform(String step) throws InterruptedException
    {
        if (step.equals("back"))
        {
            View root = topWindow();
            Activity top = topActivity();
            if (top != null && root == top.getWindow().getDecorView())
            {
                top.onBackPressed();
            }
            else if (root != null)
            {
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        else if (step.equals("power"))
        {
            PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
            shadowOf(pm).setIsInteractive(false);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            settle();
            shadowOf(pm).setIsInteractive(true);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        }
        else if (step.startsWith("tap:"))
        {
            View root = topWindow();
            tap(root, target(root, step.substring(4)));
        }
        else if (step.startsWith("drag:"))
        {
            // drag:TEXT_OR_ID[#N]:x1,y1,x2,y2[,...], in dp from the view's top left corner
            int colon = step.lastIndexOf(':');
            View root = topWindow();
            View view = target(root, step.substring(5, colon));
            String[] dp = step.substring(colon + 1).split(",");
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float[] points = new float[dp.length];
            for (int i = 0; i < dp.length; i++)
            {
                points[i] = at[i % 2] + Float.parseFloat(dp[i].trim()) * app.getResources().getDisplayMetrics().density;
            }
            swipe(root, points);
        }
        else if (step.startsWith("type:"))
        {
            // type:ID=TEXT, as a keyboard types into the focused field
            int equals = step.indexOf('=');
            EditText field = (EditText) target(topWindow(), step.substring(5, equals));
            String text = step.substring(equals + 1);
            field.requestFocus();
            field.setText(text);
            field.setSelection(text.length());
        }
        else if (!step.equals("wait"))
        {
            throw new AssertionError("unknown step: " + step);
        }
    }

    /** The shown view with that text or id name under the root; TARGET#N is the N-th of them. */
    private View target(View root, String target)
    {
        int index = 0;
        int hash = target.lastIndexOf('#');
        if (hash > 0)
        {
            index = Integer.parseInt(target.substring(hash + 1));
            target = target.substring(0, hash);
        }
        List<View> found = new ArrayList<>();
        find(root, target, found);
        if (found.size() <= index)
        {
            throw new AssertionError("nothing shown as " + target + "#" + index);
        }
        return found.get(index);
    }

    /** A finger down at the first point (x, y pairs), moving in steps through the others, and up at the last. */
    public static void swipe(View root, float... points)
    {
        long t = SystemClock.uptimeMillis();
        long at = t;
        root.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int p = 2; p < points.length; p += 2)
        {
            for (int i = 1; i <= 8; i++)
            {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                at += 16;
                root.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_MOVE,
                        points[p - 2] + (points[p] - points[p - 2]) * i / 8,
                        points[p - 1] + (points[p + 1] - points[p - 1]) * i / 8, 0));
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, at + 16, MotionEvent.ACTION_UP,
                points[points.length - 2], points[points.length - 1], 0));
    }

    /** A finger down and up at the middle of the view, sent to its window. */
    public void tap(View root, View view)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void find(View view, String target, List<View> found)
    {
        if (view == null || !view.isShown())
        {
            return;
        }
        if (view instanceof TextView && target.contentEquals(((TextView) view).getText()))
        {
            found.add(view);
        }
        else if (view.getId() != View.NO_ID && target.equals(idName(view)))
        {
            found.add(view);
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                find(group.getChildAt(i), target, found);
            }
        }
    }

    private String idName(View view)
    {
        try
        {
            return view.getResources().getResourceEntryName(view.getId());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Runs the main looper and the phone's part until nothing new happens for half a second. */
    public void settle() throws InterruptedException
    {
        long quietSince = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + 20000;
        long advanced = 0;
        while (System.currentTimeMillis() < deadline)
        {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = startRequested() | finishDone();
            if (busy || !shadowOf(Looper.getMainLooper()).isIdle() || working())
            {
                quietSince = System.currentTimeMillis();
                continue;
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            long wait = next.toMillis() - SystemClock.uptimeMillis();
            if (advanced < 3000 && drawFrames())
            {
                // A window changed: the screen draws its next frame (scrolls move on in a draw).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                advanced += 16;
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (next.toMillis() > 0 && wait <= 1500 && advanced < 3000)
            {
                // Delayed work the user would see within a moment, such as the splash screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 1)));
                advanced += Math.max(wait, 1);
                quietSince = System.currentTimeMillis();
                continue;
            }
            if (System.currentTimeMillis() - quietSince > 500)
            {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Draws the windows that changed, as the screen's next frame does; false when none had. */
    private boolean drawFrames()
    {
        boolean drawn = false;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
        {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0)
            {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
                {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
                drawn = true;
            }
        }
        return drawn;
    }

    /**
     * True while the stand-in server answers a request, or a thread other than this one runs
     * (threads waiting on a socket, a lock or a queue don't count).
     */
    private static boolean working()
    {
        if (StubServer.busy())
        {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
        {
            StackTraceElement[] stack = entry.getValue();
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getState() != Thread.State.RUNNABLE
                    || stack.length == 0 || entry.getKey().getName().startsWith("surefire"))
            {
                continue;
            }
            String top = stack[0].getClassName() + "." + stack[0].getMethodName();
            if (!top.matches(".*(EPoll\\.wait|Net\\.(accept|poll)|accept0|socketAccept|socketRead0|readBytes"
                    + "|dumpThreads|waitForReferencePendingList|Unsafe\\.park)"))
            {
                return true;
            }
        }
        return false;
    }

    /** Starts the activities and services the app asked for. */
    private boolean startRequested()
    {
        boolean any = false;
        ShadowActivity.IntentForResult next;
        while ((next = nextStarted()) != null)
        {
            start(next.intent, next.requestCode);
            any = true;
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null)
        {
            startService(service);
            any = true;
        }
        return any;
    }

    /** The next activity the app asked for (each start stands in both of the instrumentation's lists). */
    private ShadowActivity.IntentForResult nextStarted()
    {
        try
        {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            ShadowActivity.IntentForResult started = (ShadowActivity.IntentForResult) next.invoke(instrumentation);
            if (started != null)
            {
                shadowOf(app).getNextStartedActivity();
            }
            return started;
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void start(Intent intent, int requestCode)
    {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName()))
        {
            System.out.println("(outside app, not opened) " + intent);
            return;
        }
        try
        {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            ActivityController<? extends Activity> covered = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            if (covered != null)
            {
                covered.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (covered != null)
            {
                covered.stop();
            }
            activities.add(controller);
            requestCodes.put(controller, requestCode);
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent)
    {
        String name = intent.getComponent().getClassName();
        try
        {
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null)
            {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Destroys finished activities and hands their result to the one that asked. */
    private boolean finishDone()
    {
        boolean any = false;
        for (int i = activities.size() - 1; i >= 0; i--)
        {
            ActivityController<? extends Activity> controller = activities.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing())
            {
                continue;
            }
            // Only the top one still runs; a covered one was stopped when it was covered.
            if (i == activities.size() - 1)
            {
                controller.pause().stop();
            }
            activities.remove(i);
            int requestCode = requestCodes.remove(controller);
            controller.destroy();
            if (requestCode >= 0 && i > 0)
            {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(activities.get(i - 1).get()).callOnActivityResult(requestCode,
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            if (i > 0 && i == activities.size())
            {
                activities.get(i - 1).restart().resume();
            }
            any = true;
        }
        return any;
    }

    public Activity topActivity()
    {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /**
     * The window a user sees on top: system windows over the activities' windows; each activity's
     * dialogs over its own window, a later activity's windows over an earlier one's, and a panel or
     * popup over the window it belongs to.
     */
    public View topWindow()
    {
        List<View> roots = new ArrayList<>();
        Map<Object, Long> layers = new HashMap<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
        {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root == null || !root.isShown())
            {
                continue;
            }
            roots.add(root);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            long layer = 1000000L + roots.size();
            if (params.type < WindowManager.LayoutParams.FIRST_SUB_WINDOW)
            {
                int owner = activities.size() - 1;
                for (int i = 0; i < activities.size(); i++)
                {
                    if (activities.get(i).get().getWindow().getAttributes().token == params.token)
                    {
                        owner = i;
                    }
                }
                layer = owner * 3L + (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1);
            }
            layers.put(root, layer);
        }
        View top = null;
        for (View root : roots)
        {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW)
            {
                for (View parent : roots)
                {
                    if (parent.getWindowToken() == params.token)
                    {
                        layers.put(root, layers.get(parent) + 2);
                    }
                }
            }
            if (top == null || layers.get(root) >= layers.get(top))
            {
                top = root;
            }
        }
        return top;
    }

    /** Prints the top window's texts from top to bottom and saves it as a PNG. */
    public void show(String step) throws Exception
    {
        View root = topWindow();
        Activity top = topActivity();
        String window = top != null && root == top.getWindow().getDecorView()
                ? top.getClass().getName() : root == null ? "(none)" : root.getClass().getName();
        System.out.println("=== after " + step + ": " + window);
        if (root == null)
        {
            return;
        }
        List<Object[]> lines = new ArrayList<>();
        collect(root, lines);
        lines.sort(Comparator.comparingInt((Object[] a) -> (Integer) a[0]).thenComparingInt(a -> (Integer) a[1]));
        for (Object[] line : lines)
        {
            System.out.println("  " + line[2]);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screenCount++, window.substring(window.lastIndexOf('.') + 1)));
        try (FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + png.getPath() + ")");
    }

    private void collect(View view, List<Object[]> lines)
    {
        if (!view.isShown())
        {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        if (at[1] >= root.getHeight() || at[1] + view.getHeight() <= 0 || at[0] >= root.getWidth() || at[0] + view.getWidth() <= 0)
        {
            // Laid out outside the window, such as a panel waiting below the screen.
        }
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            lines.add(new Object[] {at[1], at[0], ((TextView) view).getText().toString()});
        }
        else if (view.isClickable() && view.getId() != View.NO_ID && idName(view) != null)
        {
            lines.add(new Object[] {at[1], at[0], "[" + idName(view) + "]"});
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
