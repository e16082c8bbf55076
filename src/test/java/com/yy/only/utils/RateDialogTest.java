package com.yy.only.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yy.only.activity.FeedbackActivity;
import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The rate dialog sends the user to the store or to feedback. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show()
    {
        new RateDialog(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.main_layout).getVisibility());
        return dialog;
    }

    @Test
    public void rateOpensTheStoreFeedbackOpensFeedbackAndCloseDoesNothing()
    {
        Dialog dialog = show();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getBoolean("PREFERENCE_DID_SCORE", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        String event = ShadowLog.getLogsForTag("MobclickAgent").get(ShadowLog.getLogsForTag("MobclickAgent").size() - 1).msg;
        assertTrue(event, event.startsWith("onEvent theme_share {") && event.contains("theme_id=NO_THEME_ID")
                && event.contains("platform=" + activity.getString(R.string.rate_app)));

        dialog = show();
        dialog.findViewById(R.id.feedback).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        dialog = show();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
