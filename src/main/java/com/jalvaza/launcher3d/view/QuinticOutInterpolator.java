/*
 * Quintic ease-out that maps t to 1 + (t-1)^5, so 0 maps to 0, 1 maps to 1 and 0.5 maps to
 * 0.96875.
 */
package com.jalvaza.launcher3d.view;

import android.view.animation.Interpolator;

class QuinticOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float paramFloat) {
		paramFloat -= 1.0f;       
        return 1.0f + paramFloat * (paramFloat * paramFloat * paramFloat * paramFloat);  
	}

}
