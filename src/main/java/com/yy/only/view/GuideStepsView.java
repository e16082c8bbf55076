package com.yy.only.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;

/**
 * A titled list of guide steps with a close button that tells the dismiss callback.
 */
public class GuideStepsView {

	private LinearLayout view;
	private LinearLayout stepsContainer;

	public GuideStepsView(Context context, DismissCallback callback) {
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.guide_steps_view, null);
		stepsContainer = (LinearLayout) view.findViewById(R.id.guide_steps_container);
		view.findViewById(R.id.guide_steps_close).setOnClickListener(new GuideStepsCloseClickListener(callback));
	}

	public final void setTitle(String title) {
		((TextView) view.findViewById(R.id.guide_steps_title)).setText(title);
	}

	public final void addStep(String step) {
		TextView stepView = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.guide_steps_item,
				stepsContainer, false);
		stepView.setText(step);
		stepsContainer.addView(stepView);
	}

	public final LinearLayout getView() {
		return view;
	}
}
