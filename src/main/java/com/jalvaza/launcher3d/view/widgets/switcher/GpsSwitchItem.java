/*
 * GPS toggle: refreshState reads whether the GPS provider is enabled into gpsEnabled (1 or 0) and
 * into the icon. A tap spins the icon and then opens location settings. A long press opens those
 * settings directly only while the layer's search bar exists and is visible; otherwise it falls
 * back to the base long press.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalvaza.opengles2.ui.GLView;

public class GpsSwitchItem extends SwitchItem {

	LocationManager locationManager;
	int gpsEnabled;

	@Override
	public void onClick(GLView v) {

		System.out.println("gpsflag--->" + gpsEnabled);
		playAnimation(new GpsSettingsRunnable(this));
	}

	@Override
	public boolean onLongClick(GLView v) {
		boolean res;

		if (switcher.getLayer().getSearchBar() == null) {
			res = super.onLongClick(v);
			return res;
		} else if (switcher.getLayer().getSearchBar().isVisible2()) {

			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			switcher.getLayer().getLauncher().startActivity(intent);

			res = true;
			return res;
		} else {
			res = super.onLongClick(v);
			return res;
		}

	}

	@Override
	public void refreshState() {
		gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
		updateTexture(locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}
}
