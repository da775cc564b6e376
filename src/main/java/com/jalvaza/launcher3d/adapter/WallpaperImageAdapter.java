/*
 * Shows a list of image URLs, one ImageView per row, loading each through the shared ImageLoader
 * instance. A flag fixed at construction selects which of two display modes the loader uses for
 * every row; the two-argument constructor turns the flag on.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class WallpaperImageAdapter extends BaseAdapter {

	private Context context;

	private boolean rounded;

	private List<String> urls;

	public WallpaperImageAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		this.rounded = true;
	}

	public WallpaperImageAdapter(Context context, List<String> urls,
			boolean rounded) {

		this.context = context;
		this.urls = urls;

		this.rounded = rounded;
	}

	@Override
	public int getCount() {

		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WallpaperImageViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_wallpaper_item_list, parent, false);

			// The image view is found once on inflation and reused from the tag for recycled rows.
			holder = new WallpaperImageViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_wallpaper_item_list);

			convertView.setTag(holder);
		} else {
			holder = (WallpaperImageViewHolder) convertView.getTag();
		}

		// Both branches load through ImageLoader.getInstance(), so unlike the other adapters here
		// no loader is created per adapter.
		String url = urls.get(position);
		// the last argument selects the loader's display mode
		if (rounded) {
			ImageLoader.getInstance().displayUrl(url, holder.image, 4);
		} else {
			ImageLoader.getInstance().displayUrl(url, holder.image, 1);
		}

		return convertView;
	}

}
