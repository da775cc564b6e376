// Stand-in for the unserved com.kusoman.math library: the plane a*x + b*y + c*z + d = 0.
package com.kusoman.math;

public class Plane {
    float a, b, c, d;

    public void setCoeffs(float a, float b, float c, float d) {
        setNormal(a, b, c);
        this.d = d;
    }

    public void setNormal(float a, float b, float c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public void setD(float d) {
        this.d = d;
    }
}
