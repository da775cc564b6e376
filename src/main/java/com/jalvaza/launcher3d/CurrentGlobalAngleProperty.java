package com.jalvaza.launcher3d;

import com.nineoldandroids.util.Property;

/**
 * Property that lets an animator read and write the progress view's current global angle as a Float.
 */
class CurrentGlobalAngleProperty extends Property<CircularProgress, Float> {
	final CircularProgress progress;

	CurrentGlobalAngleProperty(CircularProgress progress, Class clazz, String name) {
		super(clazz, name);
		this.progress = progress;
	}

	@Override
	public Float get(CircularProgress progress) {
		return progress.getCurrentGlobalAngle();
	}

	@Override
	public void set(CircularProgress progress, Float value) {
		progress.setCurrentGlobalAngle(value);
	}
}
