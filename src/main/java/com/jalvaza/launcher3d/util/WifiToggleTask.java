/*
 * Flips the Wi-Fi state on a worker thread. The decision uses the state read here, not the enable
 * value, which is only logged.
 */
package com.jalvaza.launcher3d.util;

import android.net.wifi.WifiManager;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

final class  WifiToggleTask implements Runnable{
	 final boolean enable ;
	 final WifiManager wifiManager ;
	
	 WifiToggleTask(boolean enable,WifiManager wifiManager){
		this.enable = enable ;
		this.wifiManager = wifiManager ;
	}
	@Override
	public void run() {
		DebugLog.log("wifi changed --- >" + enable + " "
				+ wifiManager.isWifiEnabled());
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		} else {
			wifiManager.setWifiEnabled(true);
		}
	}
}
