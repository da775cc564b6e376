package com.jalvaza.launcher3d.activity;

import android.view.View;

class TimeAdScaleUpdateListener implements com.b.a.am {
	final TimeAdActivity activity;
	final View view;
	TimeAdScaleUpdateListener(TimeAdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void a(com.b.a.af animation) {
		if (!this.activity.isOldSdk) {
			this.view.setPivotX(view.getMeasuredWidth() * 0.5f);
			this.view.setPivotY(view.getMeasuredHeight() * 0.5f);
			this.view.setScaleX((Float) animation.h());
			this.view.setScaleY((Float) animation.h());
		} else {
			// Older platforms go through the animation library's view helper
			com.b.c.a_2.b(view, view.getMeasuredWidth() * 0.5f);
			com.b.c.a_2.c(view, view.getMeasuredHeight() * 0.5f);
			com.b.c.a_2.d(view, (Float) animation.h());
			com.b.c.a_2.e(view, (Float) animation.h());
		}	
	}
}
