/*
 * Writes a download record as an upsert. It first updates the rows whose download_url equals the
 * download's url and inserts the values as a new row only when no row was updated.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

final class DownloadUpsertTask implements Runnable {

    final ContentResolver resolver;

    final DownloadInfo download;
    final ContentValues values;

    DownloadUpsertTask(ContentResolver resolver, ContentValues values, DownloadInfo download) {
        this.resolver = resolver;
        this.values = values;
        this.download = download;
    }

    @Override
    public void run() {
        int count = resolver.update(DownloadInfoUris.downloadInfoUri, values,
                "download_url = ? ", new String[] {
                        download.url
                });
        // update returns the number of rows changed, so zero means no row has this URL yet and the
        // values are inserted instead.
        if (count == 0) {
            resolver.insert(DownloadInfoUris.downloadInfoUri, values);

        }
    }

}
