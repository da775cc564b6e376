/*
 * Handles the keyboard's search action in the search field. It hides the workspace and, through
 * hideAndRun, has a RadarSearchTask open RadarActivity with the typed text.
 */
package com.jalvaza.launcher3d;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {

    final Launcher launcher;

    SearchEditorActionListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {

            launcher.workspace.hideAndRun(0.0f, new RadarSearchTask(this, view));

            // Returning true tells the TextView the action was consumed; any other action returns
            // false so the default handling still applies.
            return true;
        }
        return false;
    }

}
