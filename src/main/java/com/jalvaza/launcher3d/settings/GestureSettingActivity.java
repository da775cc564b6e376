/*
 * Settings screen that sets an action for each of seven gestures (up, down, double down, and
 * double swipe up, down, zoom in and zoom out). LauncherPrefs stores each gesture's action as a
 * state number plus a string. On open, every ListPreference is filled from its stored state, and
 * its summary shows the current choice. Choosing value 1 opens a single-choice dialog over the
 * gesture_more array, value 2 opens AppChooserDialog with GestureSettingCallback as its callback,
 * and value 0 clears both stored values at once.
 */
package com.jalvaza.launcher3d.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.show.launcher2.R;

import java.net.URISyntaxException;

public class GestureSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
	private ListPreference gesturePreference;
	private ListPreference doubleDownPreference;
	/**
	 * Looks up the ListPreference, applies the stored state of the matching gesture and registers
	 * this activity as its listener. A key with no branch skips the state step but still gets the
	 * listener; a key missing from gesture_settings yields null and fails at
	 * setOnPreferenceChangeListener.
	 */
	private ListPreference findGesturePreference(String key) {
	    ListPreference pre = (ListPreference)findPreference(key);
	    
	    if ("gesture_up".equals(key)) {
	    	int state = LauncherPrefs.getGestureUp(this);
	    	applyGestureState(pre, state);
	    }
	    else if("gesture_down".equals(key)) {
	    	int state = LauncherPrefs.getGestureDown(this);
	    	applyGestureState(pre, state);
	    }
	    else if ("gesture_double_down".equals(key)) {
	    	int state = LauncherPrefs.getGestureDoubleDown(this);
	    	applyGestureState(pre, state);
	    }
	    else if ("gesture_double_swipe_up".equals(key)) {
	    	int state = LauncherPrefs.getGestureDoubleSwipeUp(this);
	    	applyGestureState(pre, state);
	    }
	    else if ("gesture_double_swipe_down".equals(key)) {
	    	int state = LauncherPrefs.getGestureDoubleSwipeDown(this);
	    	applyGestureState(pre, state);
	    }
	    else if ("gesture_double_swipe_zoom_in".equals(key)) {
	    	int state = LauncherPrefs.getGestureDoubleSwipeZoomIn(this);
	    	applyGestureState(pre, state);
	    }
	    else if ("gesture_double_swipe_zoom_out".equals(key)) {
	    	int state = LauncherPrefs.getGestureDoubleSwipeZoomOut(this);
	    	applyGestureState(pre, state);
	    }
	    pre.setOnPreferenceChangeListener(this);
	    return pre;
	}
	
	/**
	 * Must run after addPreferencesFromResource, so that every key resolves to a preference.
	 */
	private void initGesturePreferences() {
	    gesturePreference = findGesturePreference("gesture_up");
		gesturePreference = findGesturePreference("gesture_down");
		doubleDownPreference = findGesturePreference("gesture_double_down");
		
		findGesturePreference("gesture_double_swipe_up");
		findGesturePreference("gesture_double_swipe_down");
		findGesturePreference("gesture_double_swipe_zoom_in");
		findGesturePreference("gesture_double_swipe_zoom_out");
    }
	
	/**
	 * One callback object, shared by every AppChooserDialog opened from onPreferenceChange.
	 */
	ChooserCallback listener = new GestureSettingCallback(this);
	
	/**
	 * oldValue is the list value from before this change and goes to both dismiss listeners; title
	 * is a string resource id.
	 */
	private void showActionChooser(int title, final String key, final int oldValue) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		final String[] choices = getResources().getStringArray(R.array.gesture_more);
		int check = -1;
		// Finds the first choice equal to the gesture's stored string; the key test only picks
		// which stored string to compare. With choices a, b, c and b stored, check becomes 1; with
		// no match it stays -1 and nothing is pre-checked.
		for (int i = 0; i < choices.length; i++) {
			String c = choices[i];
			if ("gesture_up".equals(key)) {
				String pkg = LauncherPrefs.getGestureUpPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_down".equals(key)) {
				String pkg = LauncherPrefs.getGestureDownPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_double_down".equals(key)) {
				String pkg = LauncherPrefs.getGestureDoubleDownPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_double_swipe_up".equals(key)) {
				String pkg = LauncherPrefs.getGestureDoubleSwipeUpPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_double_swipe_down".equals(key)) {
				String pkg = LauncherPrefs.getGestureDoubleSwipeDownPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_double_swipe_zoom_in".equals(key)) {
				String pkg = LauncherPrefs.getGestureDoubleSwipeZoomInPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			} else if ("gesture_double_swipe_zoom_out".equals(key)) {
				String pkg = LauncherPrefs.getGestureDoubleSwipeZoomOutPkg(this);
				if (pkg != null && pkg.equals(c)) {
					check = i;
					break;
				}
			}
		}
		ad.setSingleChoiceItems(R.array.gesture_more, check
				, new GestureChoiceListener(this, key, choices));
		// Both cancelling the dialog and pressing its one button, whose label reads cancel, pass
		// the key and old value to a listener.
		ad.setOnCancelListener(new PreferenceCancelListener(this, key, oldValue));
		ad.setPositiveButton("取消", new PreferenceValueListener(this, key, oldValue));
		ad.show();
	}
	
	
	/**
	 * Maps a stored state to a list value and summary. State 0 shows entry 0; state 1 shows entry
	 * 1 plus the stored string; state 2 shows entry 2 plus the label of the app that the stored
	 * intent URI resolves to; state 3 shows entry 2 alone. Any other state leaves the preference
	 * untouched.
	 */
	private void applyGestureState(ListPreference pre, int state) {
		final String key = pre.getKey();
		switch (state) {
		case 0:
			pre.setValue(pre.getEntryValues()[0].toString());
			pre.setSummary(pre.getEntries()[0]);
			break;
		case 1:
			// The key picks which stored string to show, and a key not listed falls to the up
			// gesture's string.
			String pkg = "gesture_double_down".equals(key)?LauncherPrefs.getGestureDoubleDownPkg(this)
					:"gesture_down".equals(key)?LauncherPrefs.getGestureDownPkg(this)
					:"gesture_double_swipe_up".equals(key)?LauncherPrefs.getGestureDoubleSwipeUpPkg(this)
					:"gesture_double_swipe_down".equals(key)?LauncherPrefs.getGestureDoubleSwipeDownPkg(this)
					:"gesture_double_swipe_zoom_in".equals(key)?LauncherPrefs.getGestureDoubleSwipeZoomInPkg(this)
					:"gesture_double_swipe_zoom_out".equals(key)?LauncherPrefs.getGestureDoubleSwipeZoomOutPkg(this)
					:LauncherPrefs.getGestureUpPkg(this);
            pre.setValue(pre.getEntryValues()[1].toString());
            pre.setSummary(pre.getEntries()[1]+"->"+pkg);
            break;
		case 2:
			pkg = "";
			try {
				// For state 2 the stored string is an intent URI; parseUri rebuilds the Intent so
				// the package manager can look up its target activity.
				Intent intent = "gesture_double_down".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDoubleDownPkg(this), 0)
						:"gesture_down".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDownPkg(this), 0)
						:"gesture_double_swipe_up".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDoubleSwipeUpPkg(this), 0)
						:"gesture_double_swipe_down".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDoubleSwipeDownPkg(this), 0)
						:"gesture_double_swipe_zoom_in".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDoubleSwipeZoomInPkg(this), 0)
						:"gesture_double_swipe_zoom_out".equals(key)?Intent.parseUri(LauncherPrefs.getGestureDoubleSwipeZoomOutPkg(this), 0)
						:Intent.parseUri(LauncherPrefs.getGestureUpPkg(this), 0);
				// MATCH_DEFAULT_ONLY matches only activities that accept the default category. A
				// null result means nothing resolves, and the summary then asks for a new choice.
				ResolveInfo resolve = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (null != resolve) {
					ActivityInfo ai = resolve.activityInfo;
					// A resolve with no activityInfo leaves pkg empty, so the summary ends with
					// the bare arrow.
					if (null != ai) {
						pkg = ai.loadLabel(getPackageManager()).toString();
					}
				} else {
					pkg = "设置的应用已卸载，请重新选择";
				}
				
	            pre.setValue(pre.getEntryValues()[2].toString());
	            pre.setSummary(pre.getEntries()[2]+"->"+pkg);
			} catch (URISyntaxException e) {
				// A malformed URI skips both setValue and setSummary, so the preference keeps the
				// value it already had.
				e.printStackTrace();
			}
            break;
		// State 3 reuses entry index 2 but adds no app name to the summary.
		case 3:
            pre.setValue(pre.getEntryValues()[2].toString());
            pre.setSummary(pre.getEntries()[2]);
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preferences must be inflated before initGesturePreferences looks them up.
		addPreferencesFromResource(R.xml.gesture_settings);
		
		initGesturePreferences();
	}
	@Override
	public boolean onPreferenceChange(Preference pre, Object newValue) {
		// Only ListPreferences are handled. The method returns true for any preference, so the
		// framework stores the new value at once, before a chooser dialog has finished.
		if (pre instanceof ListPreference) {
			String key = pre.getKey();
			
			// data carries the gesture key and the chosen type to AppChooserDialog.
			Intent data = new Intent();
			// newValue is the entry value string, for example "2" becomes 2; a non-numeric string
			// would throw NumberFormatException.
			int newTypeValue = Integer.valueOf((String) newValue);
			data.putExtra("key", key);
			data.putExtra("type", newTypeValue);
			
			switch (newTypeValue) {
			case 1:
				// The preference has not yet stored the new value while this listener runs, so
				// getValue still returns the previous one.
				showActionChooser(R.string.gesture_more_launcher
						, key
						, Integer.valueOf(((ListPreference) pre).getValue()));
				break;
			case 2:
				AppChooserDialog chooserDialog = new AppChooserDialog(this, data);
				chooserDialog.setCallback(listener);
				chooserDialog.show();
				break;
			// Value 0 clears both the state and the stored string for the key, so
			// applyGestureState shows entry 0 on the next open.
			case 0:
				if ("gesture_double_down".equals(key)) {
					LauncherPrefs.setGestureDoubleDown(this, 0);
					LauncherPrefs.setGestureDoubleDownPkg(this, "");
				}
				else if ("gesture_down".equals(key)) {
					LauncherPrefs.setGestureDown(this, 0);
					LauncherPrefs.setGestureDownPkg(this, "");
				}
				else if ("gesture_up".equals(key)) {
					LauncherPrefs.setGestureUp(this, 0);
					LauncherPrefs.setGestureUpPkg(this, "");
				} else if ("gesture_double_swipe_up".equals(key)) {
					LauncherPrefs.setGestureDoubleSwipeUpPkg(this, "");
					LauncherPrefs.setGestureDoubleSwipeUp(this, 0);
				} else if ("gesture_double_swipe_down".equals(key)) {
					LauncherPrefs.setGestureDoubleSwipeDownPkg(this, "");
					LauncherPrefs.setGestureDoubleSwipeDown(this, 0);
				} else if ("gesture_double_swipe_zoom_out".equals(key)) {
					LauncherPrefs.setGestureDoubleSwipeZoomOutPkg(this, "");
					LauncherPrefs.setGestureDoubleSwipeZoomOut(this, 0);
				} else if ("gesture_double_swipe_zoom_in".equals(key)) {
					LauncherPrefs.setGestureDoubleSwipeZoomInPkg(this, "");
					LauncherPrefs.setGestureDoubleSwipeZoomIn(this, 0);
				}
				// Only the summary is set here; the framework stores the value itself once this
				// method returns true.
				pre.setSummary(((ListPreference) pre).getEntries()[0]);
				break;
			}
		}
		return true;
	}
}
