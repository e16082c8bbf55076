/*
 * Turns Wi-Fi on or off from a tool button and then flips the button's selection.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.yy.only.common.OnlyApplication;

final class WifiClickListener implements View.OnClickListener {

	final ToolLineOne toolLine;

	WifiClickListener(ToolLineOne toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public void onClick(View v) {
		boolean state = !toolLine.wifiButton.isSelected();
		try {
			WifiManager wifiManager = (WifiManager) OnlyApplication.getInstance().getSystemService(
					Context.WIFI_SERVICE);
			// Calls setWifiEnabled only when the radio is not already in the wanted state, so
			// repeated clicks don't resend a request.
			if (state) {
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
			} else {
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flips even when the Wi-Fi call threw, so the button follows the click.
		toolLine.wifiButton.setSelected(!toolLine.wifiButton.isSelected());
	}

}
