/*
 * Cancel handler that dismisses whichever password dialog the dock's dialog field holds at click
 * time.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final HiddenAppsDock dock;

    DismissListener(HiddenAppsDock dock) {
        this.dock = dock;
    }

    @Override
    public void onClick(View view) {
        dock.dialog.dismiss();
    }
}
