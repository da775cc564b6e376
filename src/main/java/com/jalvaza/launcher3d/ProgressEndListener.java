package com.jalvaza.launcher3d;

import com.b.a.a_2;
import com.b.a.b;

/**
 * Animation listener whose fourth callback, d, finishes the progress; the other callbacks do
 * nothing.
 */
class ProgressEndListener implements b {
  final CircularProgress progress;

  ProgressEndListener(CircularProgress progress) {
    this.progress = progress;
  }

  @Override
  public void a(a_2 animator) {
  }

  @Override
  public void b(a_2 animator) {
  }

  @Override
  public void c(a_2 animator) {
  }

  @Override
  public void d(a_2 animator) {
	  progress.finish();
  }
}
