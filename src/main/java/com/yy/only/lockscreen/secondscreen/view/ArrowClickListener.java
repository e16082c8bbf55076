/*
 * Collapses the second-screen panel when the arrow is clicked, using the controller's animated
 * slide.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

final class ArrowClickListener implements View.OnClickListener {

	final SecondScreenController controller;

	ArrowClickListener(SecondScreenController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.collapse();
	}

}
