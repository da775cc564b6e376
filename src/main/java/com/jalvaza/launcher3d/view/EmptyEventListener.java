/*
 * A StateListener tied to a DragView whose onClick does nothing, so clicks reaching it are
 * ignored.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

class EmptyEventListener implements StateListener {
	final DragView owner;
	EmptyEventListener(DragView dragView) {
		this.owner=dragView;
	}
	@Override
	public void onClick(GLView widget) {
	}
}
