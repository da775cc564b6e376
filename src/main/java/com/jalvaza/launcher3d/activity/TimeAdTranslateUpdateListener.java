package com.jalvaza.launcher3d.activity;

import android.view.View;

class TimeAdTranslateUpdateListener implements com.b.a.am {
	final TimeAdActivity activity;
	final int deltaX, deltaY;
	final View view;
	final int width, height;
	TimeAdTranslateUpdateListener(TimeAdActivity activity, int deltaX, int deltaY, View view, int width, int height) {
		this.activity = activity;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.view = view;
		this.width = width;
		this.height = height;
	}
	@Override
	public void a(com.b.a.af animation) {
		float value = (Float) animation.h();
		int dx = (int) (deltaX * value);
		int dy = (int) (value * deltaY);
		if (activity.isOldSdk) {
			view.layout(view.getLeft() + dx, view.getTop() + dy, view.getLeft() + dx + width, view.getTop() + dy + height);
			view.invalidate();
		} else {
			view.setTranslationX(dx);
			view.setTranslationY(dy);
			view.invalidate();
		}
	}

}
