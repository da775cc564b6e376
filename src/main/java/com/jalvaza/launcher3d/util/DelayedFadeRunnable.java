/*
 * A delayed step posted by IconApplyDelayedRunnable that starts the downloader's appear animation
 * for the newly packed icon region.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.texture.TextureRegion;

class DelayedFadeRunnable implements Runnable{
	final TextureRegion texture ;
	final IconApplyDelayedRunnable parent ;
	DelayedFadeRunnable(IconApplyDelayedRunnable parent,TextureRegion texture){
		this.parent = parent ;
		this.texture = texture ;
	}
	@Override
	public void run() {
		parent.downloader.startAppearAnimation(texture);
	}
}
