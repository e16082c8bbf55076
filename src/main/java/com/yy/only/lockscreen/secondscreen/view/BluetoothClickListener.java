/*
 * Switches the Bluetooth adapter on or off from a tool button. The button's selected state stands
 * for the current on/off value, and each click asks for the opposite.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

final class BluetoothClickListener implements View.OnClickListener {

	final ToolLineOne toolLine;

	BluetoothClickListener(ToolLineOne toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public void onClick(View v) {
		boolean state = !toolLine.bluetoothButton.isSelected();
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (state) {
				bluetoothAdapter.enable();
			} else {
				bluetoothAdapter.disable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The selection flips whether or not the adapter call threw, so the button follows the
		// click.
		toolLine.bluetoothButton.setSelected(!toolLine.bluetoothButton.isSelected());
	}
}
