package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.yy.only.common.OnlyApplication;

import java.lang.reflect.Method;

final class MobileDataClickListener implements View.OnClickListener {

	final ToolLineOne toolLine;

	MobileDataClickListener(ToolLineOne toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public void onClick(View v) {
		boolean state = !toolLine.dataButton.isSelected();
		try {
			ConnectivityManager conn = (ConnectivityManager) OnlyApplication.getInstance().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			Class<?> conService = conn.getClass();
			// setMobileDataEnabled is looked up by reflection on the manager's runtime class; any
			// failure is printed, and the button is left as it was.
			Method systemApi = conService.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			systemApi.invoke(conn, state);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		toolLine.dataButton.setSelected(!toolLine.dataButton.isSelected());
	}

}
