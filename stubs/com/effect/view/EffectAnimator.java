// Stand-in for the unserved com.effect.view library: draws one frame of the toggle icons'
// effect, a turn of the view by the progress (0..1 is one full turn).
package com.effect.view;

import android.view.View;

public class EffectAnimator {
    public static void apply(View view, float progress) {
        view.setRotation(progress * 360f);
    }
}
