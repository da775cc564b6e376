/*
 * Remembers the chosen all-apps search tab in the activity's preferences: tab1 stores 0 and tab2
 * stores 1 under allapps_search_tab. Any other tab id leaves the saved value unchanged.
 */
package com.jalvaza.launcher3d.activity;

import android.widget.TabHost;

class SearchTabChangeListener implements TabHost.OnTabChangeListener {
	final AllAppsSearchTabActivity activity;
	
	SearchTabChangeListener(AllAppsSearchTabActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onTabChanged(String tabId) {
			if (tabId.equals("tab1")) {
				// commit writes the preference synchronously on the calling thread.
				activity.preferences.edit().putInt("allapps_search_tab", 0).commit();
			} else if (tabId.equals("tab2")) {
				activity.preferences.edit().putInt("allapps_search_tab", 1).commit();
			}
		}
		
	}
