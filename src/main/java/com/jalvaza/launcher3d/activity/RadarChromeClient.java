/*
 * Web chrome client for the radar page that answers every geolocation prompt by granting the
 * asking origin.
 */
package com.jalvaza.launcher3d.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class RadarChromeClient extends WebChromeClient {
	final RadarActivity activity;
	RadarChromeClient(RadarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The second argument grants access; false as the third means the choice is not retained
		// for later prompts.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
}
