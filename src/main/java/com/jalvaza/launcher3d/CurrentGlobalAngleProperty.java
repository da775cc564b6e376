package com.jalvaza.launcher3d;

import com.b.b.c;

/**
 * Adapter that lets class c read and write the progress view's current global angle as a Float.
 */
class CurrentGlobalAngleProperty extends c<CircularProgress, Float> {
	final CircularProgress progress;

	CurrentGlobalAngleProperty(CircularProgress progress, Class clazz, String name) {
		super(clazz, name);
		this.progress = progress;
	}

	@Override
	public Float a(CircularProgress progress) {
		return progress.getCurrentGlobalAngle();
	}

	@Override
	public void a(CircularProgress progress, Float value) {
		progress.setCurrentGlobalAngle(value);
	}
}
