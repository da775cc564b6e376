/*
 * Launches the app of a tapped row: the position indexes installedItems, and that item's package
 * name goes to startPackage.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadManagerActivity activity;

    ListItemClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DownloadItem item = activity.installedItems.get(i);
        activity.startPackage(activity.context, item.packageName);
    }
}
