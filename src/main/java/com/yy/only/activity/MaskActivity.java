/*
 * Shows a full-screen guide overlay whose kind comes from the KEY_OF_MASK_TYPE extra, compared
 * with ordinals of Action. The floating-window and auto-launch kinds build a layout in code with
 * one centred guide image and a click listener on the whole overlay. Any other value shows a
 * dialog layout filled from the title and content extras. Back presses are ignored, so the overlay
 * closes only through its click listeners, and destroying it clears the guide handler held by
 * SafetyStewardGuideController.
 */
package com.yy.only.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.guide.Action;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.Logger;

/**
 * 提示层Activity
 */
public class MaskActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which is compared with the ordinals like any other value.
		int type = getIntent().getIntExtra("KEY_OF_MASK_TYPE", 0);

		if (type == Action.ACTION_SETUP_FLOAT_WINDOW.ordinal()) {
			LinearLayout maskLayout = new LinearLayout(this);
			maskLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			maskLayout.setBackgroundResource(R.drawable.mask_back_ground);
			maskLayout.setAlpha(0.1f * 250);
			maskLayout.setOrientation(LinearLayout.VERTICAL);

			ImageView guideImage = new ImageView(this);
			guideImage.setImageResource(R.drawable.mask_open_float_window);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The image sits 205 dp below the top here and 63 dp in the auto-launch case,
			// converted to pixels for the current density.
			layoutParams.topMargin = DisplayUtils.dpToPx(205.0f);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			maskLayout.addView(guideImage, layoutParams);

			setContentView(maskLayout);
			maskLayout.setOnClickListener(new MaskCloseClickListener(this));

		} else if (type == Action.ACTION_SETUP_AUTO_LAUNCH.ordinal()) {
			LinearLayout maskLayout = new LinearLayout(this);
			maskLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			maskLayout.setBackgroundResource(R.drawable.mask_back_ground);
			maskLayout.setOrientation(LinearLayout.VERTICAL);

			ImageView guideImage = new ImageView(this);
			guideImage.setImageResource(R.drawable.mask_open_auto_lanch);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = DisplayUtils.dpToPx(63.0f);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			maskLayout.addView(guideImage, layoutParams);

			setContentView(maskLayout);
			maskLayout.setOnClickListener(new MaskDismissClickListener(this));
		} else {
			setContentView(R.layout.dialog_mask_guide_layout);
			// Title and content come straight from the extras; either is null if the caller did
			// not supply it.
			String title = getIntent().getStringExtra("KEY_OF_TITLE");
			String content = getIntent().getStringExtra("KEY_OF_CONTENT");

			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);

			TextView contentView = (TextView) findViewById(R.id.content);
			contentView.setText(content);

			View okView = findViewById(R.id.ok_button);
			okView.setOnClickListener(new MaskExitClickListener(this));
		}
		Logger.debug("test start onCreate");
	}

	/**
	 * Left empty so the back key cannot dismiss the overlay.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, whichever click listener closed the overlay.
		SafetyStewardGuideController.clearGuideHandler();
		super.onDestroy();
	}
}
