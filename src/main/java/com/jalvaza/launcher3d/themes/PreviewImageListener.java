/*
 * Callback that fades in a loaded theme preview image and hides the progress indicator paired with
 * it in OneKeyChangeThemePreviewFragment.
 */
package com.jalvaza.launcher3d.themes;

import android.view.View;
import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.log.ImageLoadListener;
import com.jalvaza.launcher3d.util.ViewFadeUtils;

class PreviewImageListener implements ImageLoadListener {
	
	final OneKeyChangeThemePreviewFragment owner;

	PreviewImageListener(OneKeyChangeThemePreviewFragment f) {
		this.owner=f;
	}

	@Override
	public void onImageLoaded(ImageView iv, String url) {
		ViewFadeUtils.animateVisibilityWithCallback(iv, true, null);
		// Any image view other than preview1 is treated as preview2, so progress2 is hidden for
		// it.
		if (iv == owner.preview1)
			owner.progress1.setVisibility(View.GONE);
		else
			owner.progress2.setVisibility(View.GONE);
	}

}
