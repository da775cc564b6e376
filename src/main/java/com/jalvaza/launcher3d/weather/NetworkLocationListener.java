/*
 * Handles network-provider updates for a CityLocator with the same steps as the GPS listener:
 * reverse-geocode the fix into a locality-adminArea string, stop both listeners, notify the
 * callback, then show a toast. When the network provider is disabled it takes part in the same
 * shared failure check, using the GPS flag instead of the network one.
 */
package com.jalvaza.launcher3d.weather;

import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

class NetworkLocationListener implements LocationListener {

	final CityLocator locator;

	NetworkLocationListener(CityLocator c) {
		locator = c;
	}

	@Override
	public void onLocationChanged(Location l) {
		locator.longitude = l.getLongitude();
		locator.latitude = l.getLatitude();
		try {
			locator.addresses = locator.geocoder.getFromLocation(locator.latitude, locator.longitude, 1);
			for (int i = 0; i < locator.addresses.size(); i++) {
				Address ad = locator.addresses.get(i);
				locator.cityName = ad.getLocality() + "-" + ad.getAdminArea();
				locator.locationManager.removeUpdates(locator.networkListener);
				locator.locationManager.removeUpdates(locator.gpsListener);
				if (locator.callback != null) {
					locator.callback.onCityFound(locator.cityName);
				}
				Toast.makeText(locator.context, "定位成功", Toast.LENGTH_LONG).show();	
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		System.out.println("last location disabled--- >" + provider);
		// Mirror of the GPS case: the failure is reported by whichever provider is disabled
		// second, once both flags are down.
		if (!locator.gpsAvailable) {
			if (locator.callback != null) {
				locator.callback.onLocationFailed(null);
			}
			locator.locationManager.removeUpdates(locator.networkListener);
			locator.locationManager.removeUpdates(locator.gpsListener);
			Toast.makeText(locator.context, "定位失败", Toast.LENGTH_LONG).show();
		}
		locator.networkAvailable = false;
	}


	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
