/*
 * Writes a map of ComponentName keys to package-name strings into the private preferences file
 * "appsmap2". Each key is stored as its flattened string.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

class AppIconSaveRunnable implements Runnable {
	final AppIconMapper mapper;
	final Context context;
	final HashMap iconMap;
	
	AppIconSaveRunnable(AppIconMapper mapper, Context context, HashMap iconMap) {
		this.mapper = mapper;
		this.context = context;
		this.iconMap = iconMap;
	}	@Override
	public void run() {
		SharedPreferences sp = context.getSharedPreferences(
				"appsmap2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Clearing first replaces the whole file, so entries missing from iconMap are dropped. An
		// empty map leaves the file empty.
		editor.clear();

		ComponentName cn;
		String packageName;
		for (Iterator it = iconMap.keySet().iterator(); it.hasNext();) {
			cn = (ComponentName) it.next();
			packageName = (String) iconMap.get(cn);
			editor.putString(cn.flattenToString(), packageName);
		}

		// commit() writes synchronously, so the clear and every put are stored together before run
		// returns.
		editor.commit();

	}
}
