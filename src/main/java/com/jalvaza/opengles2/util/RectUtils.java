/*
 * Mirrors a rectangle vertically against the engine canvas height; e.g. height 100 with top 10 and
 * bottom 30 gives top 70 and bottom 90.
 */
package com.jalvaza.opengles2.util;

import android.graphics.Rect;

import com.jalvaza.opengles2.RenderEngine;

public class RectUtils {
	public static final Rect flipRect(RenderEngine engine, Rect r) {
		Rect result = new Rect(r);
		result.bottom = engine.getCanvas().getHeight() - r.top;
		result.top = engine.getCanvas().getHeight() - r.bottom;
		return result;
	}
}
