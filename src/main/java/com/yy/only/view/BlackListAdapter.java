package com.yy.only.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.guide.BlackListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a SafetyStewardListView: each black-list entity's installed app icon and label.
 */
final class BlackListAdapter extends BaseAdapter {

	private List<BlackListEntity> blackList = new ArrayList<BlackListEntity>();

	final void setBlackList(List<BlackListEntity> blackList) {
		this.blackList = blackList;
	}

	final BlackListEntity getEntity(int position) {
		return blackList.get(position);
	}

	@Override
	public int getCount() {
		return blackList == null ? 0 : blackList.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_lockscreen_list_item, parent,
					false);
		}
		BlackListEntity entity = getEntity(position);
		TextView appNameText = (TextView) convertView.findViewById(R.id.cola_item_app_name);
		appNameText.setText(entity.mRealAppName);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.cola_item_app_icon);
		imageView.setImageDrawable(entity.getAppIcon());
		return convertView;
	}
}
