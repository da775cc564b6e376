/*
 * Places a widget-lifecycle view on a workspace screen: it claims the view's cells, then adds the
 * view at index.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.opengles2.ui.GLView;

class PlaceLifecycleRunnable implements Runnable {
	final Launcher launcher;
	final WidgetLifecycle lifecycle;
	final ScreenLayout screen;
	final int index;
	
	PlaceLifecycleRunnable(Launcher launcher, WidgetLifecycle widget,
			ScreenLayout screen, int index) {
		this.launcher = launcher;
		this.lifecycle = widget;
		this.screen = screen;
		this.index = index;
	}	@Override
	public void run() {
		GLView v = (GLView) lifecycle;
		screen.occupyCellsOf((GLView)lifecycle);

		launcher.workspace.addToScreen(v, index);

		v.requestRedraw();
		
		// The transform is marked dirty before it is updated, so it is recomputed for the new
		// place. The view is then made not clickable, and a frame is requested.
		v.markTransformDirty();
		v.updateTransform();
		v.setNotClickable();
		
		launcher.launcherUi.requestRender();
	}
}
