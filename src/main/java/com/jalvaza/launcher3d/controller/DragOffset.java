/*
 * Holds an x/y offset and a view for a drag, together with the DragController that owns them.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.opengles2.ui.GLView;

class DragOffset {
    float offsetX, offsetY;
    GLView view;
	
	final DragController owner;
	
	DragOffset(DragController owner) {
		this.owner = owner;
	}
}
