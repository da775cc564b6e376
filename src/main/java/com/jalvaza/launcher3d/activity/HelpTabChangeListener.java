/*
 * Colours the two help tab labels on each tab switch: the selected tab gets 0xff52a5fe, the other
 * 0xff828080. Any tab id other than "tab1" or "tab2" leaves both unchanged.
 */
package com.jalvaza.launcher3d.activity;

import android.widget.TabHost;

class HelpTabChangeListener implements TabHost.OnTabChangeListener {
	final HelpActivity activity;
	HelpTabChangeListener(HelpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTabChanged(String tabId) {
		if ("tab1".equals(tabId)) {
			activity.tab1Label.setTextColor(0xff52a5fe);
			activity.tab2Label.setTextColor(0xff828080);
		} else if ("tab2".equals(tabId)) {
			activity.tab1Label.setTextColor(0xff828080);
			activity.tab2Label.setTextColor(0xff52a5fe);
		}	
	}

}
