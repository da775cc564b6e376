package com.jalvaza.launcher3d;

import com.b.b.c;

/**
 * Exposes a CircularProgress's sweep angle as an animatable property; the a methods read and write
 * it.
 */
class SweepAngleProperty extends c<CircularProgress, Float> {
  final CircularProgress progress;

  SweepAngleProperty(CircularProgress progress, Class type, String name) {
    super(type, name);
    this.progress = progress;
  }

  @Override
  public Float a(CircularProgress progress) {
    return progress.getCurrentSweepAngle();
  }

  @Override
  public void a(CircularProgress progress, Float value) {
    progress.setCurrentSweepAngle(value);
  }
}
