// Stand-in for the unserved com.kusoman.math library: a 4x4 float matrix, column-major as OpenGL expects
// (element row r, column c at m[c * 4 + r]); vectors are columns, so a x b applies b first.
package com.kusoman.math;

public class Matrix4f {
    final float[] m = new float[16];
    private final float[] tmp = new float[16];

    public Matrix4f() {
        setIdentity();
    }

    public float[] getArray() {
        return m;
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    public void set(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void setTranslate(float x, float y, float z) {
        m[12] = x;
        m[13] = y;
        m[14] = z;
    }

    public float getTranslateX() { return m[12]; }
    public float getTranslateY() { return m[13]; }
    public float getTranslateZ() { return m[14]; }

    public void getTranslation(float[] out) {
        out[0] = m[12];
        out[1] = m[13];
        out[2] = m[14];
    }

    /** this = a x b; this may be a or b. */
    public void multiply(Matrix4f a, Matrix4f b) {
        mul(a.m, b.m, m);
    }

    /** this = this x b (post-multiply). */
    public void multiplyA(Matrix4f b) {
        mul(m, b.m, m);
    }

    /** this = a x this (pre-multiply). */
    public void multiplyB(Matrix4f a) {
        mul(a.m, m, m);
    }

    private void mul(float[] a, float[] b, float[] out) {
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                tmp[c * 4 + r] = a[r] * b[c * 4] + a[4 + r] * b[c * 4 + 1] + a[8 + r] * b[c * 4 + 2] + a[12 + r] * b[c * 4 + 3];
            }
        }
        System.arraycopy(tmp, 0, out, 0, 16);
    }

    /** Sets this to a rotation of angle radians about the Y axis. */
    public void rotY(float angle) {
        setIdentity();
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        m[0] = c;
        m[2] = -s;
        m[8] = s;
        m[10] = c;
    }

    /** Sets this to a rotation of angle radians about the X axis. */
    public void rotX(float angle) {
        setIdentity();
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        m[5] = c;
        m[6] = s;
        m[9] = -s;
        m[10] = c;
    }

    /** View matrix looking from the eye at the center, like gluLookAt. */
    public void lookAt(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        float fx = cx - ex, fy = cy - ey, fz = cz - ez;
        float fl = (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
        fx /= fl; fy /= fl; fz /= fl;
        float sx = fy * uz - fz * uy, sy = fz * ux - fx * uz, sz = fx * uy - fy * ux;
        float sl = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        sx /= sl; sy /= sl; sz /= sl;
        float vx = sy * fz - sz * fy, vy = sz * fx - sx * fz, vz = sx * fy - sy * fx;
        setIdentity();
        m[0] = sx; m[4] = sy; m[8] = sz;
        m[1] = vx; m[5] = vy; m[9] = vz;
        m[2] = -fx; m[6] = -fy; m[10] = -fz;
        m[12] = -(sx * ex + sy * ey + sz * ez);
        m[13] = -(vx * ex + vy * ey + vz * ez);
        m[14] = fx * ex + fy * ey + fz * ez;
    }

    /** Perspective projection; fovY in radians. */
    public void setPerspective(float fovY, float aspect, float near, float far) {
        float f = 1f / (float) Math.tan(fovY * 0.5f);
        for (int i = 0; i < 16; i++) {
            m[i] = 0;
        }
        m[0] = f / aspect;
        m[5] = f;
        m[10] = (far + near) / (near - far);
        m[11] = -1;
        m[14] = 2 * far * near / (near - far);
    }

    /** Transforms the point in (w = 1) into out; in and out may be the same vector. */
    public void transform(Vector3f in, Vector3f out) {
        float x = in.x, y = in.y, z = in.z;
        out.setValues(m[0] * x + m[4] * y + m[8] * z + m[12],
                m[1] * x + m[5] * y + m[9] * z + m[13],
                m[2] * x + m[6] * y + m[10] * z + m[14]);
    }

    /**
     * this = T(t) x T(pivot) x Rx x Ry x Rz x S x T(-pivot): scales and rotates about the pivot, then
     * translates. Angles in radians.
     */
    public void performTransform(float px, float py, float pz, float rx, float ry, float rz,
            float tx, float ty, float tz, float sx, float sy, float sz) {
        float cx = (float) Math.cos(rx), sinx = (float) Math.sin(rx);
        float cy = (float) Math.cos(ry), siny = (float) Math.sin(ry);
        float cz = (float) Math.cos(rz), sinz = (float) Math.sin(rz);
        // R = Rx * Ry * Rz, columns scaled by S
        float r00 = cy * cz, r01 = -cy * sinz, r02 = siny;
        float r10 = sinx * siny * cz + cx * sinz, r11 = -sinx * siny * sinz + cx * cz, r12 = -sinx * cy;
        float r20 = -cx * siny * cz + sinx * sinz, r21 = cx * siny * sinz + sinx * cz, r22 = cx * cy;
        m[0] = r00 * sx; m[1] = r10 * sx; m[2] = r20 * sx; m[3] = 0;
        m[4] = r01 * sy; m[5] = r11 * sy; m[6] = r21 * sy; m[7] = 0;
        m[8] = r02 * sz; m[9] = r12 * sz; m[10] = r22 * sz; m[11] = 0;
        m[12] = tx + px - (m[0] * px + m[4] * py + m[8] * pz);
        m[13] = ty + py - (m[1] * px + m[5] * py + m[9] * pz);
        m[14] = tz + pz - (m[2] * px + m[6] * py + m[10] * pz);
        m[15] = 1;
    }
}
