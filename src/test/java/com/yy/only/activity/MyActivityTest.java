package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.only.utils.GuideDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void diyOpensTheGuideOrTheInstalledDiyAppAndSettingOpensLockSettings() throws Exception
    {
        server = Themes.startServer();
        Phone phone = new Phone();
        phone.launch();
        MyActivity home = (MyActivity) phone.topActivity();

        assertTrue(StartedIntents.tap(phone, "diy").isEmpty());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.dismiss();

        ComponentName diyApp = new ComponentName("com.yy.only", "com.yy.only.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(diyApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(diyApp, launcher);
        List<Intent> opened = StartedIntents.tap(phone, "diy");
        assertEquals(1, opened.size());
        assertEquals(diyApp, opened.get(0).getComponent());
        assertTrue(ShadowDialog.getLatestDialog() == guide && !guide.isShowing());

        phone.step("tap:setting");
        assertTrue(phone.topActivity() instanceof LockSettingActivity);
        phone.step("back");
        assertTrue(phone.topActivity() == home);
    }
}
