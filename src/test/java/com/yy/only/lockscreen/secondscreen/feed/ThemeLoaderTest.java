package com.yy.only.lockscreen.secondscreen.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yy.only.account.AccountManager;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;

import host.Themes;
import stubserver.StubServer;

/** The second screen's theme feed against the stand-in theme server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeLoaderTest
{
    private StubServer server;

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

    /** Runs the main looper, where the requests answer, until the condition holds. */
    private static void until(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> ids(ThemeLoader loader)
    {
        List<String> ids = new ArrayList<String>();
        for (ThemePackageModel model : loader.getThemes())
        {
            ids.add(model.getThemeID());
        }
        return ids;
    }

    @Test
    public void feedLeadsWithThemesLikeTheAppliedOneAndRefillsWithoutRepeats() throws Exception
    {
        // Nothing applied: the general list, without the VIP theme.
        final ThemeLoader general = new ThemeLoader();
        general.requestThemes();
        until(() -> !general.loading);
        List<String> all = ids(general);
        assertEquals(new HashSet<String>(Arrays.asList("pattern-blue", "slide-sunset", "free-forest",
                "text-password-night", "drag-ocean", "lol-arena")), new HashSet<String>(all));
        assertEquals(6, all.size());

        // The applied theme, known to the collection, asks for its related themes first (the LoL
        // theme's: the other one by its author); they are fewer than ten, so the general list
        // follows once, without repeats or the applied theme.
        ThemePackageModel arena = general.getThemes().get(all.indexOf("lol-arena"));
        AccountManager.getInstance().getPendingCollectionSync().addTheme(arena);
        ThemeManager.onThemeApplied("lol-arena");
        final int[] changes = new int[1];
        final ThemeLoader loader = new ThemeLoader();
        loader.setListener(new ThemeLoadCallback()
        {
            @Override
            public void onThemesChanged()
            {
                changes[0]++;
            }
        });
        loader.requestThemes();
        until(() -> changes[0] == 2);
        List<String> feed = ids(loader);
        assertEquals(new HashSet<String>(Arrays.asList("pattern-blue", "text-password-night")),
                new HashSet<String>(feed.subList(0, 2)));
        assertEquals(new HashSet<String>(Arrays.asList("slide-sunset", "free-forest", "drag-ocean")),
                new HashSet<String>(feed.subList(2, feed.size())));
        assertEquals(5, feed.size());
        assertEquals(2, changes[0]);

        // Themes swiped past are dropped, the shown one always stays; the refill past the end of
        // the list starts it again from the top.
        String shown = feed.get(4);
        loader.discardThemes(10);
        assertEquals(Collections.singletonList(shown), ids(loader));
        until(() -> !loader.loading);
        loader.discardThemes(0);
        until(() -> loader.getThemeCount() == 5);
        feed = ids(loader);
        assertEquals(shown, feed.get(0));
        assertEquals(new HashSet<String>(Arrays.asList("pattern-blue", "text-password-night", "slide-sunset",
                "free-forest", "drag-ocean")), new HashSet<String>(feed));
        assertEquals(5, feed.size());
    }
}
