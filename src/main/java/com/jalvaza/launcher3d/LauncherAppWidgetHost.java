/*
 * Widget host that wraps each widget in a LauncherAppWidgetHostView and drops its cached views
 * whenever it stops listening.
 */
package com.jalvaza.launcher3d;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {

	Launcher launcher;

	public LauncherAppWidgetHost(Launcher launcher, int hostId) {

		super(launcher, hostId);

		this.launcher = launcher;

	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		// The widget id and provider info are not used; every view created here is the same
		// launcher subclass.
		LauncherAppWidgetHostView v = new LauncherAppWidgetHostView(context);
		return v;
	}

	@Override
	protected void onProvidersChanged() {

	}

	@Override
	public void stopListening() {
		super.stopListening();
		// clearViews, inherited from AppWidgetHost, discards the host's views once listening has
		// stopped.
		clearViews();
	}
}
