// Stand-in for the unserved com.kusoman.math library: the six clip planes of a view-projection matrix.
package com.kusoman.math;

public class Frustum {
    final Plane[] planes = new Plane[6];

    public Frustum() {
        for (int i = 0; i < 6; i++) {
            planes[i] = new Plane();
        }
    }

    /** Left, right, bottom, top, near, far planes as row 3 +/- rows 0..2 (Gribb-Hartmann). */
    public void compute(Matrix4f viewProjection) {
        float[] m = viewProjection.m;
        for (int i = 0; i < 6; i++) {
            int row = i / 2;
            float sign = (i % 2 == 0) ? 1 : -1;
            planes[i].setCoeffs(m[3] + sign * m[row], m[7] + sign * m[4 + row],
                    m[11] + sign * m[8 + row], m[15] + sign * m[12 + row]);
        }
    }
}
