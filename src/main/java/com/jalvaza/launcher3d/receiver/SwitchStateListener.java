package com.jalvaza.launcher3d.receiver;

/**
 * Callbacks of the switcher widget for the device states its toggles show.
 */
public interface SwitchStateListener {

	void onConnectivityChanged();

	void onApnChanged();

	void onWifiStateChanged(int state, int previousState);

	void onFlashlightChanged();

	void onLockScreenChanged();

	void onBluetoothChanged();
}
