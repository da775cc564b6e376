package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.opengles2.ui.GLView;

public interface EffectHost {
	
	/**
	 * Return true to skip the controller's effect for this view.
	 */
	boolean applyTo(GLView view, float offset);
	
	int getPage();
	
	int getCount();
	
	GLView getItem(int index);
	
	/**
	 * Set the item effect of current host.
	 */
	void setEffect(ItemEffect effect);

}
