/*
 * Touch listener for ad views that never consumes events: it returns false for every action, so
 * the view's own click handling still runs.
 */
package com.jalvaza.launcher3d.activity;

import android.view.MotionEvent;
import android.view.View;

class TimeAdTouchListener implements View.OnTouchListener {
	
	final TimeAdActivity activity;
	TimeAdTouchListener(TimeAdActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return false;
		}
		return false;
	}
}
