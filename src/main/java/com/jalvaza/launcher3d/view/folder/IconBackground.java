/*
 * An app icon sized from its owning folder rather than from its constructor arguments. Width,
 * height and depth come from the owner's width, and label height comes from its icon spacing. Both
 * geometry methods build the same square of the owner's width and map onto it the texture region
 * that iconLayer.onScrollStop() returns.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.kusoman.gl2.Geometry;

class IconBackground extends AppIcon {
	final FolderView2 owner;

	public IconBackground(FolderView2 owner, float width, float height,
			String label, TextureRegion texture) {
		super(width, height, label, texture);

		this.owner = owner;
	}

	@Override
	public Geometry getGeometry() {
		//根据长度, 宽度, 纹理创建长方形
		Geometry geometry = GeometryFactory.create(new RectParams(1,
				owner.width, owner.width, 0, false));
		// The geometry is rebuilt on each call, so a change to the owner's width shows up the next
		// time it is requested.
		geometry.applyTextureRegion(iconLayer.onScrollStop());
		return geometry;
	}

	public Geometry getPressedGeometry() {
		Geometry geometry = GeometryFactory.create(new RectParams(1,
				owner.width, owner.width, 0, false));
		geometry.applyTextureRegion(iconLayer.onScrollStop());
		return geometry;
	}

	@Override
	public float getAlpha() {
		return 0.5f * owner.width;
	}

	@Override
	public float getIconWidth() {
		return owner.width;
	}

	@Override
	public float getIconHeight() {
		return owner.width;
	}

	@Override
	public float getLabelHeight() {
		return owner.iconSpacing;
	}

	@Override
	public float getDepth() {
		// Depth is half the owner's width; a width of 200 gives 100.
		return 0.5f * owner.width;
	}
}
