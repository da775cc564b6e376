// Stand-in for the unserved com.kusoman.particlesystem library: the engine only forwards touches to it.
package com.kusoman.particlesystem;

import android.view.MotionEvent;

public class ParticleSystem {
    public void onTouchEvent(MotionEvent event) {
    }
}
