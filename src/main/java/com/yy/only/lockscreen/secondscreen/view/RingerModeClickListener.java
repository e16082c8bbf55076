/*
 * Steps the phone's ringer mode through vibrate, normal and silent on each click, then refreshes
 * the tool line's icon.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.yy.only.common.OnlyApplication;

final class RingerModeClickListener implements View.OnClickListener {

	final ToolLineOne toolLine;

	RingerModeClickListener(ToolLineOne toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public void onClick(View v) {
		// Cycles 0, 1, 2: 0 is vibrate, 1 normal, 2 silent. For example, from 2 the next click
		// gives 0, vibrate.
		toolLine.ringerMode = (toolLine.ringerMode + 1) % 3;
		try {
			AudioManager audioManager = (AudioManager) OnlyApplication.getInstance().getSystemService(
					Context.AUDIO_SERVICE);
			switch (toolLine.ringerMode) {
			case 0:
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
			case 1:
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;
			case 2:
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if the mode change threw, so the icon reflects ringerMode rather than the
		// system value.
		toolLine.updateRingerIcon();
	}
}
