/*
 * Feeds the search activity's current result list to its grid; every call reads
 * activity.searchResults afresh, so after that list is cleared, refilled or swapped for the
 * recent-apps list, a notifyDataSetChanged is enough to redraw.
 */
package com.jalvaza.launcher3d.config;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.settings.ViewHolder;
import com.show.launcher2.R;

/**
 * this adapter is extended from BaseAdapter, provide the data source to the
 * gridview
 */
class AppSearchAdapter extends BaseAdapter
{
	final AllAppsSearchActivity activity;
	LayoutInflater inflater;

	public AppSearchAdapter(AllAppsSearchActivity allappssearchactivity, Context context)
	{
		super();
		activity = allappssearchactivity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		// Reads the live list, so the count always matches whichever list the activity holds at
		// the moment.
		return activity.searchResults.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.searchResults.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when the result list changes.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflates a row only when no recycled view is offered, and caches its two child views in
		// a tag so later binds skip findViewById.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.searchbar_items, null);
			holder.label = (TextView) convertView.findViewById(R.id.apps_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.apps_icon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ResolveInfo firstPart = activity.searchResults.get(position);
		// Label and icon are loaded from the package manager on every bind, and the label is
		// trimmed of surrounding whitespace.
		String title = firstPart.activityInfo.loadLabel(activity.getPackageManager()).toString().trim();
		holder.icon.setImageDrawable(firstPart.activityInfo.loadIcon(activity.getPackageManager()));
		holder.label.setText(title);
		return convertView;
	}

}
