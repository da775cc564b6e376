/*
 * Marks the widget's cells as occupied in the screen layout, then adds the widget to the workspace
 * at cellIndex. Unlike PlaceLifecycleRunnable, it requests no redraw or render itself.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.widget.AppWidgetView;
import com.jalvaza.launcher3d.view.ScreenLayout;

/** Places a widget view on the workspace. */
class PlaceWidgetRunnable implements Runnable {
	final Launcher launcher;
	final ScreenLayout screen;
	final AppWidgetView widget;
	final int cellIndex;
	
	PlaceWidgetRunnable(Launcher launcher, ScreenLayout screen,
			AppWidgetView widget, int cellIndex) {
		this.launcher = launcher;
		this.screen = screen;
		this.widget = widget;
		this.cellIndex = cellIndex;
	}
	
	@Override
	public void run() {
		screen.occupyCellsOf(widget);
		launcher.workspace.addToScreen(widget, cellIndex);
	}
}
