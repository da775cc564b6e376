/*
 * Deletes every favorites row whose container column equals the given id, without a change
 * notification.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;

final class ContainerDeleteTask implements Runnable {
	final long containerId;
	final ContentResolver resolver;

	ContainerDeleteTask(ContentResolver resolver, long containerId) {
		this.resolver = resolver;
		this.containerId = containerId;
	}

	@Override
	public void run() {
		// Only the children are removed; the container's own row is not matched by this selection.
		resolver.delete(FavoritesUris.favoritesSilentUri, "container="
				+ containerId, null);
	}
}
