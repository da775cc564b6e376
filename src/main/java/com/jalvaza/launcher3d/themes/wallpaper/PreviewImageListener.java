/*
 * When a page's middle image finishes, looks up its wallpaper by URL in the adapter's infoByUrl
 * and starts the big-image download, passing the id as both index and group so results reach
 * PreviewHandler. Apply is switched off while the page in view waits for its big image.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoadListener;

class PreviewImageListener implements ImageLoadListener{

   	PreviewPagerAdapter adapter;
    WallpaperPreviewActivity activity;

    PreviewImageListener(PreviewPagerAdapter adapter, WallpaperPreviewActivity activity) {
    	this.adapter = adapter;
    	this.activity = activity;
    }
    
	@Override
	public void onImageLoaded(ImageView v, String url) {
		MyWallpaperInfo info = adapter.infoByUrl.get(url);
		adapter.startLoad(adapter.activity, info.getBigImage(), 
				Integer.parseInt(info.getId()),
				Integer.parseInt(info.getId()), 
				"", adapter.handler);
		if (adapter.activity.images.indexOf(info) == adapter.activity.pager.getCurrentItem()) {
			adapter.activity.setApplyEnabled(false);
		}
	}
	

}
