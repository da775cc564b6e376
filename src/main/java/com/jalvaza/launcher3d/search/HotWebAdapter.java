/*
 * Adapts activity.recentSites, the saved sites plus an optional add tile, to the recent-sites
 * grid; each row shows a name, an icon and a delete button.
 */
package com.jalvaza.launcher3d.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.DisplayItem;
import com.show.launcher2.R;

class HotWebAdapter extends BaseAdapter{
	final  SearchActivity activity;
	HotWebAdapter(SearchActivity paramSearchActivity){
		this.activity=paramSearchActivity;
	}
	@Override
	public int getCount() {
		return activity.recentSites.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.recentSites.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		HotWebViewHolder viewHolder = null;
		// A new row looks up its three views once and stores them in a holder in its tag; a
		// recycled row reads the holder back.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_web_activity_search, arg2, false);
			viewHolder = new HotWebViewHolder(this);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_hot_web_activity_search);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_hot_web_activity_search);
			viewHolder.deleteView = (ImageView)convertView.findViewById(R.id.iv_delete_hot_web_activity_search);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (HotWebViewHolder)convertView.getTag();
		}
		DisplayItem item = activity.recentSites.get(arg0);
		viewHolder.titleView.setText(item.subtitle);
		// The delete icon's visibility is not set here; HotWebItemLongClickListener shows it and
		// SearchActivity.onBackPressed hides it.
		viewHolder.iconView.setImageBitmap(item.icon);
		// A fresh listener is bound every time, because a recycled row may now show a different
		// item.
		viewHolder.deleteView.setOnClickListener(new HotWebDeleteClickListener(this, item));
		return convertView;
	}

}
