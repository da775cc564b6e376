// Stand-in for the unserved com.kusoman.math library: an axis-aligned box with a pick-ray hit test.
package com.kusoman.math;

public class BoundingBox {
    final float[] lower = new float[3];
    final float[] upper = new float[3];

    public BoundingBox() {
    }

    public BoundingBox(BoundingBox other) {
        set(other);
    }

    public void set(BoundingBox other) {
        System.arraycopy(other.lower, 0, lower, 0, 3);
        System.arraycopy(other.upper, 0, upper, 0, 3);
    }

    public void setLower(float x, float y, float z) {
        lower[0] = x;
        lower[1] = y;
        lower[2] = z;
    }

    public void setUpper(float x, float y, float z) {
        upper[0] = x;
        upper[1] = y;
        upper[2] = z;
    }

    public void getLower(float[] out) {
        System.arraycopy(lower, 0, out, 0, 3);
    }

    public void getUpper(float[] out) {
        System.arraycopy(upper, 0, out, 0, 3);
    }

    public float getSpanX() { return upper[0] - lower[0]; }
    public float getSpanY() { return upper[1] - lower[1]; }
    public float getSpanZ() { return upper[2] - lower[2]; }
    public float getCenterX() { return (upper[0] + lower[0]) * 0.5f; }
    public float getCenterY() { return (upper[1] + lower[1]) * 0.5f; }
    public float getCenterZ() { return (upper[2] + lower[2]) * 0.5f; }

    /** Transforms the eight corners and refits the box around them. */
    public void transform(Matrix4f matrix) {
        float[] m = matrix.m;
        float[] lo = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] hi = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < 8; i++) {
            float x = (i & 1) == 0 ? lower[0] : upper[0];
            float y = (i & 2) == 0 ? lower[1] : upper[1];
            float z = (i & 4) == 0 ? lower[2] : upper[2];
            for (int k = 0; k < 3; k++) {
                float v = m[k] * x + m[4 + k] * y + m[8 + k] * z + m[12 + k];
                lo[k] = Math.min(lo[k], v);
                hi[k] = Math.max(hi[k], v);
            }
        }
        setLower(lo[0], lo[1], lo[2]);
        setUpper(hi[0], hi[1], hi[2]);
    }

    /** Grows this box to hold the other one too. */
    public void combine(BoundingBox other) {
        for (int k = 0; k < 3; k++) {
            lower[k] = Math.min(lower[k], other.lower[k]);
            upper[k] = Math.max(upper[k], other.upper[k]);
        }
    }

    /** Slab test: true when the ray meets the box in front of its origin. */
    public boolean intersectPickRay(PickRay ray) {
        float near = 0, far = Float.MAX_VALUE;
        for (int k = 0; k < 3; k++) {
            float o = ray.origin[k], d = ray.direction[k];
            if (d == 0) {
                if (o < lower[k] || o > upper[k]) {
                    return false;
                }
            } else {
                float t1 = (lower[k] - o) / d, t2 = (upper[k] - o) / d;
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
                if (near > far) {
                    return false;
                }
            }
        }
        return true;
    }
}
