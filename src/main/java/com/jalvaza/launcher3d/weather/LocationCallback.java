/*
 * Receives the outcome of CityLocator: a found city or a failure.
 */
package com.jalvaza.launcher3d.weather;

public interface LocationCallback {
	
	public void onLocationFailed(String key);
	public void onCityFound(String key);
}
