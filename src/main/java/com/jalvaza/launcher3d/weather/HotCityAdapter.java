/*
 * Feeds the activity's hotCityNames to the grid as centred white text views.
 */
package com.jalvaza.launcher3d.weather;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class HotCityAdapter extends BaseAdapter {
	HotCityAdapter(ChooseCityActivity theActivity) {
		activity = theActivity;
	}
	final ChooseCityActivity activity;
	
	@Override
	public int getCount() {
		// Read live, so the count reflects whatever loadCityList has appended.
		return activity.hotCityNames.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activity.hotCityNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		// A new view is built only when none is recycled; the TextView is its own tag, so a
		// recycled view is cast back from the tag.
		if (convertView == null) {
			textView = new TextView(activity);
			textView.setPadding(10, 10, 10, 10);
			textView.setTextColor(0xFFFFFFFF);
			textView.setGravity(Gravity.CENTER);
			convertView = textView;
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		// Runs for new and recycled views alike, replacing any old label.
		textView.setText(activity.hotCityNames.get(position));
		
		return convertView;
	}

}
