/*
 * Drives the show animation, mirroring HideAnimListener. For progress p it sets screen fade p,
 * page-dot progress 1 - p, mask dim p and Y translation -4 + 4p, which slides the layout from -4
 * to 0. Ending animates the input keys in and clears animating. Touch, disabled at start, is
 * re-enabled by HideAnimListener when hiding ends.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class ShowAnimListener implements AnimationListener {
    final T9SearchLayout owner;

    ShowAnimListener(T9SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(float precent) {
        owner.uiContext.getScreenLayout().setFade(precent);
        owner.uiContext.getPageIndicator().setDotsProgress(1 - precent);
        owner.uiContext.getMask().setDimAlpha(precent);
        owner.setTranslateY(-4f + 4f * precent);
        owner.markTransformDirty();
        owner.invalidate();
    }

    @Override
    public void onAnimationStart(final Animation anim) {
        owner.inputLine.onShown();
        owner.uiContext.showMask();
        // Stays registered until HideAnimListener removes it; meanwhile the layout's isReady hides
        // the search and clears the input.
        owner.uiContext.getLauncher().addReadyCheck((ReadyCheck) owner);
        owner.setVisibility(0);
        owner.uiContext.setTouchEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        owner.inputLine.animateKeysIn();
        owner.inputLine.onPause();
        owner.animating = false;
    }

    @Override
    public void onAnimationCancel(Animation animation) {
        owner.animating = false;
    }
}
