package com.jalvaza.launcher3d.receiver;

/**
 * Callbacks for changes of the device state that the launcher's toggles show.
 */
public interface SystemStateListener {

	void onRingerModeChanged();

	void onBatteryChanged(int level, int scale);

	void onWifiStateChanged();

	void onConnectivityChanged();

	void onApnChanged();

	void onRotationChanged();
}
