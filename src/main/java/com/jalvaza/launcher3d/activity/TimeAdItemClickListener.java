/*
 * Sends one clicked ad view to install, refills its slot from the saved snapshot, then removes
 * every entry in usedAdInfoList from adInfoList, the same steps the clear button runs for all ads.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.jalvaza.launcher3d.appinfo.AppEntry;

class TimeAdItemClickListener implements View.OnClickListener {
	final TimeAdActivity activity;
	final View view;
	final TimeAdSnapshot adItem;
	TimeAdItemClickListener(TimeAdActivity activity, View view, TimeAdSnapshot adItem) {
		this.activity = activity;
		this.view = view;
		this.adItem = adItem;
	}
	@Override
	public void onClick(View v) {
		this.activity.animateToInstall(this.view);
		this.activity.placeSlot(this.adItem);
		for (int i = 0; i < this.activity.usedAdInfoList.size(); i++) {
			AppEntry info = this.activity.usedAdInfoList.get(i);
			this.activity.adInfoList.remove(info);
		}
	}

}
