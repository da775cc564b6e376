/*
 * Filters the activity's search entries as the user types and switches between the hot-city grid
 * and the result list.
 */
package com.jalvaza.launcher3d.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CityNameWatcher implements TextWatcher {
	CityNameWatcher(ChooseCityActivity theActivity) {
		activity = theActivity;
	}
	final ChooseCityActivity activity;
	@Override  
    public void afterTextChanged(Editable arg0) {  
		// Clears and refills the list shared with SearchResultAdapter on every edit.
		activity.matchedCities.clear();
		for (int i = 0; i < activity.searchEntries.size(); i++) {
			String entry = activity.searchEntries.get(i);
			// Plain substring test, so typing "河北" matches every city in that province; empty text
			// matches all entries.
			if (entry.contains(activity.searchBox.getText().toString())) {
				activity.matchedCities.add(entry);
			}
		}
		// Non-empty text shows results and hides the grid; clearing the box restores the grid.
		if (activity.searchBox.getText().toString() != null && activity.searchBox.getText().toString().length() > 0) {
			activity.hotCityGrid.setVisibility(View.INVISIBLE);
			activity.searchList.setVisibility(View.VISIBLE);
		} else {
			activity.searchList.setVisibility(View.INVISIBLE);
			activity.hotCityGrid.setVisibility(View.VISIBLE);
		}
		// Needed because matchedCities was changed in place; without it the list keeps drawing
		// stale rows.
		activity.searchAdapter.notifyDataSetChanged();
    }  
  
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
              int after) {  
    }  
  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before,  
              int count) {  
    }  
  }
