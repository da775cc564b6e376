/*
 * Turns a tap on a search result into the activity's result and closes it.
 */
package com.jalvaza.launcher3d.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	SearchResultClickListener(ChooseCityActivity theActivity) {
		activity = theActivity;
	}
	final ChooseCityActivity activity;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selectedCity = activity.matchedCities.get(position);
		Intent data = new Intent();
		// Keeps the part before the first hyphen: "石家庄-河北" gives "石家庄", the key used in
		// cityWeatherIds; a name that itself holds a hyphen is cut short and its lookup returns
		// null.
		data.putExtra("city", selectedCity.split("-")[0]);
		data.putExtra("weatherid", activity.cityWeatherIds.get(selectedCity.split("-")[0]));
		activity.setResult(Activity.RESULT_OK, data);
		
		activity.finish();
	}
}
