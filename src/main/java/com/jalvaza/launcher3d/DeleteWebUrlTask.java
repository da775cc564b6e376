/*
 * Deletes the screen-zero rows that match a given bookmark, as a Runnable. Any exception from the
 * provider is swallowed, so the caller never sees whether a row was removed.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.database.Cursor;

final class DeleteWebUrlTask implements Runnable {

    final ContentResolver resolver;

    final DisplayItem bookmark;

    DeleteWebUrlTask(ContentResolver resolver, DisplayItem bookmark) {
        this.resolver = resolver;
        this.bookmark = bookmark;
    }

    @Override
    public void run() {
        Cursor localCursor = null;
        try {
            // The first placeholder, web_url, is bound to bookmark.title and the second,
            // web_title, to bookmark.subtitle. A row is deleted only when both columns match.
            resolver.delete(ScreenZeroUris.screenZeroUri,
                    "web_url = ? and web_title = ?", new String[] {
                            bookmark.title, bookmark.subtitle
                    });
        } catch (Exception e) {
            // deletion failures are ignored
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

    }
}
