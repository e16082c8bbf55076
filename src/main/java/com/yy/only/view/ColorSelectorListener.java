package com.yy.only.view;

/**
 * Told which colour of a ColorSelectorBar was picked.
 */
public interface ColorSelectorListener {
	void onColorSelected(int color);
}
