/*
 * Listens for images loaded by a ThemeAdapter's ImageLoader and asks ViewFadeUtils to animate each
 * loaded ImageView to visible, passing no completion callback.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.log.ImageLoadListener;
import com.jalvaza.launcher3d.util.ViewFadeUtils;

class ThemeImageCallback implements ImageLoadListener {

	final ThemeAdapter adapter;

	ThemeImageCallback(ThemeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView view, String url) {
		ViewFadeUtils.animateVisibilityWithCallback(view, true, null);
	}

}
