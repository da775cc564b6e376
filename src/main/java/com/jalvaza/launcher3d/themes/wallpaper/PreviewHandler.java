/*
 * Receives finished big-image loads for PreviewPagerAdapter on the looper of the thread that built
 * the adapter. Each message caches the bitmap, drops the finished load from the tracked tasks and
 * shows the bitmap on the pager page tagged with that index. It then turns Apply back on if the
 * load belongs to the page now in view.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvaza.launcher3d.baseview.WallpaperPreviewGalleryItem;
import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.show.launcher2.R;

class PreviewHandler extends Handler {
	
	PreviewPagerAdapter adapter;

    PreviewHandler(PreviewPagerAdapter adapter) {
    	super();
    	this.adapter = adapter;
    }
    
    @Override
	public void handleMessage(Message msg) {
		if (msg.what == 10086) {
			int index = msg.arg1;
			Bitmap b = (Bitmap) msg.obj;
			adapter.cacheBitmap(index, b);
			adapter.removeTask(index);
			View view = adapter.activity.pager.findViewWithTag(index);
			if(view != null && b != null) {
				WallpaperPreviewGalleryItem imageView = (WallpaperPreviewGalleryItem) view.findViewById(R.id.iv_fragment_wallpaper_preview);
				imageView.setImageBitmap(b);
			}
			int currentItem = adapter.activity.pager.getCurrentItem();
			MyWallpaperInfo info = (MyWallpaperInfo) adapter.activity.images.get(currentItem);
			// Indexes are wallpaper ids: pages are tagged and big loads are started with
			// Integer.parseInt(info.getId()), so the current page's id identifies its own load.
			if (index == Integer.parseInt(info.getId())) {
				adapter.activity.setApplyEnabled(true);
			}
		}
	}

}
