/*
 * Handles a pick in a gesture list dialog by looking up the tapped index in the values array it
 * was built with. It sets the list preference's summary to that list's second entry followed by
 * the chosen value, stores gesture type 1 and the value for the gesture named by the key, then
 * dismisses the dialog. A key that matches none of the seven gesture names updates only the
 * summary.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;

import com.jalvaza.launcher3d.LauncherPrefs;

class GestureChoiceListener implements DialogInterface.OnClickListener {
	
	final GestureSettingActivity activity;
	
	final String key;
	
	final String[] values;

	GestureChoiceListener(GestureSettingActivity activity, String key,
			String[] values) {
		this.activity = activity;
		this.key = key;
		this.values = values;
	}

	/**
	 * index is the tapped position and must lie within values, or values[index] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void onClick(DialogInterface arg0, int index) {
		System.out.println("click which --- >" + index);
		ListPreference listPreference = (ListPreference) activity
				.findPreference(key);
		// Entry index 1 is fixed here and matches the type 1 stored below; if entry 1 is "E1" and
		// values[index] is "v", the summary becomes "E1->v".
		listPreference.setSummary(listPreference.getEntries()[1] + "->"
				+ values[index]);
		if ("gesture_up".equals(key)) {
			LauncherPrefs.setGestureUp(activity, 1);
			LauncherPrefs.setGestureUpPkg(activity, values[index]);
		} else if ("gesture_down".equals(key)) {
			LauncherPrefs.setGestureDown(activity, 1);
			LauncherPrefs.setGestureDownPkg(activity, values[index]);
		} else if ("gesture_double_down".equals(key)) {
			LauncherPrefs.setGestureDoubleDown(activity, 1);
			LauncherPrefs.setGestureDoubleDownPkg(activity, values[index]);
		} else if ("gesture_double_swipe_up".equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeUpPkg(activity, values[index]);
			LauncherPrefs.setGestureDoubleSwipeUp(activity, 1);
		} else if ("gesture_double_swipe_down".equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeDownPkg(activity, values[index]);
			LauncherPrefs.setGestureDoubleSwipeDown(activity, 1);
		} else if ("gesture_double_swipe_zoom_out"
				.equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeZoomOutPkg(activity,
					values[index]);
			LauncherPrefs.setGestureDoubleSwipeZoomOut(activity, 1);
		} else if ("gesture_double_swipe_zoom_in".equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeZoomInPkg(activity,
					values[index]);
			LauncherPrefs.setGestureDoubleSwipeZoomIn(activity, 1);
		}
		// The dialog is closed for every key, including one that matched no branch.
		arg0.dismiss();
	}

}
