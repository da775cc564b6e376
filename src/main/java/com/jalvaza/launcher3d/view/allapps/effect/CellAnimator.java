/*
 * Holds one cell effect at a time and, for each cell and its page offset, applies it, marks the
 * cell's transform dirty and redraws the host grid.
 */
package com.jalvaza.launcher3d.view.allapps.effect;

import com.jalvaza.launcher3d.view.effect.EffectFactory;
import com.jalvaza.launcher3d.view.effect.ItemEffect;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Applies one cell effect to the cells of a paged grid as its pages scroll.
 */
public class CellAnimator {
	private final GLView host;
	/**
	 * Starts as EffectFactory.NO_EFFECT, so apply has an effect to call before setCurve is ever
	 * used.
	 */
	private ItemEffect curve = EffectFactory.NO_EFFECT;

	public CellAnimator(GLView host) {
		this.host = host;
	}

	public void setCurve(ItemEffect curve) {
		this.curve = curve;
	}

	/**
	 * offset is the cell's page position relative to the shown page, in pages.
	 */
	public void apply(GLView view, float offset) {
		curve.apply(view, offset);
		// Marked dirty after the effect has set its values, so the cell's transform is rebuilt
		// from them; the host then redraws.
		view.markTransformDirty();
		host.invalidate();
	}
}
