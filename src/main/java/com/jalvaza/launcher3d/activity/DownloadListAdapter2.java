/*
 * List adapter for the update rows of DownloadManagerActivity, backed by the list it was given, so
 * changes to that list appear after notifyDataSetChanged. Each row shows icon, title with version
 * change, size text and an update button whose DownloadClickListener carries that row's
 * DownloadItem.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.show.launcher2.R;

import java.util.ArrayList;

class DownloadListAdapter2 extends BaseAdapter {
	ArrayList<DownloadItem> items;
	Context context;
	final DownloadManagerActivity activity;

	/**
	 * items is a raw list; every element must be a DownloadItem or getView fails with a
	 * ClassCastException.
	 */
	public DownloadListAdapter2(DownloadManagerActivity activity, ArrayList items, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long start = System.currentTimeMillis();
		ViewHolder holder;
		// Row views are recycled: the holder is built once per inflated view and kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.download_manager_list_items, null);
			holder.title = (TextView) convertView.findViewById(R.id.donwload_appinfo);
			holder.icon = (ImageView) convertView.findViewById(R.id.download_appicon);
			holder.actionButton = (Button) convertView.findViewById(R.id.download_pause_continue);
			holder.version = (TextView) convertView.findViewById(R.id.download_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DownloadItem item = items.get(position);
		// A null entry leaves the recycled view showing whatever it showed before.
		if (item != null) {
			// Missing version name and icon are written back into the item itself, so later clicks
			// on it see the default icon too.
			if (item.versionName == null) {
				item.versionName = "1.0";
			}

			if (item.icon == null) {
				item.icon = activity.getResources().getDrawable(R.drawable.ic_launcher);
			}

			holder.icon.setImageDrawable(item.icon);
			holder.title.setSingleLine(false);
			holder.title.setTextSize(14.0f);
			holder.title.setText(item.title);
			// Overwrites the plain title set just above; e.g. title Foo, versionName 1.0, version
			// 1.2 gives "Foo\n1.0->1.2".
			holder.title.setText(item.title + "\n" + item.versionName + "->" + item.version);

			holder.version.setText(item.sizeText);
			holder.version.setTextSize(12.0f);
			holder.actionButton.setText("更新");
			
			// Widths are zero before a view's first layout, so a freshly inflated row gets screen
			// width minus 15; e.g. 720 with widths 96, 80 and 120 gives 409.
			holder.title.setWidth(Launcher.getScreenWidth() - (holder.icon.getWidth() + holder.version.getWidth() + holder.actionButton.getWidth() + 15));
			
			// A new listener on every bind keeps a recycled button tied to the current item.
			holder.actionButton.setOnClickListener(new DownloadClickListener(this, item));
		}
		System.out.println("get apk file item 1--- >" + position + " " + (System.currentTimeMillis() - start));
		return convertView;
	}

}
