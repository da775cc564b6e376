/*
 * Holds the current camera, the surface size and a perspective projection that resize rebuilds
 * from that size and a fixed field of view; release zeroes the size and resets the projection to
 * identity.
 */
package com.jalvaza.opengles2;

import android.opengl.GLES20;

import com.kusoman.math.Matrix4f;

/**
 * Viewport size, perspective projection and the current camera.
 */
public class CameraState {
    /**
     * Vertical field of view in radians (about 85.5 degrees): from the launcher's camera at depth 6 the canvas is
     * 2 * 6 * cos(PI / 8) high, the height WorkspaceMetrics lays the world out for.
     */
    private static final float FIELD_OF_VIEW = (float) (2 * Math.atan(Math.cos(Math.PI / 8)));
    /**
     * Near and far clip distances for the projection: depth outside 0.1 to 1000 is clipped.
     */
    private static final float NEAR = 0.1f;
    private static final float FAR = 1000f;

    private Camera2 camera = new Camera2();
    private final Matrix4f projection = new Matrix4f();
    private int width;
    private int height;

    public Camera2 getCamera() {
        return camera;
    }

    public void setCamera(Camera2 camera) {
        this.camera = camera;
    }

    public float getFieldOfView() {
        return FIELD_OF_VIEW;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the matrix itself, so a held reference sees later resize and release calls.
     */
    public Matrix4f getProjectionMatrix() {
        return projection;
    }

    /** GL thread: sets the viewport and the projection for the new surface size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        // Aspect is width over height, with height floored at 1 so a zero height does not divide
        // by zero: 1080 x 1920 gives 0.5625.
        projection.setPerspective(FIELD_OF_VIEW, (float) width / Math.max(1, height), NEAR, FAR);
    }

    public void release() {
        width = height = 0;
        projection.setIdentity();
    }
}
