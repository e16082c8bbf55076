package com.torberio.fontsdk.bean;

/**
 * A font of the font list, as FontUtils.parseFont reads it from the server JSON.
 */
public class Font {
	private int fontId;
	private String fontKey;
	private String fontName;
	private long fontSize;
	private String userName;
	private String downloadUr;
	private String thumbnailUrl;
	private int lauguage;
	private boolean hot;
	private boolean isNew;
	private long downloadDate;
	private String backUpUrl;
	private String fontLocalPath;
	private String zhLocalPath;
	private String enLocalPath;
	private String thumbnailLocalPath;
	private boolean canDownload;
	private String fontPreviewImg;
	private boolean downloaded;

	/**
	 * The preview picture of a font on the font server, named by its key.
	 */
	public static String getFontPreviewImageUrl(String fontKey) {
		return "http://resources.example/font/preview/" + fontKey + ".png";
	}

	public int getFontId() {
		return fontId;
	}

	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	public String getFontKey() {
		return fontKey;
	}

	public void setFontKey(String fontKey) {
		this.fontKey = fontKey;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(long fontSize) {
		this.fontSize = fontSize;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDownloadUr() {
		return downloadUr;
	}

	public void setDownloadUr(String downloadUr) {
		this.downloadUr = downloadUr;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setLauguage(int lauguage) {
		this.lauguage = lauguage;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setDownloadDate(long downloadDate) {
		this.downloadDate = downloadDate;
	}

	public void setBackUpUrl(String backUpUrl) {
		this.backUpUrl = backUpUrl;
	}

	public void setFontLocalPath(String fontLocalPath) {
		this.fontLocalPath = fontLocalPath;
	}

	public void setZhLocalPath(String zhLocalPath) {
		this.zhLocalPath = zhLocalPath;
	}

	public void setEnLocalPath(String enLocalPath) {
		this.enLocalPath = enLocalPath;
	}

	public void setThumbnailLocalPath(String thumbnailLocalPath) {
		this.thumbnailLocalPath = thumbnailLocalPath;
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public void setFontPreviewImg(String fontPreviewImg) {
		this.fontPreviewImg = fontPreviewImg;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
