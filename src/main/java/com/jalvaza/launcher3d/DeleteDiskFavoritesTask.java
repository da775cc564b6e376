/*
 * Clears the disk favorites table: when run, it prints a line and deletes at the disk favorites
 * URI with no selection.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;

final class DeleteDiskFavoritesTask implements Runnable {

    final ContentResolver resolver;

    DeleteDiskFavoritesTask(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        System.out.println("delete disk favorites");
        // A null where clause and null arguments place no filter on the delete.
        resolver.delete(DiskFavoritesUris.diskFavoritesUri, null, null);
    }
}
