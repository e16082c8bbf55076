package com.yy.only.view;

import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.p;

import java.io.File;

/**
 * When the player's head picture has been downloaded to file, decodes it into the head view.
 */
final class HeadDownloadCallback extends p<Void> {

	final LolAchievementPopupWindow window;
	final File file;
	final LolAchievementPopupWindow.LolHeadImageView head;

	HeadDownloadCallback(LolAchievementPopupWindow window, File file, LolAchievementPopupWindow.LolHeadImageView head) {
		this.window = window;
		this.file = file;
		this.head = head;
	}

	@Override
	public void a(Void response) {
		head.setHeadBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
}
