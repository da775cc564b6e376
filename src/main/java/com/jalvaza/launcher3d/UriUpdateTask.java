/*
 * Updates the rows the URI addresses with the given values. The null selection means every row
 * under that URI is changed.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class UriUpdateTask implements Runnable {
	final ContentValues values;
	final Uri uri;
	final ContentResolver resolver;

	UriUpdateTask(ContentResolver resolver, Uri uri, ContentValues values) {
		this.resolver = resolver;
		this.uri = uri;
		this.values = values;
	}

	@Override
	public void run() {
		resolver.update(uri, values, null, null);
	}
}
