/*
 * Turns connectivity broadcasts into the shared HttpConnectionStatus and two launcher preference
 * flags, one for available and one for mobile. When the new status is usable, it asks the launcher
 * to refresh its network state. The active network's type chooses Wi-Fi or mobile. For a mobile
 * network, the APN name decides between the WAP and NET statuses, and the proxy host decides when
 * the APN name is empty. HttpClientHelper is told about each Wi-Fi or mobile connection.
 * checkNetwork runs the same update on demand, without the refresh.
 */
package com.jalvaza.launcher3d.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpConnectionStatus.ConnectionStatus;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("net work change action --- >"
				+ intent.toUri(0));

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		updateConnectionStatus(context, networkInfo);
		// The context is cast to Launcher, so it must be the Launcher. The refresh runs only when
		// the updated status reports available.
		if (HttpConnectionStatus.getStatus().isAvailable()) {
			((Launcher) context).refreshNetworkState();
		}
	}

	private void updateConnectionStatus(Context context, NetworkInfo networkInfo) {
		if (networkInfo != null) {// 存在可用网络
			int networkType = networkInfo.getType();
			String apn = networkInfo.getExtraInfo();
			System.out.println("load flag network --- >"
					+ networkInfo.isAvailable());
			if (networkInfo
					.isAvailable()) {
				
				// The availability flag is set before the type is checked, so it is true for both
				// Wi-Fi and mobile networks.
				LauncherPrefs.setNetworkAvailable(context, true);
				if (networkType == ConnectivityManager.TYPE_WIFI) {// wifi网络
					HttpConnectionStatus
							.setStatus(ConnectionStatus.CONNECTION_WIFI);
					HttpClientHelper.onWifiConnected();
					
					LauncherPrefs.setNetworkMobile(context, false);
					
				} else {// 其他类型网络连接，如3G/2G/4G等
					LauncherPrefs.setNetworkMobile(context, true);
					
					// A missing or blank APN name falls back to the proxy host: any host means
					// WAP, and none means NET. Otherwise an APN such as "cmwap" contains "wap" and
					// gives WAP, while "cmnet" gives NET. The match is case-sensitive, so "CMWAP"
					// gives NET.
					if (apn == null || apn.trim().length() == 0) {
						String host;
						// From API 13 the host comes from the http.proxyHost system property;
						// earlier releases ask Proxy.getHost.
						if (Build.VERSION.SDK_INT >= 13) {
							host = System.getProperties().getProperty(
									"http.proxyHost");
						} else {
							host = Proxy.getHost(context);
						}
						HttpConnectionStatus
								.setStatus(host == null ? ConnectionStatus.CONNECTION_CMNET
										: ConnectionStatus.CONNECTION_CMWAP);
					} else if (apn.indexOf("wap") != -1) {
						HttpConnectionStatus
								.setStatus(ConnectionStatus.CONNECTION_CMWAP);
					} else {
						HttpConnectionStatus
								.setStatus(ConnectionStatus.CONNECTION_CMNET);
					}
					// Runs for all three mobile statuses, after the status has been set.
					HttpClientHelper.onMobileConnected();
				}
			} else {// 不可用网络
				// An inactive network and a null one end the same way: both flags are cleared and
				// the status becomes UNAVAILABLE.
				LauncherPrefs.setNetworkMobile(context, false);
				LauncherPrefs.setNetworkAvailable(context, false);
				HttpConnectionStatus
						.setStatus(ConnectionStatus.CONNECTION_UNAVAILABLE);
			}
		} else {// 不存在可用网络
			LauncherPrefs.setNetworkMobile(context, false);
			LauncherPrefs.setNetworkAvailable(context, false);
			HttpConnectionStatus
					.setStatus(ConnectionStatus.CONNECTION_UNAVAILABLE);
		}
	}

	/**
	 * Performs the same update as onReceive but skips the Launcher refresh, so any Context can be
	 * passed here.
	 */
	public void checkNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		updateConnectionStatus(context, networkInfo);
	}
}
