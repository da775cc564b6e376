/*
 * Render engine whose constructor installs a Camera2, built from fixed coordinates, on its canvas.
 */
package com.jalvaza.launcher3d;

import android.content.Context;

import com.jalvaza.opengles2.Camera2;
import com.jalvaza.opengles2.RenderEngine;

public class LauncherRenderEngine extends RenderEngine {

    public LauncherRenderEngine(Context cx) {
	super(cx);
	initCamera();
    }

    private void initCamera() {

	Camera2 camera = new Camera2(0, 0, 6,
		0, 0, 0,
		0, 1, 0);
	getCanvas().setCamera(camera);
    }
    
}
