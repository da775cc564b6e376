/*
 * Saves advertising package info as an upsert keyed by package name. It updates the rows whose
 * ad_pkg matches adInfo.packageName and inserts the values only when none matched, printing the
 * updated count.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.content.ContentValues;

final class UpsertAdPackageTask implements Runnable {

    final ContentResolver resolver;

    final AdInfo adInfo;
    final ContentValues values;

    UpsertAdPackageTask(ContentResolver resolver, ContentValues values, AdInfo adInfo) {
        this.resolver = resolver;
        this.values = values;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            int count = resolver.update(AdInfoUris.adInfoUri, values, "ad_pkg = ? ",
                    new String[] {
                            adInfo.packageName
                    });
            System.out.println("values --- >" + count);
            // A count of zero means no row exists for this package yet, so a new row is inserted.
            if (count == 0) {
                resolver.insert(AdInfoUris.adInfoUri, values);
            }
        } catch (Exception e) {
            // An exception from either the update or the insert is printed and not rethrown. If
            // the update throws, no insert is tried.
            e.printStackTrace();
        } finally {
        }

    }

}
