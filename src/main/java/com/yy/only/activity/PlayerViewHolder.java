/*
 * Holds the cached name, icon and time views for one player row, together with its
 * LolPlayerChooseActivity.
 */
package com.yy.only.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayerViewHolder {
	final LolPlayerChooseActivity activity;
	TextView nameView;
	ImageView iconView;
	TextView timeView;

	PlayerViewHolder(LolPlayerChooseActivity activity) {
		this.activity = activity;
	}
}
