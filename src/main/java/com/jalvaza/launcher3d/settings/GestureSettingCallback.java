/*
 * Chooser callback for the gesture settings screen that writes the dialog's result into
 * LauncherPrefs for the gesture named by the key. Both methods set the list preference's summary
 * to the entry at index type followed by the chosen name, store a string and the type for that
 * gesture, then dismiss the dialog. onUriSelected stores an app's launch URI, while onTypeSelected
 * stores the picked label text itself. Any key not matched by a branch falls through to the
 * gesture-down settings.
 */
package com.jalvaza.launcher3d.settings;

import android.preference.ListPreference;

import com.jalvaza.launcher3d.LauncherPrefs;

class GestureSettingCallback implements ChooserCallback {
	
	final GestureSettingActivity activity;

	GestureSettingCallback(GestureSettingActivity activity) {
		this.activity = activity;
	}

	public void onUriSelected(AppChooserDialog dialog , String uri,
			String key, String name, int type) {
		ListPreference listPreference = (ListPreference) activity
				.findPreference(key);
		// type also serves as an index into the list's entries, so it must be below the entry
		// count; with type 2, entries {"A","B","C"} and name "Notes" the summary becomes "C
		// >Notes".
		listPreference.setSummary(listPreference.getEntries()[type] + " >"
				+ name);

		System.out.println("change uri --- > " + uri);

		if ("gesture_up".equals(key)) {
			LauncherPrefs.setGestureUpPkg(activity, uri);
			LauncherPrefs.setGestureUp(activity, type);
		} else if ("gesture_double_down".equals(key)) {
			LauncherPrefs.setGestureDoubleDownPkg(activity, uri);
			LauncherPrefs.setGestureDoubleDown(activity, type);
		} else if ("gesture_double_swipe_up".equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeUpPkg(activity, uri);
			LauncherPrefs.setGestureDoubleSwipeUp(activity, type);
		} else if ("gesture_double_swipe_down"
				.equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeDownPkg(activity, uri);
			LauncherPrefs.setGestureDoubleSwipeDown(activity, type);
		} else if ("gesture_double_swipe_zoom_out"
				.equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeZoomOutPkg(activity, uri);
			LauncherPrefs.setGestureDoubleSwipeZoomOut(activity, type);
		} else if ("gesture_double_swipe_zoom_in"
				.equals(key)) {
			LauncherPrefs.setGestureDoubleSwipeZoomInPkg(activity, uri);
			LauncherPrefs.setGestureDoubleSwipeZoomIn(activity, type);
		} else {
			LauncherPrefs.setGestureDownPkg(activity, uri);
			LauncherPrefs.setGestureDown(activity, type);
		}

		dialog.dismiss();
	}

	/**
	 * The parameters arrive in the same order as in onUriSelected; SearchItemClickListener passes
	 * the label as both typeName and resultName.
	 */
	public void onTypeSelected(AppChooserDialog dialog, String typeName,
			String listKey, String resultName, int typeid) {
		System.out.println("chagetype --- >" + typeid + " " + listKey);
		ListPreference listPreference = (ListPreference) activity
				.findPreference(listKey);
		// Same indexing rule as in onUriSelected: typeid must be a valid index into the entries.
		listPreference.setSummary(listPreference.getEntries()[typeid] + " >"
				+ resultName);
		if ("gesture_up".equals(listKey)) {
			// The same setter that stores a URI in onUriSelected receives label text here; from
			// the shown listeners the stored type is 1 for a label and 2 for a URI, which tells
			// the two apart.
			LauncherPrefs.setGestureUpPkg(activity, resultName);
			LauncherPrefs.setGestureUp(activity, typeid);
		} else if ("gesture_double_down"
				.equals(listKey)) {
			LauncherPrefs.setGestureDoubleDownPkg(activity, resultName);
			LauncherPrefs.setGestureDoubleDown(activity, typeid);
		} else if ("gesture_double_swipe_up"
				.equals(listKey)) {
			LauncherPrefs.setGestureDoubleSwipeUpPkg(activity, resultName);
			LauncherPrefs.setGestureDoubleSwipeUp(activity, typeid);
		} else if ("gesture_double_swipe_down"
				.equals(listKey)) {
			LauncherPrefs.setGestureDoubleSwipeDownPkg(activity, resultName);
			LauncherPrefs.setGestureDoubleSwipeDown(activity, typeid);
		} else if ("gesture_double_swipe_zoom_out"
				.equals(listKey)) {
			LauncherPrefs.setGestureDoubleSwipeZoomOutPkg(activity, resultName);
			LauncherPrefs.setGestureDoubleSwipeZoomOut(activity, typeid);
		} else if ("gesture_double_swipe_zoom_in"
				.equals(listKey)) {
			LauncherPrefs.setGestureDoubleSwipeZoomInPkg(activity, resultName);
			LauncherPrefs.setGestureDoubleSwipeZoomIn(activity, typeid);
		} else {
			LauncherPrefs.setGestureDownPkg(activity, resultName);
			LauncherPrefs.setGestureDown(activity, typeid);
		}
		// Closing the dialog here for every key means callers never need to dismiss it themselves.
		dialog.dismiss();
	}

}
