/*
 * Shows a full-screen hint overlay built in code, not from a layout file. It is a vertical layout
 * with a background drawable and one image centred horizontally near the top. A click on the
 * layout dismisses it.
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

public class MiuiAutoLaunchHintActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		root.setBackgroundResource(R.drawable.mask_back_ground);

		root.setOrientation(LinearLayout.VERTICAL);

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.mask_open_auto_lanch);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The image sits 63 dp below the top, and dpToPx turns that into pixels for the current
		// screen density.
		param.topMargin = DisplayUtils.dpToPx(63.0F);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(imageView, param);

		setContentView(root);

		// The listener is on the root, which fills the window, so a click that reaches the root
		// finishes the activity.
		root.setOnClickListener(new AutoLaunchFinishListener(this));

		Logger.debug("MiuiAutoLaunchHintActivity onCreate");
	}

}
