package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

/**
 * Contract for a tool panel piece that exposes its root view and can hide itself.
 */
public interface ToolPanelView {

	public View getView();

	public void hide();

}
