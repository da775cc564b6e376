package com.jalvaza.launcher3d.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Receives Wi-Fi state and connectivity broadcasts and turns them into the two hooks.
 */
public abstract class ConnectivityListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			onWifiChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN),
					intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			onMobileChanged();
		}
	}

	public abstract void onMobileChanged();

	public abstract void onWifiChanged(int state, int lastWifiState);
}
