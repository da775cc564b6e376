/*
 * Static helpers that read and switch device settings: auto-rotate, Wi-Fi, ringer mode and mobile
 * data. Mobile-data state and switching go through reflection on ConnectivityManager's internal
 * service or on TelephonyManager, and each failure is printed before a fallback is used. Above
 * KitKat, the mobile-data toggle only opens wireless settings. The static busy flag lets
 * toggleWifi refuse a new toggle until a failure or setBusy(false) clears it.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemToggles{

	 static boolean busy ;
	/**
	 * Writes 1 or 0 to ACCELEROMETER_ROTATION through the Launcher singleton's resolver. The
	 * context is used only for the toast shown on failure, for example a SecurityException when
	 * the app may not write system settings.
	 */
	public static void setAutoRotate(Context context, boolean autoRotate) {
		int on = autoRotate ? 1 : 0;
		try {
			Settings.System.putInt(Launcher.getInstance()
					.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, on);
		} catch (Exception e) {
			ToastUtils.showLong(context,"无法设置");
		}
	}
	
	
	
	public static void setBusy(boolean busy2) {
		busy = busy2 ;
	}




	/**
	 * 获取当前移动网络是否开启
	 */
	@SuppressWarnings("unchecked")
	public static boolean isDataEnabled(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		Class<TelephonyManager> c = (Class<TelephonyManager>) tm.getClass();
		Method m;
		try {

			// getDeclaredMethod looks only at the runtime class itself, so a method inherited from
			// a superclass is not found; that case and any invoke failure return false.
			m = c.getDeclaredMethod("getDataEnabled");

			if (m != null) {
				return (Boolean) m.invoke(tm);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void toggleWifi(Context context) {
		// While busy is set, the call returns at once, so a second toggle is not started.
		if(busy)return ;
		busy = true ;
		try {
			
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// The target state comes from the state read now; the task receives it together with
			// the manager.
			boolean enable = !wifiManager.isWifiEnabled();
			new Thread(new WifiToggleTask(enable,wifiManager)).start();
		} catch (Exception e) {
			// busy is cleared only here, on failure, or through setBusy.
			busy = false ;
		}
	}

	/**
	 * Any failure, such as a missing service, reads as Wi-Fi off.
	 */
	public static boolean isWifiEnabled2(Context context) {
		boolean isWifiEnable = false;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			isWifiEnable = wifiManager.isWifiEnabled();
		} catch (Exception e) {
		}
		return isWifiEnable;
	}

	public static int toggleRingerMode(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// The ringer modes cycle silent (0) to normal (2), vibrate (1) to silent, and normal to
		// vibrate. Vibrate types 0 and 1 (ringer and notification) are turned off only when
		// switching to silent.
		switch (audioManager.getRingerMode()) {
		// Silent
		case 0:
			audioManager.setRingerMode(2);// Normal
			audioManager.setVibrateSetting(0, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(1, AudioManager.VIBRATE_SETTING_ON);

			break;
		case 1:// Vibrate
			audioManager.setRingerMode(0);
			audioManager.setVibrateSetting(0, AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(1, AudioManager.VIBRATE_SETTING_OFF);
			break;
		case 2:// Normal
			audioManager.setRingerMode(1);
			audioManager.setVibrateSetting(0, AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(1, AudioManager.VIBRATE_SETTING_ON);
			break;
		default:
			break;
		}
		DebugLog.log("ring mode --- >" + audioManager.getRingerMode());
		// The returned value is the mode read back after the change, not the mode that was
		// requested.
		return audioManager.getRingerMode();

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static boolean isMobileDataEnabled(Context context) {
		// At or below KitKat, it reads the hidden getMobileDataEnabled through
		// ConnectivityManager's mService field, then tries a second lookup. Newer levels, or a
		// failure in both attempts, fall back to isDataEnabled.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
			ConnectivityManager connectMgr = ((ConnectivityManager) context
					.getSystemService("connectivity"));
			try {
				Class cmcls = Class.forName(((Object) connectMgr).getClass()
						.getName());
				Field mServiceField = cmcls.getDeclaredField("mService");
				mServiceField.setAccessible(true);
				Object iConnMgr = mServiceField.get(connectMgr);
				Class iConnMgrcls = Class.forName(iConnMgr.getClass()
						.getName());
				Method m = iConnMgrcls.getDeclaredMethod("getMobileDataEnabled",
						new Class[0]);
				m.setAccessible(true);
				return (Boolean) m.invoke(iConnMgr, new Object[0]);	
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			try {
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				Method get = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled",
						void.class);
				return (Boolean) get.invoke(conn, new Object[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return isDataEnabled(context);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void toggleMobileData(Context context) {
		// Above KitKat nothing is switched directly; wireless settings open only when the call
		// comes from the Launcher and its dock menu is visible.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (context instanceof Launcher
					&& Launcher.getInstance().getDockMenu() != null
					&& Launcher.getInstance().getDockMenu().getVisibility() == View.VISIBLE) {
				Launcher.getInstance()
						.getLauncherUi()
						.post(new WirelessSettingsTask(context));
			}
			
		} else {
			// Below API level 10 the user gets a toast, and the method returns without sending the
			// broadcast.
			if (Build.VERSION.SDK_INT < 10) {
				ToastUtils.showLong(context, "您的系统版本过低，请手动设置APN上网");
				return;
			}
			try {
				Class cmcls;
				Class iConnMgrcls;
				Field mServiceField;
				Method m;
				Object iConnMgr;

				// The new state is the inverse of what isMobileDataEnabled reports, so each call
				// flips it.
				boolean enable = !isMobileDataEnabled(context);
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService("connectivity");
				
				try {
					cmcls = Class.forName(conn.getClass().getName());
					mServiceField = cmcls.getDeclaredField("mService");
					mServiceField.setAccessible(true);
					iConnMgr = mServiceField.get(conn);
					iConnMgrcls = Class.forName(iConnMgr.getClass().getName());
					m = iConnMgrcls.getDeclaredMethod("setMobileDataEnabled",
							new Class[] { Boolean.TYPE });
					m.setAccessible(true);
					m.invoke(iConnMgr, new Object[] { Boolean.valueOf(enable) });				
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				DebugLog.log("mobile changed --- >" + e);
			}
		}

		// This broadcast goes out after both the settings path and the reflection path, even when
		// the switch failed.
		context.sendBroadcast(new Intent("switch_apn_intent"));
	}

}
