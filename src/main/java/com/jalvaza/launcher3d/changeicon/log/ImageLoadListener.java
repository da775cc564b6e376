/*
 * Called by BitmapDisplayer on the UI thread after an image is set.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.widget.ImageView;

public interface ImageLoadListener {

	void onImageLoaded(ImageView image,String url);
}
