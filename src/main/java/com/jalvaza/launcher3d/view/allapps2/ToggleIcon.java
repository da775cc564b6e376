/*
 * An app icon that swaps between two texture regions to show a checked state, starting with the
 * inactive region.
 */
package com.jalvaza.launcher3d.view.allapps2;

import android.content.Context;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.texture.TextureRegion;

public class ToggleIcon extends AppIcon {
	private TextureRegion activeTexture;
	private TextureRegion inactiveTexture;

	public ToggleIcon(float width, float height, String label,
			TextureRegion inactiveTexture, TextureRegion activeTexture) {
		super(width, height, label, inactiveTexture);
		this.activeTexture = activeTexture;
		this.inactiveTexture = inactiveTexture;
	}

	/**
	 * Picks the active region when checked, otherwise the inactive one, then requests a redraw.
	 */
	public void setChecked(Context context, boolean checked) {
		setIconShader(checked ? activeTexture : inactiveTexture);
		invalidate();
	}
}
