package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class CloseOtherLockScreenEntryActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void openEntry() throws Exception
    {
        phone = new Phone();
        phone.start(new Intent(app, CloseOtherLockScreenEntryActivity.class), -1);
        phone.settle();
    }

    @After
    public void notMiui()
    {
        ShadowSystemProperties.reset();
    }

    private void install(String packageName, String label)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void systemLockIsTurnedOffAutomaticallyOrByHand() throws Exception
    {
        assertTrue(PreferenceStore.getBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true));
        phone.step("tap:" + app.getString(R.string.auto_disable_system_lock_title));
        assertFalse(PreferenceStore.getBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true));
        assertFalse(OnlyApplication.getInstance().shouldDisableSystemLock());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED", sent.get(sent.size() - 1).getAction());

        String manual = app.getString(R.string.disable_system_lock_manual);
        assertEquals("android.app.action.SET_NEW_PASSWORD", StartedIntents.tap(phone, manual).get(0).getAction());

        // On MIUI the developer settings open, with the steps shown over them.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, StartedIntents.tap(phone, manual).get(0).getAction());
        TransparentGuideAcivity guide = (TransparentGuideAcivity) phone.topActivity();
        View dialog = guide.dialog.getWindow().getDecorView();
        ViewGroup steps = (ViewGroup) dialog.findViewById(R.id.guide_steps_container);
        assertEquals(app.getString(R.string.miui_close_systemlock_summary),
                ((TextView) steps.getChildAt(1)).getText().toString());
        phone.tap(dialog, dialog.findViewById(R.id.guide_steps_close));
        phone.settle();
        assertTrue(phone.topActivity() instanceof CloseOtherLockScreenEntryActivity);

        phone.step("tap:feed_back");
        assertTrue(phone.topActivity() instanceof FeedbackActivity);
        assertEquals(4, phone.topActivity().getIntent().getIntExtra("KEY_OF_SPINNER_INDEX", 0));
    }

    @Test
    public void otherLockAppsAreListedAndOpenTheirDetails() throws Exception
    {
        install("com.a.screen", "超级锁屏");
        install("com.jiubang.goscreenlock", "Go Locker");
        install("com.b.home", "时尚锁");
        install("com.c.tool", "锁匠");
        install("com.d.calc", "计算器");
        // A lock app that is also a home screen.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.b.home";
        home.activityInfo.name = "com.b.home.Home";
        home.nonLocalizedLabel = "时尚锁桌面";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        phone.step("tap:" + app.getString(R.string.disable_3rd_lock));
        CloseOtherLockScreenActivity list = (CloseOtherLockScreenActivity) phone.topActivity();
        for (int i = 0; i < 100 && list.adapter == null; i++)
        {
            phone.settle();
        }
        List<String> names = new ArrayList<>();
        ListView listView = (ListView) list.findViewById(R.id.cola_list_view);
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            names.add(((TextView) listView.getChildAt(i).findViewById(R.id.cola_item_app_name)).getText().toString());
        }
        names.sort(null);
        assertEquals("[Go Locker, 时尚锁, 超级锁屏]", names.toString());

        Intent details = StartedIntents.tap(phone, "Go Locker").get(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.jiubang.goscreenlock", details.getDataString());
    }
}
