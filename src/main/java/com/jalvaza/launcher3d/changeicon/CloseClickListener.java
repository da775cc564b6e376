/*
 * Click handler that finishes the owning ThemeIconsActivity, closing it no matter which view was
 * clicked.
 */
package com.jalvaza.launcher3d.changeicon;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ThemeIconsActivity activity;

    CloseClickListener(ThemeIconsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
