/*
 * Adapts a list of ResolveInfo entries to dialog rows, each showing the entry's label and icon
 * loaded through the PackageManager; WallpaperChooser builds it on the same list it later reads by
 * position when a row is clicked.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

import java.util.List;

class ChooserAdapter extends BaseAdapter {

	private List<ResolveInfo> resolveInfos;
	final WallpaperChooser chooser;
	private Context context;
	private PackageManager packageManager;
	private LayoutInflater inflater;

	/**
	 * The list arrives as a raw type, so every element must be a ResolveInfo for the cast in
	 * getView to hold.
	 */
	public ChooserAdapter(WallpaperChooser wallpaperchooser,Context context,
			List list) {
		super();
		chooser = wallpaperchooser;
		resolveInfos = list;
		this.context = context;
		packageManager = context.getPackageManager();
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");

	}

	@Override
	public int getCount() {
		return resolveInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return resolveInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ResolveInfo resolveinfo = (ResolveInfo) getItem(i);
		// A recycled row is reused as it is, so the label, tag and icon below must be set again
		// for every position.
		if (view == null)
			view = inflater.inflate(R.layout.add_list_item, viewgroup, false);
		ImageView iconimaeview = (ImageView) view.findViewById(R.id.icon);
		TextView textview = (TextView) view.findViewById(R.id.text_name);
		textview.setTag(resolveinfo);
		textview.setText(resolveinfo.loadLabel(packageManager));
		iconimaeview.setBackgroundDrawable(resolveinfo
				.loadIcon(packageManager));
		return view;
	}

}
