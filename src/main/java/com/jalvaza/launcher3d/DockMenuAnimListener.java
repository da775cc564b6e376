/*
 * Runs on every frame of the dock menu's open or close animation. It turns the animated fraction
 * into a vertical translation of the menu, and derives from that a hidden share and a visible
 * ratio. The visible ratio fades the mask and sets the menu's progress. The workspace transition
 * and blur follow different curves for the forward and reverse directions, and a render is
 * requested.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class DockMenuAnimListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final Launcher launcher;
    final float from;
    final int to;
    final boolean reverse;

    DockMenuAnimListener(Launcher launcher, float from, int to, boolean reverse) {
        this.launcher = launcher;
        this.from = from;
        this.to = to;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator arg0) {
        // Frames are skipped while the dock menu is null.
        if (launcher.dockMenu != null) {
            float value = (Float) arg0.getAnimatedValue();
            value *= to - from;

            // The translation is from + f × (to − from); for example, from 0, to 600 and f 0.5
            // give 300.
            value += from;
            com.nineoldandroids.view.ViewHelper.setTranslationY(launcher.dockMenu, value);
            // The hidden share is translation / height; for example, 300 / 600 = 0.5, giving ratio
            // 0.5 and mask alpha (int)(255 × 0.5) = 127.
            float alpha = value / launcher.dockMenu.getHeight();
            float ratio = 1.0f - alpha;
            launcher.maskView.getBackground().setAlpha((int) (0xFF * ratio));
            launcher.dockMenu.setProgress(ratio);

            DebugLog.log("complete dockmenu --- >" + alpha + " " + ratio + " " + reverse);

            if (!reverse) {
                // Forward curve: transition is 1 − 3.1 × ratio and blur is alpha / 3. For example,
                // ratio 0.5 gives a transition of −0.55 and blur 0.1667.
                launcher.workspace.setTransitionProgress(1.0f - 3.1f * ratio, launcher.workspace.getTransitionTarget());
                launcher.launcherUi.getRenderEngine().getBlurLayer().setBlurLevel(alpha / 3.0f);
            } else {
                if (alpha < 1.0f) {
                    // Reverse curve: while the menu is not fully hidden, alpha is scaled by 0.3
                    // (for example, 0.5 becomes 0.15). Only the fully hidden position applies the
                    // full value of 1.
                    alpha = alpha * 0.3f;
                }
                launcher.workspace.setTransitionProgress(alpha, launcher.workspace.getTransitionTarget());
                launcher.launcherUi.getRenderEngine().getBlurLayer().setBlurLevel(alpha);
            }
            launcher.launcherUi.requestRender();
        }
    }


}
