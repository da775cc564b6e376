/*
 * Handles the dialog button that clears search history. It deletes every row of table_apps,
 * because both selection arguments are null, then empties the in-memory list and redraws it, so
 * the screen matches the database.
 */
package com.jalvaza.launcher3d.config;

import android.content.DialogInterface;

/**
 * Confirms clearing the search history: deletes the stored records and shows the empty list.
 */
class AllAppsSearchDeleteRecordListener implements DialogInterface.OnClickListener {
    final AllAppsSearchActivity activity;

    AllAppsSearchDeleteRecordListener(AllAppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.database.delete("table_apps", null, null);
        activity.recentApps.clear();
        activity.showRecentApps();
    }
}
