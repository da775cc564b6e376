/*
 * Lets a vertical drag on the dock handle set the dock menu's progress directly, with workspace
 * transition and blur kept in step. When the finger lifts or the gesture is cancelled, the
 * listener hands over to launcher.releaseDockMenu.
 */
package com.jalvaza.launcher3d;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.show.launcher2.R;

class DockTouchListener implements View.OnTouchListener {

    final Launcher launcher;
    final ImageView icon;

    float downX;
    float downY;
    float lastY;
    float startProgress;
    float startValue;

    DockTouchListener(Launcher launcher, ImageView icon) {
        this.launcher = launcher;
        this.icon = icon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currentX = event.getRawX();
        float currentY = event.getRawY();

        int action = event.getAction();

        switch (action) {
            // Action codes 0, 1, 2 and 3 are MotionEvent DOWN, UP, MOVE and CANCEL. On down, the
            // raw position and the menu's current alpha and progress are recorded as the baseline
            // for the drag.
            case 0:
                downX = currentX;
                downY = currentY;
                lastY = currentY;
                startProgress = com.nineoldandroids.view.ViewHelper.getAlpha(launcher.dockMenu);
                icon.setImageResource(R.drawable.dock_click_icon_normal);
                startValue = launcher.dockMenu.getmProgress();
                break;
            case 1:
            case 3:
                icon.setImageResource(R.drawable.dock_click_icon_pressed);
                launcher.releaseDockMenu();
                break;
            case 2:
                // lastY is set only on down, so each move measures the total distance from the
                // start of the drag.
                float disY = currentY - lastY;

                float translation = startProgress - disY;
                // progress of the dock menu after dragging, clamped to [0, 1]
                float p = startValue - disY / launcher.dockMenu.getHeight();

                // For example, startValue 0.8 with a 120 px downward drag on a 600 px menu gives
                // 0.8 − 0.2 = 0.6. An upward drag raises p instead, and the result is capped at 1.
                p = p > 1.0f ? 1.0f : p;
                p = p < 0.0f ? 0.0f : p;

                // Transition and blur both follow 0.5 × (1 − p); p = 0.6 gives 0.2.
                launcher.workspace.setTransitionProgress(0.5f * (1.0f - p), launcher.workspace.getTransitionTarget());
                launcher.launcherUi.getRenderEngine().getBlurLayer().setBlurLevel(0.5f * (1.0f - p));
                launcher.launcherUi.requestRender();

                launcher.setDockMenuProgress(p);
        }

        // Returning false lets the view's own onTouchEvent handle each event too. Later events of
        // a gesture arrive only if some handler claims the down event.
        return false;
    }

}
