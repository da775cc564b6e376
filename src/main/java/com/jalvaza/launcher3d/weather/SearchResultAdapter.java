/*
 * Feeds the activity's matchedCities to the result list, one inflated row per entry.
 */
package com.jalvaza.launcher3d.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.show.launcher2.R;

class SearchResultAdapter extends BaseAdapter {
	SearchResultAdapter(ChooseCityActivity theActivity) {
		activity = theActivity;
	}
	final ChooseCityActivity activity;
	
	@Override
	public int getCount() {
		// Read live from the list CityNameWatcher refills, so it changes after each
		// notifyDataSetChanged.
		return activity.matchedCities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activity.matchedCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		// The row layout is inflated with attachToRoot false, as the list attaches it; the inner
		// TextView is cached as the tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listivew_activity_choose_city, parent, false);
			textView = (TextView) convertView.findViewById(R.id.tv_item_listview_activity_choose_city);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		// Runs for new and recycled rows alike, so a reused row never shows its old entry.
		textView.setText(activity.matchedCities.get(position));
		
		return convertView;
	}

}
