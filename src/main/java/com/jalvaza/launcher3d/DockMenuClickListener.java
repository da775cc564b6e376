/*
 * Handles taps in the dock menu. The flashlight toggles at once on the calling thread. Every other
 * id becomes a DockMenuAction that reaches the launcher handler in two hops.
 */
package com.jalvaza.launcher3d;

import android.view.View;

import com.jalvaza.launcher3d.util.Flashlight;
import com.show.launcher2.R;

class DockMenuClickListener implements View.OnClickListener {

    final Launcher launcher;

    DockMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_flashlight_dock_menu == id) {
            Flashlight.toggleFlash(launcher);
        } else {
            Runnable task = new DockMenuAction(this, id);
            // queueEvent runs PostRunnable on the root view's event queue, and PostRunnable then
            // posts the action to launcher.handler.
            launcher.launcherUi.getRoot().queueEvent(new PostRunnable(this, task));
        }
    }

}
