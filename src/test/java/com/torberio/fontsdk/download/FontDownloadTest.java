package com.torberio.fontsdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torberio.fontsdk.FontConfig;
import com.torberio.fontsdk.net.HttpHelper;
import com.torberio.fontsdk.net.StreamCallback;
import com.torberio.fontsdk.util.FontUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import host.Themes;
import stubserver.StubServer;

/**
 * The font SDK's HTTP calls against the stand-in server, reached through the proxy settings as on
 * a proxied mobile network (network type 3).
 */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTest {
	private static final String FONT = "http://resources.example/font/DejaVuSans.zip";
	private static final String SMALL_FONT = "http://resources.example/font/DejaVuSansMono.zip";
	private static final String FONT_LIST = "http://resources.example/font/getFontList.do?index=0&count=2";

	private StubServer server;
	private final List<Message> messages = new ArrayList<Message>();
	private final HttpHelper http = new HttpHelper(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		server = Themes.startServer();
		FontConfig.networkType = 3;
		// A mobile network named as a phone names it (with the proxy settings DownloadThread finds type
		// 3) and a mounted card.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(mobile);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
		FontConfig.networkType = -1;
	}

	/** A download thread run: it tells its start (1), then hands the body to a StreamWriteTask. */
	private DownloadThread download(String url, String savePath) {
		DownloadThread owner = new DownloadThread(RuntimeEnvironment.getApplication());
		owner.url = url;
		owner.savePath = savePath;
		owner.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		owner.run();
		shadowOf(Looper.getMainLooper()).idle();
		return owner;
	}

	private static byte[] served(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	@Test
	public void getWritesTheFontZipThroughStreamWriteTask() throws Exception {
		// No save path: Download/<md5 of the url> on external storage
		DownloadThread owner = download(FONT, null);
		String path = Environment.getExternalStorageDirectory() + "/Download/" + FontUtils.md5(FONT);
		assertEquals(path, owner.savePath);
		byte[] zip = served(FONT);
		assertArrayEquals(zip, Files.readAllBytes(new File(path).toPath()));
		assertEquals(zip.length, owner.totalLength);
		Message done = messages.get(messages.size() - 1);
		assertEquals(2, done.what);
		assertEquals(path, done.obj);
		assertEquals(1, messages.get(0).what);
		// progress every 160 KB
		assertEquals(4, messages.get(1).what);

		// A smaller file saved over it leaves nothing of the old one
		messages.clear();
		download(SMALL_FONT, path);
		assertArrayEquals(served(SMALL_FONT), Files.readAllBytes(new File(path).toPath()));
		assertEquals(2, messages.get(messages.size() - 1).what);

		// A missing file calls nothing back after the start
		messages.clear();
		download("http://resources.example/font/NoSuchFont.zip", path + "-missing");
		assertEquals(1, messages.size());
		assertTrue(!new File(path + "-missing").exists());
	}

	@Test
	public void postAndPostFormReadTheReply() throws Exception {
		final StringBuilder body = new StringBuilder();
		http.request(FONT_LIST, null, new StreamCallback() {
			@Override
			public void onStream(InputStream is, long length) {
				try {
					body.append(new String(is.readAllBytes(), "UTF-8"));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}, false);
		assertEquals(2, new JSONObject(body.toString()).getJSONArray("data").length());

		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("lang", "zh-cn");
		form.put("name", "黑体 & co");
		JSONObject reply = new JSONObject(HttpHelper.postForm(FONT_LIST, form, "UTF-8"));
		assertEquals(200, reply.getInt("status"));
		assertEquals("DejaVuSans-Bold", reply.getJSONArray("data").getJSONObject(0).getString("name"));
		// anything but 200 gives null
		assertNull(HttpHelper.postForm("http://resources.example/font/NoSuchFont.zip", form, "UTF-8"));

		// no network: nothing is requested
		FontConfig.networkType = -1;
		try {
			http.request(FONT_LIST, null, null, true);
			fail();
		} catch (HttpException e) {
			assertEquals("Http NoAvailable", e.getMessage());
		}
	}
}
