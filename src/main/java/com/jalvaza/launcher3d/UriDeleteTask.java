/*
 * Deletes whatever rows the given URI addresses, with no selection.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.net.Uri;

final class UriDeleteTask implements Runnable {
	final Uri uri;
	final ContentResolver resolver;

	UriDeleteTask(ContentResolver resolver, Uri uri) {
		this.resolver = resolver;
		this.uri = uri;
	}

	@Override
	public void run() {
		resolver.delete(uri, null, null);
	}
}
