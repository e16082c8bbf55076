package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppUtils;
import com.yy.only.view.OptionalClickbleComponentView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockSettingActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
    private Phone phone;

    @Before
    public void openSettings() throws Exception
    {
        phone = new Phone();
        phone.start(new Intent(app, LockSettingActivity.class), -1);
        phone.settle();
    }

    private OptionalClickbleComponentView row(int titleId)
    {
        ViewGroup container = (ViewGroup) phone.topActivity().findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View row = container.getChildAt(i);
            if (row instanceof OptionalClickbleComponentView && app.getString(titleId).contentEquals(
                    ((TextView) row.findViewById(R.id.title_of_item)).getText()))
            {
                return (OptionalClickbleComponentView) row;
            }
        }
        throw new AssertionError("no row " + app.getString(titleId));
    }

    /** A tap on a key of the keypad, without waiting for the app to go quiet. */
    private void press(String key)
    {
        View root = phone.topWindow();
        for (int id : KEYS)
        {
            TextView view = (TextView) root.findViewById(id);
            if (view != null && key.contentEquals(view.getText()))
            {
                phone.tap(root, view);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private Intent lastBroadcast()
    {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private boolean stored(int keyId)
    {
        return PreferenceStore.getBoolean(app.getString(keyId), true);
    }

    @Test
    public void switchesAreKeptUnderTheKeysTheLockScreenReads() throws Exception
    {
        for (int key : new int[] {R.string.sound_effect, R.string.vibrate_effect, R.string.enable_lock_fun})
        {
            boolean was = row(key).isChecked();
            phone.step("tap:" + app.getString(key));
            assertEquals(!was, row(key).isChecked());
            assertEquals(!was, stored(key));
        }
        // Switching the lock off tells the lock service at once.
        assertFalse(stored(R.string.enable_lock_fun));
        assertEquals("com.yy.only.ACTION_DISABLE_LOCK", lastBroadcast().getAction());

        // Notifications on the lock screen: off, then on again without notification access opens
        // the access guide over the settings.
        phone.step("tap:" + app.getString(R.string.allow_notification_permission));
        assertFalse(stored(R.string.allow_notification_permission));
        phone.step("tap:" + app.getString(R.string.allow_notification_permission));
        assertTrue(stored(R.string.allow_notification_permission));
        assertTrue(phone.topActivity() instanceof MaskActivity);
        assertEquals(app.getString(R.string.open_notifycation_permission),
                ((TextView) phone.topActivity().findViewById(R.id.title)).getText().toString());
        phone.step("tap:ok_button");
        assertTrue(phone.topActivity() instanceof LockSettingActivity);

        phone.step("tap:" + app.getString(R.string.disable_other_lock));
        assertTrue(phone.topActivity() instanceof CloseOtherLockScreenEntryActivity);
        phone.step("back");
        phone.step("tap:help");
        assertTrue(phone.topActivity() instanceof FeedbackActivity);
    }

    @Test
    public void backupPasswordIsKeptOnlyWhenEnteredTwiceAlike() throws Exception
    {
        String enable = "tap:" + app.getString(R.string.enable_backup_password);
        phone.step(enable);
        TextView tips = (TextView) phone.topWindow().findViewById(R.id.password_tips);
        assertEquals(app.getString(R.string.set_backup_password_tips), tips.getText().toString());
        for (String key : "12345678".split(""))
        {
            press(key);
            if (key.equals("4"))
            {
                assertEquals(app.getString(R.string.confirm_backup_password), tips.getText().toString());
            }
        }
        // The second entry differs: nothing is kept and the keypad asks from the start again.
        phone.settle();
        assertEquals("", AppUtils.getBackupPassword());
        assertEquals(app.getString(R.string.set_backup_password_tips), tips.getText().toString());

        for (String key : "12341234".split(""))
        {
            press(key);
        }
        assertEquals("1234", AppUtils.getBackupPassword());
        assertTrue(phone.topActivity().getWindow().getDecorView() == phone.topWindow());
        assertTrue(row(R.string.enable_backup_password).isChecked());

        // Switching it off forgets it; switching it on and cancelling leaves it off.
        phone.step(enable);
        assertEquals("", AppUtils.getBackupPassword());
        phone.step(enable);
        phone.step("tap:" + app.getString(R.string.password_key_cancel));
        assertFalse(row(R.string.enable_backup_password).isChecked());
        assertEquals("", AppUtils.getBackupPassword());
    }
}
