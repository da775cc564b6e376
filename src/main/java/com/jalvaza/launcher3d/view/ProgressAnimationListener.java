/*
 * Animates the launcher's search progress from workspace.searchProgress toward a target, posting
 * each frame to the UI thread and storing the target when the animation ends.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class ProgressAnimationListener implements AnimationListener {
    final Workspace workspace;
    final float targetProgress;
    final Runnable onEnd;

    ProgressAnimationListener(Workspace workspace, float targetProgress,
                              Runnable onEnd) {
        this.workspace = workspace;
        this.targetProgress = targetProgress;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        workspace.launcher.runOnUiThread(new ProgressUpdateTask(this, progress));
    }

    @Override
    public void onAnimationStart(Animation a) {
        workspace.indicator.setVisibility(2);
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // searchProgress changes only here, so every frame interpolates from the same start. A
        // frame posted earlier but run after this line yields exactly the target.
        workspace.searchProgress = targetProgress;
        if (onEnd != null)
            onEnd.run();
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
