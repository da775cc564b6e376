/*
 * Finds the device's city by registering a GPS listener and a network location listener, which
 * write their results back into this object's package-visible fields and report through a
 * LocationCallback. The listeners read geocoder, locationManager, context and callback from here,
 * so setCallback should be called before startLocating for results to reach the caller; the two
 * availability flags let each listener tell when both providers have failed.
 */
package com.jalvaza.launcher3d.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class CityLocator {
	
	double latitude;
	double longitude;
	
	 LocationManager locationManager;
	
	Geocoder geocoder;
	List<Address> addresses;
	String cityName;
	Context context;
	LocationCallback callback;
	
	boolean gpsAvailable = true;
	boolean networkAvailable = true;

	
	public CityLocator(Context context) {
		this.context = context;
	}

	LocationListener gpsListener = new GpsLocationListener(this);
	LocationListener networkListener = new NetworkLocationListener(this);

	public void startLocating(){
		this.geocoder = new Geocoder(context); 
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		boolean gpsRegistered = false;
		try {
			// GPS updates at most every 2000 ms or 50 m of movement; network updates without
			// limits. A provider that cannot be registered is treated as disabled.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000	,50, gpsListener);
			gpsRegistered = true;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
		} catch (Exception e){
			// If the GPS request throws, both providers are reported disabled, GPS first, so the
			// network listener then sees gpsAvailable false and reports the failure; if only the
			// network request throws, only network is marked down and GPS keeps running.
			if (!gpsRegistered) {
				gpsListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
			}
			networkListener.onProviderDisabled(LocationManager.NETWORK_PROVIDER);
		}
	}

	public void setCallback(LocationCallback c) {
		callback = c;
	}

}
