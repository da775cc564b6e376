/*
 * Toggles Bluetooth through the adapter on a tap and sets the switch texture from the adapter's
 * reported state, read again after each toggle.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.bluetooth.BluetoothAdapter;

import com.jalvaza.opengles2.ui.GLView;

/** Shows whether Bluetooth is on; a tap turns it the other way. */
public class BluetoothSwitchItem extends SwitchItem {

	BluetoothAdapter bluetoothAdapter;

	@Override
	public void onClick(GLView v) {
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
		} else {
			bluetoothAdapter.enable();
		}
		refreshState();
	}

	@Override
	void refreshState() {
		updateTexture(bluetoothAdapter.isEnabled());
	}
}
