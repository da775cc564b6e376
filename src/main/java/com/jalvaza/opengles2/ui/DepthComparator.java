/*
 * Reverses Float.compare on getDistanceZ, so larger values sort first and NaN counts as the
 * largest.
 */
package com.jalvaza.opengles2.ui;

import java.util.Comparator;

/** Orders views front to back: the larger world z (nearer the camera) first. */
class DepthComparator<T extends GLView> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        return Float.compare(b.getDistanceZ(), a.getDistanceZ());
    }
}
