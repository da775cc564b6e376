/*
 * Flips Wi-Fi to the opposite of its current state on a tap, then sets the texture from the state
 * WifiManager reports.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.net.wifi.WifiManager;

import com.jalvaza.opengles2.ui.GLView;

/** Shows whether Wi-Fi is on; a tap turns it the other way. */
public class WifiSwitchItem extends SwitchItem {

	WifiManager wifiManager;

	@Override
	public void onClick(GLView v) {
		wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
		refreshState();
	}

	@Override
	void refreshState() {
		updateTexture(wifiManager.isWifiEnabled());
	}
}
