// Stand-in for the unserved com.kusoman.math library: a mutable 3-component float vector.
package com.kusoman.math;

public class Vector3f {
    float x, y, z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        setValues(x, y, z);
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }
    public void addX(float dx) { x += dx; }
    public void addY(float dy) { y += dy; }

    public void set(Vector3f v) {
        setValues(v.x, v.y, v.z);
    }

    public void setValues(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** this -= v */
    public void sub(Vector3f v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public void normalize() {
        float len = distanceTo(0, 0, 0);
        if (len > 0) {
            setValues(x / len, y / len, z / len);
        }
    }

    public float distanceTo(float px, float py, float pz) {
        float dx = x - px, dy = y - py, dz = z - pz;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
