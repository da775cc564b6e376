/*
 * Maps the pager's scroll offset to the view's effect progress. Offsets above 1 are reduced to
 * their fractional part, so 2.3 becomes about 0.3; offsets of 1 or less, including negatives, are
 * passed to EffectAnimator unchanged. progressInPage is not used.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.baseview.EffectAbleImageView;
import com.jalvaza.launcher3d.baseview.OnMoveListener;
import com.effect.view.EffectAnimator;

class ProgressWrapListener implements OnMoveListener {

    final Launcher launcher;
    final EffectAbleImageView view;

    ProgressWrapListener(Launcher launcher, EffectAbleImageView view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onMove(float totalOffset, float progressInPage) {
        float progess = totalOffset;
        // keep only the fractional part once the offset passes one page
        if (progess > 1) {
            // The int cast truncates toward zero; for 1.75 it gives 1, leaving 0.75.
            progess = totalOffset - (int) totalOffset;
        }
        EffectAnimator.apply(view, progess);
    }

}
