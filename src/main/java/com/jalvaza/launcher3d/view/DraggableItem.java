package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.kusoman.gl2.Geometry;

/**
 * Common view surface used for items that can be dragged: geometry, texture, placement and state
 * setters.
 */
public interface DraggableItem {

	void reset();

	Object getUserData();

	float getPivotZ();

	float getPivotY();

	void setBoundsEnabled(boolean b);

	float getLeft();

	boolean isSelectable();

	Texture getTexture();

	float getTop();

	TextureRegion getTextureRegion();

	void setAlpha(float alpha);

	float getAlpha();

	/**
	 * Sets the icon's drag-related status.
	 */
	void setStatus(IconStatus statusDrag);

	void setFocused(boolean status);

	public Geometry getGeometry();

	public float getZ();

	float getItemWidth();

	float getRotation();

	float getWidth();

	float getHeight();

	float getLocalX();

	float getScale();

	void setLayoutParams(LayoutParams layoutParams);

	/**
	 * Takes an int visibility code, as the view classes here use.
	 */
	void setVisibility(int visibility);

}
