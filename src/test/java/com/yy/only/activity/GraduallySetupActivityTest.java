package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.activity.compatibility.MiuiAutoLaunchHintActivity;
import com.yy.only.activity.compatibility.MiuiFloatingWindowHintActivity;
import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;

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

/**
 * The step-by-step guide that opens after a theme is applied, on a MIUI phone before V6.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class GraduallySetupActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private Phone phone;

    @Before
    public void miuiPhone() throws Exception
    {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
        phone = new Phone();
        LockScreenGuardSetActivityTest.detect(phone);
    }

    @After
    public void notMiui()
    {
        ShadowSystemProperties.reset();
    }

    @Test
    public void miuiStepsOpenTheSecurityCenterWithTheirHintsUntilAllAreSet() throws Exception
    {
        // A new user gets the guide on applying a theme, as PasswordSettingActivity asks for it.
        assertTrue(SafetyStewardGuideController.maybeAutoStart(true));
        phone.settle();
        GraduallySetupActivity guide = (GraduallySetupActivity) phone.topActivity();
        ViewGroup container = (ViewGroup) guide.findViewById(R.id.container);
        // Floating window, auto start and notification access.
        assertEquals(3, container.getChildCount());

        List<Intent> started = StartedIntents.tap(phone, container.getChildAt(0));
        assertEquals("com.miui.securitycenter", started.get(0).getComponent().getPackageName());
        assertTrue(phone.topActivity() instanceof MiuiFloatingWindowHintActivity);
        // The hint is shown whole, not faded out.
        View hint = ((ViewGroup) phone.topActivity().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(hint.getAlpha() >= 1f);
        phone.tap(phone.topWindow(), phone.topWindow());
        phone.settle();
        started = StartedIntents.tap(phone, container.getChildAt(1));
        assertEquals("miui.intent.action.LICENSE_MANAGER", started.get(0).getAction());
        assertTrue(phone.topActivity() instanceof MiuiAutoLaunchHintActivity);
        phone.tap(phone.topWindow(), phone.topWindow());
        phone.settle();
        assertTrue(phone.topActivity() == guide);

        // Notification access is still missing: finishing asks first, and the user keeps going.
        phone.step("tap:set_over");
        phone.step("tap:" + app.getString(R.string.button_continue_set));
        assertTrue(phone.topActivity() == guide);
        StartedIntents.tap(phone, container.getChildAt(2));
        assertTrue(phone.topActivity() instanceof MaskActivity);
        phone.step("tap:ok_button");

        int sent = shadowOf(app).getBroadcastIntents().size();
        phone.step("tap:set_over");
        assertTrue(guide.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("ACTION_LOCK_SCREEN_CONTINUE", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(broadcasts.size() > sent);
        assertTrue(SafetyStewardGuideController.isAllStepsDone());
        assertFalse(SafetyStewardGuideController.maybeAutoStart(true));
    }
}
