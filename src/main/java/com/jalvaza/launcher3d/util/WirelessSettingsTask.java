/*
 * Opens the wireless settings screen. If that fails, it logs the error, shows a toast and opens
 * the general settings screen as a new task; a failure of that second attempt is ignored.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

final class WirelessSettingsTask implements Runnable{
	final Context context ;
	 WirelessSettingsTask(Context context){
		 this.context = context ;
	}
	
	@Override
	public void run() {
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.WIRELESS_SETTINGS");
			// No FLAG_ACTIVITY_NEW_TASK is added here, so this first attempt relies on the context
			// being able to start an activity without it.
			context.startActivity(intent);
		} catch (Exception e) {
			DebugLog.log("toggle exception --- >" + e);
			try {
				
				Intent intent = new Intent(Settings.ACTION_SETTINGS);  
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ToastUtils.showLong(context, "无法适配，请您手动设置");
                context.startActivity(intent);  
			} catch (Exception e2) {
			}
		}
	}
}
