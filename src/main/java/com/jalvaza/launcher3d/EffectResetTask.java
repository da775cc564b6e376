/*
 * Turns off the effect on the owner's image view and redraws it, so the toggle animation that
 * EffectClickListener started comes to an end.
 */
package com.jalvaza.launcher3d;

/**
 * Stops the toggle effect that EffectClickListener started and redraws the image.
 */
class EffectResetTask implements Runnable {
    final EffectClickListener owner;

    EffectResetTask(EffectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageView.setNeedEffect(false);
        owner.imageView.invalidate();
    }
}
