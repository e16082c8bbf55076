package com.yy.only.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yy.only.account.login.LoginManager;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.RecommendHistoryModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.PreferenceStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountManagerTest
{
    private StubServer server;
    private Phone phone;

    /** A new process: the singletons an earlier test left in this JVM are dropped. */
    static void newProcess()
    {
        ReflectionHelpers.setStaticField(OnlyApplication.class, "instance", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
    }

    /** What a QQ sign-in leaves: the profile with its token, and the account type. */
    static void signIn(String nickName, String token)
    {
        PreferenceStore.putString("PREFERENCE_KEY_MYSELF_CONTACT",
                "{\"userId\":1001,\"nickName\":\"" + nickName + "\",\"tokenId\":\"" + token + "\"}");
        PreferenceStore.putInt("PREFERECE_KEY_LAST_LOGIN_ACCOUNT_TYPE", AccountType.QQ.getCode());
    }

    @Before
    public void setUp() throws Exception
    {
        newProcess();
        server = Themes.startServer();
        phone = new Phone();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** The theme as the home grid listed it. */
    private ThemePackageModel served(String themeId) throws Exception
    {
        for (int i = 0; i < 20 && PreferenceStore.getString("KEY_RECOMMEND_LIST-1", "").isEmpty(); i++)
        {
            phone.step("wait");
        }
        RecommendHistoryModel list = new Gson().fromJson(PreferenceStore.getString("KEY_RECOMMEND_LIST-1", ""),
                RecommendHistoryModel.class);
        for (ThemePackageModel theme : list.getList())
        {
            if (theme.getThemeID().equals(themeId))
            {
                return theme;
            }
        }
        throw new AssertionError(themeId);
    }

    /** The favourites the next start shows. */
    private ArrayList<String> favouritesAfterRestart() throws Exception
    {
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        AccountManager.getInstance().init();
        phone.settle();
        ArrayList<String> ids = new ArrayList<String>();
        for (ThemePackageModel theme : AccountManager.getInstance().getPendingCollectionSync().getPendingThemes())
        {
            ids.add(theme.getThemeID());
        }
        return ids;
    }

    @Test
    public void signedInAccountKeepsFavouritesAndOwnThemesOnTheServerUntilLogout() throws Exception
    {
        signIn("Alice", "token-alice");
        phone.launch();

        AccountManager account = AccountManager.getInstance();
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("token-alice", account.getToken());
        assertEquals("Alice", account.getProfile().getNickName());
        // Her own themes come from the server; another author's are not hers.
        assertTrue(account.getThemeCollection().containsTheme("pattern-blue"));
        assertFalse(account.getThemeCollection().containsTheme("slide-sunset"));

        ThemePackageModel sunset = served("slide-sunset");
        account.getPendingCollectionSync().addTheme(sunset);
        phone.settle();
        assertEquals("[slide-sunset]", favouritesAfterRestart().toString());

        AccountManager.getInstance().getPendingCollectionSync().removeTheme(sunset);
        phone.settle();
        assertTrue(favouritesAfterRestart().isEmpty());

        LoginManager.getInstance().logout();
        phone.settle();
        account = AccountManager.getInstance();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(account.getTokenId());
        assertNull(account.getProfile());
        assertFalse(account.getThemeCollection().containsTheme("pattern-blue"));

        // The server ended the token: a start with it finds the session expired and signs out.
        signIn("Alice", "token-alice");
        newProcess();
        AccountManager.getInstance().init();
        phone.settle();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getProfile());
        assertNull(AccountManager.getInstance().getTokenId());
    }

    @Test
    public void favouritesCollectedSignedOutStayOnThePhone() throws Exception
    {
        phone.launch();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        AccountManager.getInstance().getPendingCollectionSync().addTheme(served("drag-ocean"));
        phone.settle();
        assertEquals("[drag-ocean]", favouritesAfterRestart().toString());
        assertFalse(AccountManager.getInstance().getThemeCollection().containsTheme("drag-ocean"));
    }
}
