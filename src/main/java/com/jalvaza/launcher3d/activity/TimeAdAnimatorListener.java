/*
 * Finishes the fly-out of one ad view: at animation end it hides the view, builds a service intent
 * from the AppEntry in its tag, starts that service, then removes the view from the ad frame.
 * Start, cancel and repeat events do nothing.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.nineoldandroids.animation.Animator;

class TimeAdAnimatorListener implements Animator.AnimatorListener {
	final TimeAdActivity activity;
	final View view;
	TimeAdAnimatorListener(TimeAdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

	// Called when the animation ends: hide the view, start the install service and drop the view
	@Override
	public void onAnimationEnd(Animator animator) {
		this.view.setVisibility(View.INVISIBLE);
		// The tag must be an AppEntry; otherwise the cast throws before the service starts.
		AppEntry apkItem = (AppEntry) this.view.getTag();
		Intent intent = activity.buildLaunchIntent(apkItem);
		activity.startService(intent);
		this.activity.frameLayout.removeView(this.view);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

}
