package com.jalvaza.launcher3d;

class CleaningAnimatorUpdate implements com.b.a.am {

    final CleaningAnimationStarter parent;

    CleaningAnimatorUpdate(CleaningAnimationStarter parent) {
        this.parent = parent;
    }

    @Override
    public void a(com.b.a.af arg0) {
        // The animated fraction scales the target, so the ring grows from 0 to cleaningTarget.
        float progress = (Float) arg0.h()
                * parent.parent.launcher.cleaningTarget;
        parent.parent.progressView.setProgress(progress);
    }
}
