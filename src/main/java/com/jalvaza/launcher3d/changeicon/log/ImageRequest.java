/*
 * Holds one load job for a view: each constructor sets either the theme or the URL, and the null
 * one tells ImageLoadTask and BitmapDisplayer which path to take.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

class ImageRequest {
	final ImageLoader loader;
	public ThemeInfo theme;
	public String url;
	public ImageView view;

	public ImageRequest(ImageLoader loader, ThemeInfo t, ImageView view2) {
		this.loader = loader;
		this.view = view2;
		this.theme = t;
	}

	public ImageRequest(ImageLoader loader, String url2, ImageView imageView) {
		this.loader = loader;
		this.url = url2;

		this.view = imageView;
	}
}
