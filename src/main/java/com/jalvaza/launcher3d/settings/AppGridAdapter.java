/*
 * Supplies the chooser dialog's grid cells, reading the dialog's type and the list for that type
 * on every call instead of keeping its own copy. Type 2 cells show an app's label and icon and
 * report the pick as a launch Intent URI; type 1 cells show a fixed label and report it by text;
 * any other type yields no cells. Cells are recycled through a ViewHolder stored as each view's
 * tag.
 */
package com.jalvaza.launcher3d.settings;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

class AppGridAdapter extends BaseAdapter {

	final AppChooserDialog dialog;
	
	private Context context;	
	
	public AppGridAdapter(AppChooserDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}

	/**
	 * The count must come from the same list that getView indexes for this type, or getView would
	 * read past its end.
	 */
	public int getCount() {
		if (dialog.type == 2) {
			return dialog.resolveInfos.size();
		} else if (dialog.type == 1) {
			return dialog.chooserItems.size();
		}
		return 0;
	}

	/**
	 * Returns null for any type other than 1 or 2, which only happens when getCount is 0.
	 */
	public Object getItem(int position) {
		if (dialog.type == 2) {
			return dialog.resolveInfos.get(position);
		} else if (dialog.type == 1) {
			return dialog.chooserItems.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The layout is inflated only for a new view; a recycled view already carries its
		// ViewHolder in its tag, which saves the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.searchbar_items, null);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.apps_name);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.apps_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		switch (dialog.type) {
		case 2:
			ResolveInfo info = dialog.resolveInfos.get(position);
			// info is null when resolveActivity found no activity; that cell is left unfilled and
			// gets no click listener.
			if (info != null) {
				String label = info.activityInfo.loadLabel(
						AppGridAdapter.this.context.getPackageManager())
						.toString().trim();
				viewHolder.icon.setImageDrawable(info.activityInfo
						.loadIcon(AppGridAdapter.this.context
								.getPackageManager()));
				viewHolder.label.setText(label);
				viewHolder.label.setTextColor(Color.BLACK);
				// A new listener is attached on every bind, so a recycled cell reports the entry
				// it now shows.
				convertView.setOnClickListener(new AppItemClickListener(this,
						info, label));
			}
			break;
		case 1:
			ChooserItem chooser = dialog.chooserItems.get(position);
			if (chooser != null) {
				String name = chooser.label;
				int iconRes = chooser.iconRes;
				int value = chooser.value;
				viewHolder.label.setTextColor(Color.BLACK);
				if (name != null) {
					viewHolder.label.setText(name);
				}
				// An iconRes above zero is used as the icon's background drawable; zero or below
				// falls back to the default icon drawable.
				if (iconRes > 0) {
					viewHolder.icon.setBackgroundResource(iconRes);
				} else {
					viewHolder.icon.setBackgroundResource(R.drawable.icon);
				}
				// Type 1 clicks carry only the label text.
				convertView.setOnClickListener(new SearchItemClickListener(this, name));

			}
			break;
		}
		return convertView;
	}


}
