/*
 * Clears the launcher's search field when tapped, by setting its text to an empty string.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.view.View.OnClickListener;

class ClearSearchClickListener implements OnClickListener {

    final Launcher launcher;

    ClearSearchClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View arg0) {
        launcher.searchEditText.setText("");
    }

}
