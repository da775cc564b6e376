/*
 * Handles the result of city location. The first dash-separated part of the found name, minus one
 * trailing suffix character, becomes the widget's city, and its id comes from the picker's map. A
 * failed location fetches weather with no id.
 */
package com.jalvaza.launcher3d.weather;

import java.util.HashMap;

class CitySelectCallback implements LocationCallback
{
	final CityPickListener listener;
	final HashMap cityIds;

	CitySelectCallback(CityPickListener listener, HashMap cityIds)
	{
		this.listener = listener;
		this.cityIds = cityIds;
	}

	@Override
	public void onCityFound(String city)
	{
		// A name shaped like "X市-Y" yields "X".
		String[] citys = city.split("-");
		String c = citys[0];
		if (c.endsWith("市"))
		{
			c = c.substring(0, c.length() - 1);
		}
		String old = (String) listener.widget.cityView.getUserData();
		if (!c.equals(old))
		{
			listener.widget.setCity(c);
			listener.widget.fetchWeather((String) cityIds.get(c));
		}
		System.out.println("onclick weather -- >" + city);
	}

	@Override
	public void onLocationFailed(String info)
	{
		// fetchWeather sends a null id as "0".
		listener.widget.fetchWeather(null);
	}

}
