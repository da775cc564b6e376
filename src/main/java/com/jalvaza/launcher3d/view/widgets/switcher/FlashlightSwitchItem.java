/*
 * Toggles the torch through Flashlight on a tap, then sets the texture from Flashlight's reported
 * state; both calls take the switcher layer's launcher.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.launcher3d.util.Flashlight;
import com.jalvaza.opengles2.ui.GLView;

/** Shows whether the camera torch is on; a tap toggles it as the dock menu's flashlight does. */
public class FlashlightSwitchItem extends SwitchItem {

	@Override
	public void onClick(GLView v) {
		Flashlight.toggleFlash(switcher.getLayer().getLauncher());
		refreshState();
	}

	@Override
	void refreshState() {
		updateTexture(Flashlight.isFlashOn(switcher.getLayer().getLauncher()));
	}
}
