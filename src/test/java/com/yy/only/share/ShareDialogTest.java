package com.yy.only.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.yy.only.diy.model.RecommendHistoryModel;
import com.yy.only.fragment.ThemeShareFragment;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.StringMemoryCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogTest
{
    private StubServer server;
    private Phone phone;

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
        phone = new Phone();
        phone.launch();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** The id of the home grid's theme at the index. */
    private String themeAt(int index) throws Exception
    {
        for (int i = 0; i < 20 && PreferenceStore.getString("KEY_RECOMMEND_LIST-1", "").isEmpty(); i++)
        {
            phone.step("wait");
        }
        return new Gson().fromJson(PreferenceStore.getString("KEY_RECOMMEND_LIST-1", ""), RecommendHistoryModel.class)
                .getList().get(index).getThemeID();
    }

    /** The result codes of the share result broadcasts so far. */
    private static List<Integer> shareResults()
    {
        List<Integer> codes = new ArrayList<Integer>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
        {
            if ("com.yy.only.ACTION_SHARE_RESULT".equals(intent.getAction()))
            {
                codes.add(intent.getIntExtra("KEY_SHARE_RESULT_CODE", -1));
            }
        }
        return codes;
    }

    private static String qzoneParams()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tencent");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pagerShareSavesTheSnapshotAndSharesTheUploadedImageToQzone() throws Exception
    {
        phone.step("tap:image#1");
        phone.step("tap:my_share");
        phone.step("tap:Save picture");
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());

        phone.step("tap:my_share");
        phone.step("tap:Qzone");
        assertEquals(1, server.uploadedImages().size());
        String image = "http://resources.example/upload/" + server.uploadedImages().iterator().next();
        assertTrue(qzoneParams(), qzoneParams().contains("themeImageUrl=" + URLEncoder.encode(image, "UTF-8")));
        assertEquals("[0]", shareResults().toString());
        assertTrue(phone.topWindow() == phone.topActivity().getWindow().getDecorView());

        // The same theme again: the uploaded image is shared without a second upload.
        phone.step("tap:image#1");
        phone.step("tap:my_share");
        phone.step("tap:Qzone");
        assertEquals(1, server.uploadedImages().size());
        assertEquals("[0, 0]", shareResults().toString());

        // Another theme with the network down: the upload fails and no share is sent.
        phone.step("tap:image#2");
        phone.step("tap:my_share");
        cutNetwork();
        phone.step("tap:Qzone");
        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
        assertEquals("[0, 0]", shareResults().toString());
    }

    /** Points every host at a loopback port nothing listens on. */
    private static void cutNetwork() throws IOException
    {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    @Test
    public void appliedThemeGetsTheShareOverlayAndItsDialog() throws Exception
    {
        String themeId = themeAt(4);
        phone.step("tap:image#4");
        phone.step("back");
        // The password screen hands back the applied theme; the notification dialog was shown before.
        PreferenceStore.putBoolean("PREFS_KEY_DID_SHOW_NOTIFICATION_PERMISSION_DIALOG", true);
        Activity home = phone.topActivity();
        shadowOf(home).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("KEY_THEME_APPLIED", true).putExtra("KEY_THEME_ID", themeId));
        phone.settle();
        assertTrue(shareFragmentShown(home));

        phone.step("tap:Save picture");
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());
        assertFalse(shareFragmentShown(home));
    }

    private static boolean shareFragmentShown(Activity activity)
    {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof ThemeShareFragment)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void weChatPosterGetsAHeaderWithAFetchCode() throws Exception
    {
        String themeId = themeAt(3);
        phone.step("tap:image#3");
        Intent poster = new Intent(phone.topActivity(), WeChatShareActivity.class).putExtra("KEY_SHARE_TYPE", 0)
                .putExtra("KEY_THEME_ID", themeId);
        phone.start(poster, -1);
        phone.settle();
        String shareImage = AppStorage.getImageCacheRoot() + "share.png";
        assertEquals(1497, BitmapFactory.decodeFile(shareImage).getHeight());

        phone.start(new Intent(poster).putExtra("KEY_FETCH_CODE", "K7Q2"), -1);
        phone.settle();
        assertEquals(1887, BitmapFactory.decodeFile(shareImage).getHeight());

        phone.start(new Intent(phone.topActivity(), WeChatShareActivity.class).putExtra("KEY_SHARE_TYPE", 1)
                .putExtra("KEY_SHARE_TITLE", "Spring").putExtra("KEY_SHARE_DESP", "New themes")
                .putExtra("KEY_SHARE_URL", "http://portal.example/spring.html").putExtra("KEY_SCENE", 1), -1);
        phone.settle();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WXAPI");
        assertTrue(sent.get(sent.size() - 1).msg.contains("scene=1 title=Spring"));
    }
}
