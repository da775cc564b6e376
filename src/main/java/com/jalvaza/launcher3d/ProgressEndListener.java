/*
 * Animation listener that acts only on repeat, calling finish on its CircularProgress.
 */
package com.jalvaza.launcher3d;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Animation listener whose repeat callback finishes the progress; the other callbacks do
 * nothing.
 */
class ProgressEndListener implements AnimatorListener {
  /**
   * The progress indicator that is finished on each repeat.
   */
  final CircularProgress progress;

  ProgressEndListener(CircularProgress progress) {
    this.progress = progress;
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
	  // Called once per completed cycle of a repeating animation, so finish can run many times.
	  progress.finish();
  }
}
