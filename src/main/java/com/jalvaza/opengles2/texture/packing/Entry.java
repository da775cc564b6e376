/*
 * Pairs the unpadded pixel rectangle of a packed bitmap with the texture region made for it.
 */
package com.jalvaza.opengles2.texture.packing;

import com.jalvaza.opengles2.texture.TextureRegion;

public class Entry {
	PixelRect rect;
	TextureRegion region;
	public Entry(PixelRect rect,TextureRegion region){
		this.rect = rect;
		this.region = region;
	}
}
