/*
 * Shows a list of apps produced by a background scan thread that receives this activity, and opens
 * the system app-details settings page for a tapped app. onCreate loads a white list from
 * resources and sets up the list view before the scan starts.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.only.beauty2.R;
import com.yy.only.view.LockLoadingView;
import com.yy.only.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CloseOtherLockScreenActivity extends BasicActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	LockLoadingView loadingView;
	List<ApplicationInfo> appInfos;
	OtherLockAppAdapter adapter;
	/**
	 * Static, so it is shared across instances and reassigned on every onCreate.
	 */
	static String[] whiteList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_other_lockscreen_view);
		whiteList = this.getResources().getStringArray(R.array.lock_app_white_list);
		TitleBar.setTitle(this, getString(R.string.disable_other_lock));

		listView = (ListView) findViewById(R.id.cola_list_view);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		loadingView = (LockLoadingView) findViewById(R.id.cola_progress_bar);
		// Starts empty, and onItemClick looks entries up by row position, so its order has to
		// match the rows shown.
		appInfos = new ArrayList<ApplicationInfo>();
		new AppScanThread(this).start();
		findViewById(R.id.feed_back).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any failure to open the settings page, such as a bad position or no matching activity,
		// is silently ignored.
		try {
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", appInfos.get(position).packageName, null));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
}
