/*
 * Data toggle: a tap shows the switcher and the on icon, and refreshState resets it to the off
 * icon.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.opengles2.ui.GLView;

public class DataSwitchItem extends SwitchItem {

	@Override
	public void onClick(GLView v) {
		switcher.getLayer().showSwitcher(switcher);
		updateTexture(true);
	}

	@Override
	void refreshState() {
		updateTexture(false);
	}
}
