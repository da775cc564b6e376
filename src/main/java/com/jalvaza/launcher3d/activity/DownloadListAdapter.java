/*
 * Binds parent installedItems to list rows, each showing the app icon, label with version, and an
 * uninstall button wired to UninstallClickListener. The constructor registers the activity's
 * packageCallback with the launcher only when no callback is set yet, so an earlier registration
 * is kept. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.jalvaza.launcher3d.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.show.launcher2.R;

	class DownloadListAdapter extends BaseAdapter {

		final DownloadManagerActivity activity;
		public DownloadListAdapter(DownloadManagerActivity activity) {
			this.activity = activity;
			if (Launcher.getInstance().getPackageCallback() == null) {
				Launcher.getInstance().setPackageCallback(activity.packageCallback);
			}
		}

		@Override
		public int getCount() {
			return activity.installedItems.size();
		}
	
		@Override
		public Object getItem(int arg0) {
			return activity.installedItems.get(arg0);
		}
	
		@Override
		public long getItemId(int arg0) {
			// Position doubles as the id, so ids shift when the list changes.
			return arg0;
		}
		
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
				ViewHolder holder;
				if (arg1 == null) {
					holder = new ViewHolder();
					arg1 = LayoutInflater.from(activity.context).inflate(R.layout.download_manager_list_items, null);
					holder.title = (TextView) arg1.findViewById(R.id.donwload_appinfo);
					holder.icon = (ImageView) arg1.findViewById(R.id.download_appicon);
					holder.actionButton = (Button) arg1.findViewById(R.id.download_pause_continue);
					holder.version =  (TextView) arg1.findViewById(R.id.download_percent);
					arg1.setTag(holder);
				} else {
					holder = (ViewHolder) arg1.getTag();
				}
				DownloadItem item = activity.installedItems.get(arg0);
				holder.icon.setImageDrawable(item.icon);
				// A missing or empty version is overwritten in the item itself with "1.0", so the
				// default stays after the row is bound.
				if (item.version == null|| item.version.equals("")) {
					item.version = "1.0";
				}
				holder.title.setText(item.label + "\n" + item.version);
				holder.actionButton.setText("卸载");
				// Keeps the button from taking focus away from the list row.
				holder.actionButton.setFocusable(false);
				
				// A new listener per bind makes a recycled row act on the item it currently shows.
				holder.actionButton.setOnClickListener(new UninstallClickListener(DownloadListAdapter.this,
						item));
				return arg1;
		}
	}
