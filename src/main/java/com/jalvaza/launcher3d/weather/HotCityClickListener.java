/*
 * Turns a tap on the hot-city grid into the activity's result and closes it.
 */
package com.jalvaza.launcher3d.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HotCityClickListener implements AdapterView.OnItemClickListener {
	HotCityClickListener(ChooseCityActivity theActivity) {
		activity = theActivity;
	}
	final ChooseCityActivity activity;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selectedCity = activity.hotCityNames.get(position);
		Intent data = new Intent();
		// Position 0 is the fixed first entry, for which the whole name-to-id map is sent under
		// "weatherid" instead of a single id.
		if (position == 0) {
			data.putExtra("city", selectedCity);
			data.putExtra("weatherid", activity.cityWeatherIds);
		} else {
			data.putExtra("city", selectedCity);
			// Yields null if the name is not in the map.
			data.putExtra("weatherid", activity.cityWeatherIds.get(selectedCity));
		}
		
		activity.setResult(Activity.RESULT_OK, data);
		
		activity.finish();
	}
}
