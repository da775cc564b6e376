package com.jalvaza.launcher3d;

import com.nineoldandroids.util.Property;

/**
 * Exposes a CircularProgress's sweep angle as an animatable property; get and set read and write
 * it.
 */
class SweepAngleProperty extends Property<CircularProgress, Float> {
  final CircularProgress progress;

  SweepAngleProperty(CircularProgress progress, Class type, String name) {
    super(type, name);
    this.progress = progress;
  }

  @Override
  public Float get(CircularProgress progress) {
    return progress.getCurrentSweepAngle();
  }

  @Override
  public void set(CircularProgress progress, Float value) {
    progress.setCurrentSweepAngle(value);
  }
}
