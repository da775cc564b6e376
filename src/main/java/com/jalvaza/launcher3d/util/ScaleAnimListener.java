/*
 * Animates a downloaded icon into view on the container's icon layer. At the start it switches the
 * layer to the new texture, centres the pivot and sets visibility 0. Each update sets the layer's
 * scale to the captured base scale times the animated value; with base 0.8 and value 0.5, both
 * axes become 0.4.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.texture.TextureRegion;

class ScaleAnimListener implements AnimationListener {
	final TextureRegion texture ;
	final float baseScale ;
	final IconDownloadThread downloader ;
	
	ScaleAnimListener(IconDownloadThread downloader, float baseScale,TextureRegion texture){
		this.downloader = downloader ;
		this.baseScale = baseScale ;
		this.texture = texture ;
	}
	@Override
	public void onAnimationUpdate(float scale) {
		downloader.container.getIconLayer().setScaleX(baseScale * scale);
        downloader.container.getIconLayer().setScaleY(baseScale * scale);
        downloader.container.getIconLayer().markTransformDirty();
        downloader.container.getIconLayer().invalidate();
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// Only this callback checks for a null container; onAnimationUpdate assumes one is
		// present.
		if (downloader.container != null) {
            downloader.container.setIconShader(texture);
            // The pivot is set to half the layer's world size so the icon grows from its centre,
            // not from a corner.
            downloader.container.getIconLayer().setPivotX(downloader.container.getIconLayer().getWorldWidth() * 0.5f);
            downloader.container.getIconLayer().setPivotY(downloader.container.getIconLayer().getWorldHeight() * 0.5f);
            downloader.container.getIconLayer().setVisibility(0);
        }
	}
	@Override
	public void onAnimationEnd(Animation animation) {}
	@Override
	public void onAnimationCancel(Animation animation) {}
}
