/*
 * Handles a tap on the dock's mobile-data button. It starts the view's effect and redraws it, asks
 * SystemToggles to flip mobile data, then posts an EffectResetTask on the launcher's handler to
 * run 5000 ms later.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.baseview.EffectAbleImageView;
import com.jalvaza.launcher3d.util.SystemToggles;

class EffectClickListener implements OnClickListener {

    final Launcher launcher;
    final EffectAbleImageView imageView;

    EffectClickListener(Launcher launcher, EffectAbleImageView imageView) {
        this.launcher = launcher;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View paramView) {
        imageView.setNeedEffect(true);
        // invalidate makes the view redraw now with the effect flag set.
        imageView.invalidate();
        SystemToggles.toggleMobileData(launcher);
        // The delayed task runs 5 seconds after the tap on launcher.handler, whether or not a
        // connectivity callback arrived before it.
        launcher.handler.postDelayed(new EffectResetTask(this), 5000);

    }

}
