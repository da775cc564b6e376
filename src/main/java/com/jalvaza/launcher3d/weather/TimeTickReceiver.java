/*
 * Refreshes the widget's clock, date and lunar date on each time broadcast that WeatherWidget
 * registers this receiver for.
 */
package com.jalvaza.launcher3d.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver
{
	final WeatherWidget widget;

	TimeTickReceiver(WeatherWidget widget)
	{
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		widget.updateClock();
		widget.updateDate();
		widget.updateLunarDate();
	}

}
