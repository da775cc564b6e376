// Stand-in for the unserved com.kusoman.math library: the world-space ray under the last touch point
// and where it meets the plane z = 0.
package com.kusoman.math;

import com.jalvaza.opengles2.Camera2;
import com.jalvaza.opengles2.CameraState;

public class PickRay {
    final float[] origin = new float[3];
    final float[] direction = new float[3];
    private CameraState canvas;
    private float motionX, motionY;
    private float intersectX, intersectY;

    public PickRay(CameraState canvas) {
        initCanvas(canvas);
    }

    public void initCanvas(CameraState canvas) {
        this.canvas = canvas;
    }

    /** Unprojects the screen point through the camera and intersects the ray with z = 0. */
    public void recalculate(float screenX, float screenY) {
        Camera2 camera = canvas.getCamera();
        int w = canvas.getWidth(), h = canvas.getHeight();
        if (camera == null || w <= 0 || h <= 0) {
            return;
        }
        float t = (float) Math.tan(canvas.getFieldOfView() * 0.5f);
        float ex = (2f * screenX / w - 1f) * t * w / h;
        float ey = (1f - 2f * screenY / h) * t;
        // The view matrix rotation is orthonormal, so its transpose takes the eye direction to world.
        float[] v = camera.getViewMatrix().m;
        for (int k = 0; k < 3; k++) {
            direction[k] = v[k * 4] * ex + v[k * 4 + 1] * ey - v[k * 4 + 2];
        }
        Vector3f eye = camera.getPosition();
        origin[0] = eye.x;
        origin[1] = eye.y;
        origin[2] = eye.z;
        if (direction[2] != 0) {
            float s = -origin[2] / direction[2];
            intersectX = origin[0] + s * direction[0];
            intersectY = origin[1] + s * direction[1];
        }
        // The drag's travel is measured on that plane, in measure pixels (1000 a world unit).
        motionX = intersectX * 1000f;
        motionY = intersectY * 1000f;
    }

    public float getIntersectZPlaneX() { return intersectX; }
    public float getIntersectZPlaneY() { return intersectY; }
    public float getMotionX() { return motionX; }
    public float getMotionY() { return motionY; }
}
