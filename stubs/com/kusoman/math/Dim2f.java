// Stand-in for the unserved com.kusoman.math library: a width and height pair.
package com.kusoman.math;

public class Dim2f {
    private float width, height;

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setWidth(float width) { this.width = width; }
    public void setHeight(float height) { this.height = height; }
}
