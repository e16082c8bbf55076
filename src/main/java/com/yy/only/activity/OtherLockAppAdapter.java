/*
 * List adapter that shows the label and icon of each ApplicationInfo in the activity's appInfos.
 * It reuses row views and reads the list again on every call, so changes show on the next refresh.
 */
package com.yy.only.activity;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.beauty2.R;

final class OtherLockAppAdapter extends BaseAdapter {
	final CloseOtherLockScreenActivity activity;

	OtherLockAppAdapter(final CloseOtherLockScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are drawn before appInfos is set.
		return activity.appInfos == null ? 0 : activity.appInfos.size();
	}

	@Override
	public final Object getItem(int position) {
		// Each item is its own position as a boxed integer; getView reads the data from appInfos
		// directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		// A row is inflated only when none is given to reuse; a reused row keeps its views and
		// gets a new name and icon.
		if (view == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.other_lockscreen_list_item, null);
		}
		ApplicationInfo appInfo = activity.appInfos.get(position);
		TextView appNameText = (TextView) convertView.findViewById(R.id.cola_item_app_name);
		appNameText.setText(appInfo.loadLabel(activity.getPackageManager()));
		ImageView imageView = (ImageView) convertView.findViewById(R.id.cola_item_app_icon);
		imageView.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
		imageView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
