/*
 * Shows the flashlight state on the dock menu's flashlight button: a white rectangle when the
 * flash is on, a gray one when it is off or has failed. launcher.dockMenu must be non-null
 * whenever these callbacks fire.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.FlashListener;
import com.show.launcher2.R;

class FlashStateListener implements FlashListener {

    final Launcher launcher;

    FlashStateListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFlashOn() {
        DebugLog.log("flash state --- >");
        launcher.dockMenu.findViewById(R.id.iv_dock_flash_light)
                .setBackgroundResource(R.drawable.bg_dock_white_rect);
    }

    @Override
    public void onFlashOff() {
        DebugLog.log("flash state --- >");
        launcher.dockMenu.findViewById(R.id.iv_dock_flash_light).setBackgroundResource(R.drawable.bg_dock_gray_rect);
    }

    @Override
    public void onFlashError() {
        DebugLog.log("flash state --- >");
        // An error uses the same look as off, so a failed toggle is never shown as lit.
        launcher.dockMenu.findViewById(R.id.iv_dock_flash_light).setBackgroundResource(R.drawable.bg_dock_gray_rect);
    }

}
