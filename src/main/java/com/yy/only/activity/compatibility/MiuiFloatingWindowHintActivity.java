/*
 * Shows a full-screen hint overlay built in code. It is a vertical layout with a background
 * drawable and one image centred horizontally further down the screen. A click on the layout
 * dismisses it.
 */
package com.yy.only.activity.compatibility;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.only.activity.BasicActivity;
import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.Logger;

public class MiuiFloatingWindowHintActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		root.setBackgroundResource(R.drawable.mask_back_ground);
		root.setAlpha(25.0F);
		root.setOrientation(LinearLayout.VERTICAL);

		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setImageResource(R.drawable.mask_open_float_window);
		// The image sits 205 dp below the top, converted to pixels for the current screen density
		// by dpToPx.
		param1.topMargin = DisplayUtils.dpToPx(205.0F);
		param1.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(imageView, param1);

		setContentView(root);

		// The listener is on the root, which matches the parent in both directions, so a click
		// that reaches it finishes the activity.
		root.setOnClickListener(new FloatingWindowFinishListener(this));

		Logger.debug("MiuiFloatingWindowHintActivity onCreate");
	}
}
