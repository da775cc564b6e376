/*
 * Binds a list of ThemeInfo entries to rows inflated from a theme item layout, caching each row's
 * views in a ThemeViewHolder stored as the row's tag. Each bound row fills its title and info
 * texts and asks the adapter's own ImageLoader to load the preview picture and the icon. A
 * ThemeImageCallback registered on that loader animates an image view to visible once its picture
 * has loaded.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	private Context context;

	private ImageLoader imageLoader;

	private List<ThemeInfo> themes;

	public ThemeAdapter(Context context, List<ThemeInfo> themes) {

		this.context = context;
		this.themes = themes;

		// The loader is created per adapter, so the listener added next only hears about images
		// this adapter requests.
		this.imageLoader = new ImageLoader(this.context);
		this.imageLoader.addListener(new ThemeImageCallback(this));
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThemeViewHolder holder = null;

		// A row is inflated and its holder built only when no recycled view is offered; a recycled
		// view always carries the holder set on its first inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_theme_activity_theme, parent, false);

			holder = new ThemeViewHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}

		ThemeInfo info = themes.get(position);

		// A null entry leaves the row as it was, so a recycled view keeps whatever it last showed.
		if (info != null) {

			holder.titleText.setText(info.getTitle());
			holder.infoText.setText(info.getInfo());
			holder.likeCountText.setText("123456789");

			imageLoader.display(info.getThemePicUrl(), holder.previewImage);
			imageLoader.display(info.getIconUrl(), holder.iconImage);
			DebugLog.log("theme icons --- > " + info.getSmallIconUrl() + " "
					+info.getIconUrl());
		}

		return convertView;
	}

}
