package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yy.only.ad.activity.JavaScriptInterface;
import com.yy.only.ad.model.ActivityAdModel;
import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.Md5Util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebViewActivityTest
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

    private WebView open(Intent intent) throws Exception
    {
        phone.start(intent, -1);
        phone.settle();
        return (WebView) phone.topActivity().findViewById(
                phone.topActivity() instanceof HelpActivity ? R.id.ha_webview : R.id.activity_webview);
    }

    @Test
    public void helpOpensTheEntryItIsGivenOrTheWholeHelp() throws Exception
    {
        WebView page = open(new Intent(phone.topActivity(), HelpActivity.class).putExtra("KEY_HELP_INDEX_ID", 4));
        assertEquals("http://portal.example/help.html?id=4", shadowOf(page).getLastLoadedUrl());
        assertEquals("Help", ((TextView) phone.topActivity().findViewById(R.id.title_bar_title)).getText().toString());
        phone.step("back");
        page = open(new Intent(phone.topActivity(), HelpActivity.class));
        assertEquals("http://portal.example/help.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void longPressOnAnImageSavesItToTheAlbum() throws Exception
    {
        WebView page = open(new Intent(phone.topActivity(), WebViewActivity.class)
                .putExtra("KEY_URL", "http://portal.example/news.html").putExtra("KEY_TITLE", "News"));
        assertEquals("http://portal.example/news.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("LockClient") instanceof JavaScriptInterface);

        // The page is long-pressed (the activity is its long-click listener).
        WebViewActivity activity = (WebViewActivity) phone.topActivity();
        shadowOf(page).setHitTestResult(hit(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(activity.onLongClick(page));

        shadowOf(page).setHitTestResult(hit(WebView.HitTestResult.IMAGE_TYPE, "http://resources.example/icon/com.example.png"));
        assertTrue(activity.onLongClick(page));
        phone.settle();
        phone.step("tap:Save to the album");
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());

        shadowOf(page).setHitTestResult(hit(WebView.HitTestResult.IMAGE_TYPE, "http://resources.example/icon/missing.gif"));
        activity.onLongClick(page);
        phone.settle();
        phone.step("tap:Save to the album");
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
    }

    private static WebView.HitTestResult hit(int type, String url)
    {
        return ShadowWebView.createHitTestResult(type, url);
    }

    private ActivityWebViewActivity openActivityPage() throws Exception
    {
        ActivityAdModel ad = new ActivityAdModel();
        ad.setAdId(7);
        ad.setAdName("Spring");
        ad.setAdType(3);
        ad.setActivityUrl("http://portal.example/spring.html");
        // What AdBanner sends for a tapped activity ad.
        open(new Intent(phone.topActivity(), ActivityWebViewActivity.class).putExtra("KEY_ACTIVITY_AD_MODEL", ad));
        return (ActivityWebViewActivity) phone.topActivity();
    }

    /** The page shares through the bridge, which calls it on a thread of its own, and the user picks Qzone. */
    private void shareFromPage(ActivityWebViewActivity activity) throws Exception
    {
        Thread bridge = new Thread(() -> ((JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("LockClient"))
                .share("Spring", "New themes", "http://portal.example/spring.html", ""));
        bridge.start();
        bridge.join();
        phone.settle();
        phone.step("tap:Qzone");
    }

    @Test
    public void activityPageCountsASharedPageAndRetriesAFailedCount() throws Exception
    {
        ActivityWebViewActivity activity = openActivityPage();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://portal.example/spring.html?mid=" + Md5Util.md5(activity.mid) + "&encryptedMid="));
        assertEquals("Spring", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

        shareFromPage(activity);
        assertEquals(1, server.shareCount(Md5Util.md5(activity.mid)));
        assertEquals("javascript:onShareSuccess();", shadowOf(activity.webView).getLastLoadedUrl());

        // A count server that fails twice, then counts: the count is asked again until it succeeds.
        activity.webView.loadUrl(url);
        assertEquals(3, sharesAgainst(activity, 2));
        assertEquals("javascript:onShareSuccess();", shadowOf(activity.webView).getLastLoadedUrl());
        // One that always fails: three retries, then the page is not told.
        activity.webView.loadUrl(url);
        assertEquals(4, sharesAgainst(activity, 100));
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** Shares once with the count request answered 500 the first failures times; gives the requests made. */
    private int sharesAgainst(ActivityWebViewActivity activity, int failures) throws Exception
    {
        AtomicInteger requests = new AtomicInteger();
        HttpServer counter = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        counter.createContext("/", ex -> {
            byte[] body = "{\"status\":200,\"data\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(requests.incrementAndGet() <= failures ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        counter.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(counter.getAddress().getPort()));
        try
        {
            shareFromPage(activity);
        }
        finally
        {
            System.setProperty("http.proxyPort", port);
            counter.stop(0);
        }
        return requests.get();
    }

    @Test
    public void bridgeAnswersThePageAndLeadsToTheLockSetting() throws Exception
    {
        ActivityWebViewActivity activity = openActivityPage();
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(activity.webView).getJavascriptInterface("LockClient");
        assertEquals(4, bridge.getJsApiVersion());
        assertFalse(bridge.isLockScreenApplySuccess());
        PreferenceStore.putString("PREFERENCE_KEY_APPLIED_THEME_ID_V2", "pattern-blue");
        assertTrue(bridge.isLockScreenApplySuccess());
        PreferenceStore.putBoolean(activity.getString(R.string.enable_lock_fun), false);
        assertFalse(bridge.isLockScreenApplySuccess());
        assertFalse(bridge.openWechat());

        bridge.goToSetLockScreen();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("KEY_ACTION_CODE", -1));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
