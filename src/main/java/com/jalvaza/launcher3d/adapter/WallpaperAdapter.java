/*
 * Lists wallpaper categories; each row shows a title, an info text and thumbnails built from the
 * middle-size image URLs of the category's wallpapers. The adapter is also the click listener
 * handed to each row's image layout. A click on a view carrying a String tag is matched against
 * the images of every category. It then opens WallpaperPreviewActivity at that wallpaper, with the
 * whole flattened wallpaper list as extras.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperPreviewActivity;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;

	private List<WallpaperCategory> wallpapers;

	public WallpaperAdapter(Context context, List<WallpaperCategory> wallpapers) {

		this.context = context;
		this.wallpapers = wallpapers;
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

		WallpaperViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_wallpaper_activity_theme, parent,
					false);

			holder = new WallpaperViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (WallpaperViewHolder) convertView.getTag();
		}

		WallpaperCategory category = wallpapers.get(position);
		holder.titleText.setText(category.getTitle());
		holder.infoText.setText(category.getInfo());
		// 设置图片
		List<String> images = new ArrayList<String>();
		// URLs keep the category's wallpaper order; an empty category yields an empty list.
		for (int i = 0; i < category.getWallpapers().size(); i++) {
			images.add(category.getWallpapers().get(i).getMiddleImage());
		}

		DebugLog.log("wallpaper images --- >" + images);
		// Passing this as listener routes thumbnail clicks to onClick below.
		holder.imagesLayout.setImages(images, this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();

		// Clicks on views without a String tag are ignored.
		if (tag instanceof String) {
			List<String> images = new ArrayList<String>();
			List<MyWallpaperInfo> wallpaperInfos=new ArrayList<MyWallpaperInfo>();
			// Flattens all categories in list order into two parallel lists, so an index in images
			// is also the same wallpaper's index in wallpaperInfos. With categories of 3 and 2
			// wallpapers, the second category's first image lands at index 3.
			for (WallpaperCategory category : wallpapers) {
				for (MyWallpaperInfo info : category.getWallpapers()) {
					images.add(info.getMiddleImage());
					wallpaperInfos.add(info);
				}
			}

			// indexOf returns the first match, so a URL that appears twice opens at its first
			// occurrence; an unmatched tag falls back to the first wallpaper.
			int position = images.indexOf((String) tag);
			if (position == -1) {
				position = 0;
			}

			Intent intent = new Intent(context, WallpaperPreviewActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("image_list", (ArrayList<MyWallpaperInfo>) wallpaperInfos);

			context.startActivity(intent);
		}
	}
}
