/*
 * Two checks: one on a widget provider's info, one on a span pair against maximum spans.
 */
package com.jalvaza.launcher3d;

import android.appwidget.AppWidgetProviderInfo;

public interface WidgetFilter {
	public boolean matches(AppWidgetProviderInfo widgetInfo);

	public boolean matches(int[] spanXY, int maxSpanX, int maxSpanY);
}
