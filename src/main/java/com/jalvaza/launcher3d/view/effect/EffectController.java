/*
 * On each scroll update, computes every host item's offset from the current page and applies the
 * shared ItemEffect to it. When the host's applyTo returns true for an item, the shared effect is
 * skipped for that item. Starts with SwayEffect, and setEffect also hands the new effect to the
 * host.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.opengles2.ui.GLView;

public class EffectController {
	
	private final EffectHost host;
	
	private ItemEffect effect;
	
	public EffectController(EffectHost host) {
		this.host = host;
		effect = new SwayEffect();
	}
	
	/**
	 * Compute relative offset in pages of target child at <code>index</code>.
	 */
	protected float computeOffset(int index, int currentPage, float offset) {
		// Index 2, page 1, offset 0.25 gives 1 * 1 + 0.25 + 1 = 2.25.
		offset = Math.signum(index - currentPage) * Math.min(1, index - currentPage) + offset + currentPage;
		// Items before the current page get the negated value.
		return index < currentPage ? -offset : offset;
	}
	
	public void setRandomEffect() {
		setEffect(EffectFactory.randomEffect());
	}
	
	public void updateEffects(float offsetProgress) {
		int count = host.getCount();
		int page = host.getPage();
		for (int i = 0; i < count; i++) {
			ItemEffect effect;
			GLView view = host.getItem(i);
			float offset = computeOffset(i, page, offsetProgress);
			if (host.applyTo(view, offset)) {
				continue;
			}  else {
				effect = this.effect;
			}
			effect.apply(view, offset);
		}
	}
	
	/**
	 * Chooses the effect by EffectFactory id (the desktop effect values).
	 */
	public void select(int id) {
		setEffect(EffectFactory.createEffect(id));
	}

	public void setEffect(ItemEffect effect) {
		this.effect = effect;
		host.setEffect(effect);
	}

}
