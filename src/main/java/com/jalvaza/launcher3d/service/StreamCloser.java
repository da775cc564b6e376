/*
 * Runnable that closes one InputStream when run, skipping a null stream and ignoring any exception
 * from close.
 */
package com.jalvaza.launcher3d.service;

import java.io.InputStream;

class StreamCloser implements Runnable {
    final WallpaperChangeService service;
	private InputStream stream;
	public StreamCloser(WallpaperChangeService wallpaperChangeService,
			InputStream is) {
	    this.service = wallpaperChangeService;
		this.stream = is;
	}

	@Override
	public void run() {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}
}
