package com.yy.only.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ThemeListItemView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendThemeListFragmentTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private Phone phone;

    @After
    public void tearDown()
    {
        server.stop();
    }

    private RecommendThemeListFragment launch() throws InterruptedException
    {
        phone.launch();
        return (RecommendThemeListFragment) ((FragmentActivity) phone.topActivity()).getSupportFragmentManager()
                .findFragmentByTag("MAIN_FRAGMENT_TAG");
    }

    /** Settles until the app is done, also while a reply from the server is still on its way. */
    private void settleUntil(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 20 && !done.call(); i++)
        {
            Thread.sleep(100);
            phone.settle();
        }
        assertTrue(done.call());
    }

    /** Points every host at a loopback port nothing listens on, as when the network is down; returns the old port. */
    private static String cutNetwork() throws IOException
    {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        return port;
    }

    /** Serves the example's pattern-blue theme under another id, listed in id order. */
    private static void addTheme(File served, File root, String id) throws IOException
    {
        new File(root, "Theme/" + id).mkdirs();
        new File(root, "SmallSnapshot").mkdirs();
        Files.copy(new File(served, "Theme/pattern-blue/Theme.bin").toPath(), new File(root, "Theme/" + id + "/Theme.bin").toPath());
        Files.copy(new File(served, "SmallSnapshot/pattern-blue_snapshot").toPath(),
                new File(root, "SmallSnapshot/" + id + "_snapshot").toPath());
        Files.write(new File(root, "Theme/" + id + ".json").toPath(),
                ("{\"title\":\"" + id + "\",\"author\":\"Alice\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static boolean framed(ThemeListItemView cell)
    {
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        return bitmap.getPixel(cell.getPaddingLeft() + 2, cell.getHeight() / 2) == 0xFF4CAF50;
    }

    @Test
    public void pagesOfEighteenAreCachedForTheNextStartWhichShowsThemOfflineWithTheErrorBarUntilRetry() throws Exception
    {
        // The example's themes, the proxy host and the graphics come from the host; the catalogue is 40 copies.
        server = Themes.startServer();
        server.stop();
        File served = new File(System.getProperty("themes", "target/themes"));
        File root = tmp.newFolder("themes");
        for (int i = 0; i < 40; i++)
        {
            addTheme(served, root, String.format("t%02d", i));
        }
        server = StubServer.start(0, root);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        phone = new Phone();
        final RecommendThemeListFragment first = launch();
        // The first page and the next one, asked for because the grid's end is near.
        settleUntil(() -> first.gridView.getCount() == 36);
        assertEquals("t00", first.themePackages.get(0).getThemeID());
        assertEquals("t35", first.themePackages.get(35).getThemeID());
        first.gridView.setSelection(35);
        settleUntil(() -> first.gridView.getCount() == 40);
        assertEquals("t39", first.themePackages.get(39).getThemeID());
        assertFalse(first.refreshView.isRefreshing());

        // The next start shows the saved list at once, and a bar tells that the server can't be reached.
        String port = cutNetwork();
        phone.topActivity().finish();
        phone.settle();
        final RecommendThemeListFragment second = launch();
        assertEquals(40, second.gridView.getCount());
        settleUntil(() -> second.networkHint.getVisibility() == View.VISIBLE && !second.refreshView.isRefreshing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_hint_bar_unstable),
                ((TextView) second.networkHint.findViewById(R.id.network_hint_text)).getText().toString());
        assertEquals(40, second.gridView.getCount());

        // Retry with the network back loads again; the changed catalogue replaces the saved list.
        addTheme(served, root, "a-new");
        System.setProperty("http.proxyPort", port);
        phone.step("tap:retry_reload");
        settleUntil(() -> "a-new".equals(second.themePackages.get(0).getThemeID())
                && second.networkHint.getVisibility() != View.VISIBLE);
        assertEquals(36, second.gridView.getCount());
        assertTrue(PreferenceStore.getString("KEY_RECOMMEND_LIST-1", "").contains("a-new"));

        // A page asked for after the catalogue changed is not appended: the list loads afresh.
        addTheme(served, root, "b-new");
        second.gridView.setSelection(35);
        settleUntil(() -> "b-new".equals(second.themePackages.get(1).getThemeID()));
        assertEquals("t00", second.themePackages.get(2).getThemeID());
    }

    @Test
    public void firstStartWithoutNetworkShowsRetryPanelAndRetryLoads() throws Exception
    {
        server = Themes.startServer();
        String port = cutNetwork();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        phone = new Phone();
        final RecommendThemeListFragment fragment = launch();
        final View panel = phone.topActivity().findViewById(R.id.network_hint_empty);
        settleUntil(() -> panel.findViewById(R.id.network_hint_empty_reload).isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_hint_center_disconnect),
                ((TextView) panel.findViewById(R.id.network_hint_empty_text)).getText().toString());
        assertFalse(panel.findViewById(R.id.network_loading).isShown());
        assertFalse(fragment.networkHint.isShown());

        System.setProperty("http.proxyPort", port);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        phone.step("tap:network_hint_empty_reload");
        settleUntil(() -> fragment.gridView.getCount() == 7);
        assertFalse(panel.isShown());
        assertEquals("drag-ocean", fragment.themePackages.get(0).getThemeID());
    }

    @Test
    public void appliedThemeIsFramedAndTheFrameMovesWhenAnotherIsApplied() throws Exception
    {
        server = Themes.startServer();
        PreferenceStore.putString("PREFERENCE_KEY_APPLIED_THEME_ID_V2", "free-forest");
        phone = new Phone();
        final RecommendThemeListFragment fragment = launch();
        settleUntil(() -> fragment.gridView.getCount() == 7);
        final ThemeListItemView[] cells = new ThemeListItemView[3];
        settleUntil(() -> {
            for (int i = 0; i < cells.length; i++)
            {
                cells[i] = (ThemeListItemView) fragment.gridView.getChildAt(i).findViewById(R.id.image);
                if (!(cells[i].getDrawable() instanceof BitmapDrawable))
                {
                    return false;
                }
            }
            return true;
        });
        assertEquals("free-forest", fragment.themePackages.get(1).getThemeID());
        assertTrue(framed(cells[1]));
        assertFalse(framed(cells[0]) || framed(cells[2]));

        ThemeManager.onThemeApplied("image-password-candy");
        phone.settle();
        assertTrue(framed(cells[2]));
        assertFalse(framed(cells[0]) || framed(cells[1]));
    }
}
