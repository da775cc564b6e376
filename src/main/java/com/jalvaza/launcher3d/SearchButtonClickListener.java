/*
 * Handles a tap on the search button by hiding the workspace with 0.0 and hiding the soft keyboard
 * that belongs to the launcher's search field.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.util.LauncherUtils;

class SearchButtonClickListener implements OnClickListener {

    final Launcher launcher;

    SearchButtonClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View arg0) {
        launcher.workspace.hide(0.0f);
        LauncherUtils.hideSoftInput(launcher.searchEditText);

    }

}
