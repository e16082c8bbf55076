package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

/**
 * Holder pairing a label string with its view.
 */
final class ToolItem {
	String label;
	View view;
}
