package com.torberio.fontsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torberio.fontsdk.FontConfig;
import com.torberio.fontsdk.bean.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

	@Test
	public void parseFontReadsTheServerJson() {
		Font font = FontUtils.parseFont("{\"id\":42,\"fontIdNo\":\"fz-001\",\"name\":\"Brush\",\"zipSize\":123456,"
				+ "\"userName\":\"alice\",\"zipUrl\":\"http://resources.example/font/a.zip\",\"preview\":\"http://resources.example/p.png\","
				+ "\"lau\":2,\"hot\":true,\"new\":true,\"dlDate\":99,\"thumbnailLocalPath\":\"/x\","
				+ "\"downloadurl\":\"http://resources.example/font/b.zip\"}");
		assertEquals(42, font.getFontId());
		assertEquals("fz-001", font.getFontKey());
		assertEquals("Brush", ReflectionHelpers.getField(font, "fontName"));
		assertEquals(123456L, (long) ReflectionHelpers.getField(font, "fontSize"));
		assertEquals(2, (int) ReflectionHelpers.getField(font, "lauguage"));
		assertTrue(ReflectionHelpers.getField(font, "hot"));
		// downloadurl wins over zipUrl
		assertEquals("http://resources.example/font/b.zip", font.getDownloadUr());
		assertTrue(ReflectionHelpers.getField(font, "canDownload"));
		assertEquals(Font.getFontPreviewImageUrl("fz-001"), ReflectionHelpers.getField(font, "fontPreviewImg"));
		// the thumbnail's local path is always the cache file named by the preview url
		assertEquals(FontConfig.cacheDir + FontUtils.md5("http://resources.example/p.png") + ".dat",
				ReflectionHelpers.getField(font, "thumbnailLocalPath"));

		// without fontIdNo the key is the id; an empty url cannot be downloaded
		font = FontUtils.parseFont("{\"id\":7,\"name\":\"Plain\",\"zipSize\":1,\"zipUrl\":\" \",\"preview\":\"\"}");
		assertEquals("7", font.getFontKey());
		assertFalse(ReflectionHelpers.getField(font, "canDownload"));

		assertNull(FontUtils.parseFont("not json"));
	}

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", FontUtils.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FontUtils.md5("abc"));
	}
}
