/*
 * Runs on the widget container's handler after a city is picked. When the picked name differs from
 * the shown one, it becomes the widget's city and weather is fetched with the picked id.
 */
package com.jalvaza.launcher3d.weather;

class WeatherIdTask implements Runnable
{
	final CityPickListener listener;
	final String cityName;
	final String weatherId;

	WeatherIdTask(CityPickListener listener, String cityName, String weatherId)
	{
		this.listener = listener;
		this.cityName = cityName;
		this.weatherId = weatherId;
	}

	@Override
	public void run()
	{
		String old = (String) listener.widget.cityView.getUserData();
		if (!cityName.equals(old))
		{
			listener.widget.setCity(cityName);
			listener.widget.fetchWeather(weatherId);
		}
	}

}
