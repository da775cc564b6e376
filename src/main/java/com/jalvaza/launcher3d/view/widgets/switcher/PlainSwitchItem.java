/*
 * refreshState passes false on every call, whatever has been tapped.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

/** An item of the more-switcher row whose action the code does not name: it shows its off texture and keeps SwitchItem's tap. */
class PlainSwitchItem extends SwitchItem {

	@Override
	void refreshState() {
		updateTexture(false);
	}
}
