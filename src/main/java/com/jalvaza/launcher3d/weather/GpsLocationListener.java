/*
 * Handles GPS updates for a CityLocator: each fix is reverse-geocoded into a locality-adminArea
 * string, after which both listeners are removed, a toast is shown and the callback receives the
 * city. When GPS is disabled it reports failure only if the network provider is already marked
 * unavailable, and when GPS goes out of service it registers the network listener again.
 */
package com.jalvaza.launcher3d.weather;

import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

class GpsLocationListener implements LocationListener {
	
	final CityLocator locator;

	GpsLocationListener(CityLocator l){
		this.locator = l;
	}
	
	@Override
	public void onLocationChanged(Location l) {
		if (l != null) {
			locator.longitude = l.getLongitude();
			locator.latitude = l.getLatitude();
			try {
				// Asks for at most one address; an empty result leaves both listeners registered,
				// so locating continues with the next fix, and an IOException is only printed,
				// with the same effect.
				locator.addresses = locator.geocoder.getFromLocation(locator.latitude, locator.longitude, 1);
				for (int i = 0; i < locator.addresses.size(); i++) {
					Address ad = locator.addresses.get(i);
					locator.cityName = ad.getLocality() + "-" + ad.getAdminArea();
					locator.locationManager.removeUpdates(locator.networkListener);
					locator.locationManager.removeUpdates(locator.gpsListener);
					Toast.makeText(locator.context, "定位成功", Toast.LENGTH_LONG).show();
					if (locator.callback != null) {
						locator.callback.onCityFound(locator.cityName);
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Failure is reported only when network is already down; otherwise only the flag is
		// cleared and the network listener may still succeed.
		if (!locator.networkAvailable) {
			if (locator.callback != null) {
				locator.callback.onLocationFailed(null);
			}
			locator.locationManager.removeUpdates(locator.networkListener);
			locator.locationManager.removeUpdates(locator.gpsListener);
			Toast.makeText(locator.context, "定位失败", Toast.LENGTH_LONG).show();
		}
		locator.gpsAvailable = false;
		System.out.println("last location 1 disabled--- >");
	}

	@Override
	public void onProviderEnabled(String provider) {
		System.out.println("last location enabled--- >");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// On out of service the network listener is registered again with no time or distance
		// limit.
		if (status == LocationProvider.OUT_OF_SERVICE) {
			locator.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locator.networkListener);
		}
	}

}
