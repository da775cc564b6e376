/*
 * Implements SystemStateListener, but only the connectivity callback does anything. It logs the
 * NetworkInfo for mobile and Wi-Fi from the ConnectivityManager of the Launcher singleton; the
 * other callbacks are empty.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.receiver.SystemStateListener;

public class ConnectivityChangeListener implements SystemStateListener{

	@Override
	public void onRingerModeChanged() {
		
	}

	@Override
	public void onBatteryChanged(int level, int scale) {
	}

	@Override
	public void onWifiStateChanged() {
	}

	@Override
	public void onConnectivityChanged() {
		// This depends on Launcher.getInstance() being non-null whenever the callback fires.
		ConnectivityManager conn = (ConnectivityManager) Launcher.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		DebugLog.log("connectivity have changed --- >" + conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)+" "+conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI));

	}


	@Override
	public void onApnChanged() {
		
		
	}




	@Override
	public void onRotationChanged() {
		
		
	}

}
