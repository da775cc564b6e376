/*
 * A delayed step posted by IconApplyRunnable that starts the downloader's appear animation for the
 * newly packed icon region.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.texture.TextureRegion;

class PostDelayedAnimRunnable implements Runnable{
	final TextureRegion texture ;
	final IconApplyRunnable parent ;
	PostDelayedAnimRunnable(IconApplyRunnable parent,TextureRegion texture){
		this.parent = parent ;
		this.texture = texture ;
	}
	@Override
	public void run() {
		parent.downloader.startAppearAnimation(texture);
	}
}
