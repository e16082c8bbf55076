package com.yy.only.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of a ColorSelectorBar: the clicked index becomes the selection and its colour goes
 * to the bar's listener.
 */
final class ColorSelectListener implements AdapterView.OnItemClickListener {

	final ColorSelectorBar bar;

	ColorSelectListener(ColorSelectorBar bar) {
		this.bar = bar;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bar.selectedIndex = position;
		if (bar.listener != null) {
			bar.listener.onColorSelected(bar.colors[position]);
		}
	}
}
