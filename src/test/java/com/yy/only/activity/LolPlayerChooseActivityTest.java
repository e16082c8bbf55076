package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.only.account.AccountType;
import com.yy.only.beauty2.R;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.model.LolPlayer;
import com.yy.only.model.LolPlayerInfo;
import com.yy.only.storage.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import host.Phone;
import host.Themes;

import stubserver.StubServer;

/** The LoL player choice, the saved account and the record popup on the lock screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LolPlayerChooseActivityTest
{
    private StubServer server;
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private void search(String name) throws InterruptedException
    {
        ((EditText) phone.topActivity().findViewById(R.id.modify_name)).setText(name);
        phone.step("tap:Search");
    }

    private ListView playerList()
    {
        return (ListView) phone.topActivity().findViewById(R.id.game_players);
    }

    /** The first view of the named class under view, depth first. */
    private static View find(View view, String type)
    {
        if (view.getClass().getSimpleName().equals(type))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger sliding across the view from its left edge to the window's right edge. */
    private void slide(View view) throws InterruptedException
    {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        Phone.swipe(root, at[0] + 5, y, root.getWidth() - 5, y);
        phone.settle();
    }

    /** The shown window that holds the LoL record popup, or null. */
    private static View popup()
    {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
        {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown() && root.findViewById(R.id.player_name) != null)
            {
                return root;
            }
        }
        return null;
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lolThemeChoosesPlayerAcrossPagesSavesItAndLockScreenShowsRecord() throws Exception
    {
        // Signed in (as a QQ sign-in leaves it), the chosen account is also posted to the server.
        PreferenceStore.putString("PREFERENCE_KEY_MYSELF_CONTACT", "{\"nickName\":\"Alice\",\"tokenId\":\"token-alice\"}");
        PreferenceStore.putInt("PREFERECE_KEY_LAST_LOGIN_ACCOUNT_TYPE", AccountType.QQ.getCode());
        phone.launch();
        phone.step("tap:image#3"); // lol-arena
        phone.step("tap:Use");
        phone.step("wait");
        phone.step("tap:Turn on now");
        search("Teemo");

        // Six players match: page 0 holds five, page 1 one, page 2 none ends the paging.
        ListView list = playerList();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("BigTeemo", ((LolPlayer) list.getAdapter().getItem(5)).getName());
        // While the spinner turns, redraws between its ticks start no second tick loop.
        LolPlayerChooseActivity choose = (LolPlayerChooseActivity) phone.topActivity();
        choose.showLoading();
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        choose.loadingView.draw(canvas);
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        int pending = queue.internalGetSize();
        choose.loadingView.draw(canvas);
        choose.loadingView.draw(canvas);
        assertEquals(pending, queue.internalGetSize());
        choose.hideLoading();
        phone.step("tap:Teemo Jr");
        phone.step("tap:lol_ok");

        assertTrue(phone.topActivity() instanceof PasswordSettingActivity);
        assertTrue(PreferenceStore.getBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", false));
        LolPlayer saved = LolboxApi.parseServerInfo(PreferenceStore.getString("KEY_OF_LOL_ACCOUNT", ""));
        assertEquals("Teemo Jr", saved.getName());
        assertEquals("网通一 比尔吉沃特", saved.getServer());
        assertEquals(saved.getName(), LolboxApi.parseServerInfo(server.lolAccount("token-alice")).getName());
        LolPlayerInfo info = LolboxApi.parsePlayerDetail(PreferenceStore.getString("KEY_LOL_PLAYER_INFO", ""));
        assertEquals(22, info.getLevel());
        assertEquals(1905, info.getPower());

        // Sliding applies the slide theme and the lock screen shows it with the LoL plugin.
        slide(find(phone.topWindow(), "SlideLockView"));
        View lockScreen = phone.topWindow();
        View lol = find(lockScreen, "LoLView");
        assertNotNull(lol);
        assertNull(popup());
        phone.tap(lockScreen, lol);
        phone.settle();

        View popup = popup();
        assertNotNull(popup);
        assertEquals("Teemo Jr", text(popup, R.id.player_name));
        assertEquals("Lv.22", text(popup, R.id.player_level));
        assertEquals("1905", text(popup, R.id.player_power));
        assertEquals("匹配赛", text(popup, R.id.lol_mode_name));
        assertEquals("120 games", text(popup, R.id.lol_mode_level));
    }

    @Test
    public void searchWithoutResultsOrNetworkShowsPanelsAndRetryLoads() throws Exception
    {
        phone.start(new Intent(RuntimeEnvironment.getApplication(), LolPlayerChooseActivity.class)
                .putExtra("KEY_OF_REQUEST_TYPE", 2), 9);
        phone.settle();
        search("Nobody");
        View error = phone.topActivity().findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No player found", text(error, R.id.retry_text_layout));
        assertEquals(View.GONE, playerList().getVisibility());

        // Back returns to the name input, which keeps the last search.
        phone.step("tap:lol_previos");
        assertEquals("Nobody", text(phone.topActivity().getWindow().getDecorView(), R.id.modify_name));

        // A detail request that fails keeps the choice open and saves nothing.
        search("Teemo");
        phone.step("tap:TeemoFan");
        server.stop();
        phone.step("tap:lol_ok");
        assertEquals("The player's details could not be loaded", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.getString("KEY_OF_LOL_ACCOUNT", ""));
        assertTrue(phone.topActivity() instanceof LolPlayerChooseActivity);
        assertFalse(phone.topActivity().isFinishing());

        // A search that fails retries, then offers the retry panel, which loads again.
        phone.step("tap:lol_previos");
        search("Teemo");
        error = phone.topActivity().findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Loading failed. Tap to retry", text(error, R.id.retry_text_layout));
        server = Themes.startServer();
        phone.step("tap:error_layout");
        assertEquals(View.VISIBLE, playerList().getVisibility());
        assertEquals(6, playerList().getAdapter().getCount());
    }

    @Test
    public void openPromptCancelsOrSearchesFromTheSavedAccount() throws Exception
    {
        Intent prompt = new Intent(RuntimeEnvironment.getApplication(), LolPlayerChooseActivity.class)
                .putExtra("KEY_OF_REQUEST_TYPE", 1);
        phone.start(prompt, 9);
        phone.settle();
        Activity first = phone.topActivity();
        phone.step("tap:cancel");
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());

        PreferenceStore.putString("KEY_OF_LOL_ACCOUNT", "{\"playerName\":\"Ashe\",\"serverName\":\"电信二 祖安\"}");
        phone.start(prompt, 9);
        phone.settle();
        phone.step("tap:ok");
        View dialog = phone.topActivity().getWindow().getDecorView();
        assertEquals("Ashe", text(dialog, R.id.modify_name));
        phone.step("tap:modify_name_clear");
        phone.step("tap:Search");
        assertEquals("", text(dialog, R.id.modify_name));
        assertNull(phone.topActivity().findViewById(R.id.game_players));

        // OK with no player chosen closes the choice unanswered.
        search("Ashe");
        Activity chooser = phone.topActivity();
        assertEquals(1, playerList().getAdapter().getCount());
        phone.step("tap:lol_ok");
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }
}
