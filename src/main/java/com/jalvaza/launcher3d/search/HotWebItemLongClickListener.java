/*
 * The first long press on a recent site turns on edit mode. It reveals the delete icon on each
 * visible tile that has an address, so the add tile gets none.
 */
package com.jalvaza.launcher3d.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.show.launcher2.R;

class HotWebItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final  SearchActivity activity;
	HotWebItemLongClickListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if(!activity.editMode){
			activity.editMode = true;
			int childCount = activity.hotWebGrid.getChildCount();
			for(int i = 0; i < childCount; i++){
				View view = activity.hotWebGrid.getChildAt(i);
				try {
					ImageView deleteView = (ImageView)view.findViewById(R.id.iv_delete_hot_web_activity_search);
					// Any exception from a child is swallowed and only skips that tile.
					if(activity.recentSites.get(i).title != null){
						deleteView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		}
		// Returning true consumes the long press, so the grid does not also fire a click.
		return true;
	}
	
}
