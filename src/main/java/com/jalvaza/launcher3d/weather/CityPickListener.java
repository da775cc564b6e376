/*
 * Receives the city chosen in the city-picker activity and applies it to the weather widget. A
 * named city is posted with its weather id to the widget container's handler as a WeatherIdTask.
 * The fixed marker choice instead swaps in the picker's city map and starts a CityLocator, which
 * reports back through CitySelectCallback.
 */
package com.jalvaza.launcher3d.weather;

import android.app.Activity;
import android.content.Intent;

import com.jalvaza.launcher3d.ActivityResultHandler;
import com.jalvaza.launcher3d.Launcher;

import java.util.HashMap;

class CityPickListener implements ActivityResultHandler
{
	final WeatherWidget widget;
	final Launcher launcher;

	CityPickListener(WeatherWidget widget, Launcher launcher)
	{
		this.widget = widget;
		this.launcher = launcher;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		if (requestCode == Activity.RESULT_OK)
		{
			String text = data.getStringExtra("city");
			String id = null;
			if (!"自动定位".equals(text.trim()))
			{
				id = data.getStringExtra("weatherid");
				widget.container.getHandler().post(new WeatherIdTask(this, text, id));
			}
			else
			{
				HashMap hh = (HashMap) data.getSerializableExtra("weatherid");
				widget.cityIds = hh;

				CityLocator loc = new CityLocator(launcher);
				loc.setCallback(new CitySelectCallback(this, hh));
				loc.startLocating();

			}
		}
	}

	@Override
	public boolean canHandle(int requestCode)
	{
		// Matches the request code that WeatherWidget.onClick passes to startActivityForResult.
		return requestCode == 17914;
	}

}
