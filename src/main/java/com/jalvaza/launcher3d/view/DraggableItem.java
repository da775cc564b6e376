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

	/** World x of the icon image. */
	float getIconLeft();

	/** World y of the icon image. */
	float getIconTop();

	void setBoundsEnabled(boolean b);

	float getLeft();

	boolean isChecked();

	Texture getTexture();

	float getTop();

	TextureRegion getTextureRegion();

	void setPivotY(float y);

	float getAlpha();

	/**
	 * Sets the icon's drag-related status.
	 */
	void setStatus(IconStatus statusDrag);

	void setFocusable(boolean status);

	public Geometry getGeometry();

	float getLabelHeight();

	float getItemWidth();

	float getIconHeight();

	float getWidth();

	float getHeight();

	float getLocalX();

	float getIconWidth();

	void setLayoutParams(LayoutParams layoutParams);

	/**
	 * Takes an int visibility code, as the view classes here use.
	 */
	void setVisibility(int visibility);

	/** Height of the icon image above the item's origin (the label strip below it). */
	float getOffsetY();

	/** Vertical distance from the drag anchor to the item's origin, in units. */
	float getBaseSize();

	float getCenterX();

	float getCenterY();

	float getDepth();

	/** Colour-delta alphas of the dragged copy; 1 leaves its colour unchanged. */
	default float getDepthOffset() {
		return 1f;
	}

	default float getScaleDelta() {
		return 1f;
	}

	/** Marks the item as a snap target of the item being dragged: shown half faded. */
	default void setHighlighted(boolean highlighted) {
		onOffsetChanged(highlighted ? 0.5f : 1f);
	}

	/** Fades the item's layers; 1 is fully shown. */
	void onOffsetChanged(float offset);

	float getWorldWidth();

	float getWorldHeight();

	float getWorldZ();

	void commitTransform();

}
