package com.jalvaza.launcher3d.util;

import android.view.View;

/**
 * Makes the view visible when callback a fires; on b it sets the final visibility, then runs
 * endAction if present.
 */
final class VisibilityAnimatorListener implements com.b.a.b {
	final View view;
	final boolean visibleAtEnd;
	final Runnable endAction;

	VisibilityAnimatorListener(View view, boolean visibleAtEnd, Runnable endAction) {
		this.view = view;
		this.visibleAtEnd = visibleAtEnd;
		this.endAction = endAction;
	}

	@Override
	public void d(com.b.a.a_2 animation) {

	}

	@Override
	public void c(com.b.a.a_2 animation) {

	}

	public void b(com.b.a.a_2 animation) {
		if (visibleAtEnd) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}

		if (endAction != null) {
			endAction.run();
		}
	}

	public void a(com.b.a.a_2 animation) {
		view.setVisibility(View.VISIBLE);
	}
}
