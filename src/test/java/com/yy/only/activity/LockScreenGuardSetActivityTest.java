package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.OptionalClickbleComponentView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import host.Phone;

/**
 * The lock-permission guide for the security app found on the phone, from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class LockScreenGuardSetActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void freshGuide()
    {
        phone = new Phone();
    }

    /** Installs an app with a launcher screen, as the phone's maker ships it. */
    static void install(String packageName, String label)
    {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Finds the security app as the app does at its start. */
    static void detect(Phone phone) throws InterruptedException
    {
        SafetyStewardGuideController.preloadBlackList();
        for (int i = 0; i < 100 && SafetyStewardGuideController.getCurrentEntity() == null; i++)
        {
            Thread.sleep(20);
        }
        phone.settle();
    }

    private List<String> texts(ViewGroup group)
    {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            TextView text = (TextView) child.findViewById(
                    child instanceof OptionalClickbleComponentView ? R.id.title_of_item : R.id.cola_item_app_name);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void stepsOfTheDetectedSecurityAppEachOpenIt() throws Exception
    {
        install("com.iqoo.secure", "i管家");
        install("com.tencent.qqpimsecure", "腾讯手机管家");
        detect(phone);
        phone.start(new Intent(app, LockSettingActivity.class), -1);
        phone.step("tap:" + app.getString(R.string.set_lock_permission));
        LockScreenGuardSetActivity guard = (LockScreenGuardSetActivity) phone.topActivity();
        assertEquals("[Allow the floating window, Allow auto start, " + app.getString(R.string.open_notifycation_permission)
                + "]", texts((ViewGroup) guard.findViewById(R.id.option_container)).toString());
        // The other security apps of the list that the phone has.
        assertEquals("[腾讯手机管家]", texts(guard.stewardList).toString());

        // A step opens the security app and then explains what to switch on there.
        List<Intent> started = StartedIntents.tap(phone, "Allow auto start");
        assertEquals("com.iqoo.secure", started.get(0).getComponent().getPackageName());
        assertTrue(PreferenceStore.getBoolean("com.iqoo.secure2", false));
        assertTrue(phone.topActivity() instanceof MaskActivity);
        assertEquals("In Software management, Autostart management, turn on this app.",
                ((TextView) phone.topActivity().findViewById(R.id.content)).getText().toString());
        phone.step("tap:ok_button");
        assertTrue(phone.topActivity() == guard);

        // Another security app of the list gets its own steps.
        phone.step("tap:腾讯手机管家");
        GraduallySetupActivity other = (GraduallySetupActivity) phone.topActivity();
        assertEquals("Tencent Mobile Manager", ((TextView) other.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) other.findViewById(R.id.container)).getChildCount());
        phone.step("back");
        assertTrue(phone.topActivity() == guard);

        phone.step("tap:feed_back");
        assertTrue(phone.topActivity() instanceof FeedbackActivity);
        assertEquals(View.GONE, phone.topActivity().findViewById(R.id.layout_container).getVisibility());
    }

    @Test
    public void oppoStepsOpenTheStartupManagerAndTheSecurityCenter() throws Exception
    {
        install("com.oppo.safe", "安全中心");
        detect(phone);
        phone.start(new Intent(app, LockScreenGuardSetActivity.class), -1);
        phone.settle();
        Intent startup = StartedIntents.tap(phone, "Allow auto start").get(0);
        assertEquals("android.intent.action.startup_manager", startup.getAction());
        assertEquals("com.oppo.safe", startup.getPackage());
        assertEquals("In Startup manager, turn on this app.",
                ((TextView) phone.topActivity().findViewById(R.id.content)).getText().toString());
        phone.step("tap:ok_button");
        assertEquals("com.oppo.safe", StartedIntents.tap(phone, "Keep the app running").get(0).getPackage());
        assertTrue(phone.topActivity() instanceof MaskActivity);
    }

    @Test
    public void anOlderManagerGetsItsOwnSteps() throws Exception
    {
        install("com.iqoo.secure", "Secure");
        detect(phone);
        phone.start(new Intent(app, LockScreenGuardSetActivity.class), -1);
        phone.settle();
        assertEquals("[Allow auto start, " + app.getString(R.string.open_notifycation_permission) + "]",
                texts((ViewGroup) phone.topActivity().findViewById(R.id.option_container)).toString());
        assertEquals(View.GONE, phone.topActivity().findViewById(R.id.other_app_title).getVisibility());
    }
}
