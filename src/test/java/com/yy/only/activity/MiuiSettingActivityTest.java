package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.yy.only.beauty2.R;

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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiuiSettingActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void miuiPhone()
    {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
    }

    @After
    public void notMiui()
    {
        ShadowSystemProperties.reset();
    }

    @Test
    public void firstStartOnMiuiSetsUpFloatingWindowThenAutoLaunch() throws Exception
    {
        Phone phone = new Phone();
        phone.launch();
        MiuiSettingActivity setting = (MiuiSettingActivity) phone.topActivity();
        assertEquals(app.getString(R.string.miui_allow_auto_launch_v6),
                ((TextView) setting.findViewById(R.id.ms_step_two_title)).getText().toString());

        // Back and the later steps wait for the floating window.
        phone.step("back");
        phone.step("tap:ms_start");
        assertTrue(StartedIntents.tap(phone, "ms_allow_auto_launch").isEmpty());
        assertTrue(phone.topActivity() == setting);

        assertEquals("com.miui.securitycenter",
                StartedIntents.tap(phone, "ms_allow_floating_window").get(0).getComponent().getPackageName());
        assertEquals("miui.intent.action.LICENSE_MANAGER",
                StartedIntents.tap(phone, "ms_allow_auto_launch").get(0).getAction());
        phone.step("tap:ms_start");
        assertTrue(phone.topActivity() instanceof MyActivity);

        // Only the first start shows it.
        phone.launch();
        assertTrue(phone.topActivity() instanceof MyActivity);
    }
}
