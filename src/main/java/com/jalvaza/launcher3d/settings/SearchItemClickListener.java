/*
 * Handles a tap on a fixed-label chooser cell by passing the label, the dialog's key and its type
 * to the callback's onTypeSelected; as with app cells, nothing happens when the key or the
 * callback is missing.
 */
package com.jalvaza.launcher3d.settings;

import android.view.View;

class SearchItemClickListener implements android.view.View.OnClickListener {
	
		final String label;
		
		final AppGridAdapter adapter;
		
		SearchItemClickListener(AppGridAdapter adapter , String label){
			this.adapter = adapter;
			this.label = label;
		}

		public void onClick(View arg0) {
			if (adapter.dialog.key != null && adapter.dialog.callback != null) {
				adapter.dialog.callback.onTypeSelected(adapter.dialog ,
						label, adapter.dialog.key, label,
						adapter.dialog.type);
			}
		}
	}
