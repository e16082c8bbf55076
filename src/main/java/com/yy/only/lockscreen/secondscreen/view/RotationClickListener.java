/*
 * Toggles the system accelerometer-rotation setting from a tool button and flips the button.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.yy.only.common.OnlyApplication;

final class RotationClickListener implements View.OnClickListener {

	final ToolLineOne toolLine;

	RotationClickListener(ToolLineOne toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public void onClick(View v) {
		boolean state = !toolLine.rotationButton.isSelected();
		try {
			ContentResolver resolver = OnlyApplication.getInstance().getContentResolver();
			Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			// Selecting the button writes 0 and deselecting writes 1.
			Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, state ? 0 : 1);
			// Notifies observers of that setting's URI so they read the new value.
			resolver.notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flips even when writing the setting threw, for example without permission.
		toolLine.rotationButton.setSelected(!toolLine.rotationButton.isSelected());
	}

}
