package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.appinfo.AppEntry;

class TimeAdAnimatorListener implements com.b.a.b {
	final TimeAdActivity activity;
	final View view;
	TimeAdAnimatorListener(TimeAdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(com.b.a.a_2 animator) {
		
	}

	// Called when the animation ends: hide the view, start the install service and drop the view
	@Override
	public void b(com.b.a.a_2 animator) {
		this.view.setVisibility(View.INVISIBLE);
		AppEntry apkItem = (AppEntry) this.view.getTag();
		Intent intent = activity.buildLaunchIntent(apkItem);
		activity.startService(intent);
		this.activity.frameLayout.removeView(this.view);
	}

	@Override
	public void c(com.b.a.a_2 animator) {
		
	}

	@Override
	public void d(com.b.a.a_2 animator) {
		
	}

}
