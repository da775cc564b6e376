/*
 * Shows wallpaper categories as rows with a picture and a title, following the same pattern as the
 * theme category list. Each bind cycles a background color from ThemeJsonParser.COLORS by
 * position. It then asks the adapter's own ImageLoader to load the category image into the same
 * view.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.show.launcher2.R;

import java.util.List;

public class WallpaperClassifyAdapter extends BaseAdapter {

	private Context context;

	List<WallpaperCategory> wallpapers;

	ImageLoader imageLoader;

	public WallpaperClassifyAdapter(Context c, List<WallpaperCategory> wallpapers) {
		this.context = c;
		this.wallpapers = wallpapers;
		imageLoader = new ImageLoader(this.context);
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public Object getItem(int position) {
		return wallpapers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WallpaperClassifyViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_wallpaper_classify_list, parent, false);

			// Views are looked up only when a row is first inflated; recycled rows get this holder
			// back from the tag.
			holder = new WallpaperClassifyViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_bg_item_fragment_wallpaper_classify);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_title_item_fragment_wallpaper_classify);

			convertView.setTag(holder);
		} else {
			holder = (WallpaperClassifyViewHolder) convertView.getTag();
		}

		WallpaperCategory category = wallpapers.get(position);

		int maxPoint = ThemeJsonParser.COLORS.length;

		// Position is wrapped with a remainder: with eight colors, position 10 picks COLORS[2]. An
		// empty COLORS array would throw ArithmeticException here.
		int colorId = ThemeJsonParser.COLORS[position % maxPoint];
		// Setting the color on every bind keeps a recycled row from showing the previous row's
		// color.
		holder.image.setBackgroundColor(colorId);

		imageLoader.display(category.getImageUrl(), holder.image);
		holder.title.setText(category.getTitle());

		return convertView;
	}

}
