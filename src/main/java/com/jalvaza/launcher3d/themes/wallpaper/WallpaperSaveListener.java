/*
 * Watches one preview fragment's image loads and acts by which of its wallpaper's URLs completed.
 * Middle-image events can hand the fragment itself to LauncherModel's loader thread; big-image
 * events write the shown bitmap to disk. Completion is reported through fragment.bigImageReady and
 * the wallpaper's file path.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.ImageLoadListener;
import com.jalvaza.launcher3d.util.TextureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Middle image loaded: start the big image's resumable download if this fragment is the current
 * page. Big image loaded: save it as a JPEG in the download folder and mark it ready.
 */
class WallpaperSaveListener implements ImageLoadListener {

	WallpaperPreviewFragment fragment;

	WallpaperSaveListener(WallpaperPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(ImageView v, String url) {
		// Without a wallpaper there is nothing to fetch or save, so the fragment counts as ready
		// at once.
		if (fragment.wallpaperInfo == null) {
			fragment.bigImageReady = true;
		} else {
			if (url.equals(fragment.wallpaperInfo.getMiddleImage())) {
				if (fragment.getActivity() != null) {
					List<Fragment> fragments = ((WallpaperPreviewActivity) fragment
							.getActivity()).initRootView();
					// The fragment's place in the activity's fragment list must equal the pager
					// position; only the page in view runs itself on the loader thread.
					int curIndex = fragment.indexInList(fragments);
					int currentPageIndex = ((WallpaperPreviewActivity) fragment.getActivity())
											.getCurrentPosition();
					if (curIndex == currentPageIndex) {
						fragment.isCurrentPage = true;
						LauncherModel.runOnLoaderThread(fragment);
					}
				}
			} else if (url.equals(fragment.wallpaperInfo.getBigImage())) {
				fragment.imageView.setScaleType(ImageView.ScaleType.CENTER);
				String fileName = fragment.wallpaperInfo.getId() + ".jpg";
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/jalvaza_download/shangcheng/brwallpaper/", fileName);
				FileOutputStream out = null;
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					int j = 0;
					Bitmap b = null;
					// Non-bitmap drawables are rendered into a new bitmap at intrinsic size; j=1
					// marks that copy so only it is recycled, never the bitmap the view still
					// shows.
					Drawable drawable = fragment.imageView.getDrawable();
					if (drawable instanceof BitmapDrawable) {
						b = ((BitmapDrawable) drawable).getBitmap();
					} else {
						b = TextureUtils.drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						j = 1;
					}
					// The path is set before writing, so it points at the file even if compression
					// fails.
					fragment.wallpaperInfo.setFilePath(file.getAbsolutePath());
					out = new FileOutputStream(file);
					// bigImageReady is set only when compress reports success at quality 90.
					if (b.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
						if (j == 1)
							b.recycle();
						fragment.bigImageReady = true;
					}
					DebugLog.log("canApplyWallpaper --- >"+b.isRecycled());
				} catch (Exception e) {
					DebugLog.log("canApplyWallpaper --- >"+e+" "+file.getAbsolutePath());
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (Exception e) {
						}

					}

				}
			}
		}
	}

}
