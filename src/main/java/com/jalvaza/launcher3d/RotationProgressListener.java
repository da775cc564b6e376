/*
 * Drives the rotating effect on a dock view from the pager's scroll offset. When the offset goes
 * above 1 the view's progress delta is set to -0.016, and when it reaches 0 or below it is set to
 * 0.016; offsets in between keep the last delta. The offset itself is always passed on to
 * EffectAnimator.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.baseview.EffectAbleImageView;
import com.jalvaza.launcher3d.baseview.OnMoveListener;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.effect.view.EffectAnimator;

class RotationProgressListener implements OnMoveListener {

    final Launcher launcher;
    final EffectAbleImageView view;

    RotationProgressListener(Launcher launcher, EffectAbleImageView view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onMove(float totalOffset, float progressInPage) {
        DebugLog.log("rolation wifi ? --- >" + totalOffset);
        if (totalOffset > 1) {
            // With an offset of 1.2 the delta becomes -0.016; a later offset of 0.5 leaves it at
            // -0.016 until the offset drops to 0 or below.
            view.setmProgressDelta(-0.016f);
        } else if (totalOffset <= 0) {
            view.setmProgressDelta(0.016f);
        }
        EffectAnimator.apply(view, totalOffset);
    }

}
