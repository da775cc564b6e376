/*
 * Adapts the current page of hot words (activity.hotWordPage, at most eight entries) to the
 * hot-list grid, showing each entry's subtitle as its text.
 */
package com.jalvaza.launcher3d.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.show.launcher2.R;

class HotListAdapter extends BaseAdapter{
	final  SearchActivity activity;
	HotListAdapter(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return activity.hotWordPage.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.hotWordPage.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		HotListViewHolder viewHolder = null;
		// Only a new row inflates the layout and caches the text view; a recycled row reuses the
		// holder stored in its tag, so only the text changes.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_hot_list_activity_search, arg2,false);
			viewHolder = new HotListViewHolder(this);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_item_search_hot_list_activity_search);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HotListViewHolder)convertView.getTag();
		}
		viewHolder.titleView.setText(activity.hotWordPage.get(arg0).subtitle);
		return convertView;
	}

}
