/*
 * An app icon that, once started, overlays a loading sprite and a spinning, scaling launcher image
 * on its icon layer, stepping both each time the renderer asks whether it is visible. onPause
 * starts the effect, building the overlays on first use, and sets speed positive so the image
 * grows and the sprite fades in. ensureStatusLayer flips speed negative so they shrink and fade
 * out. When the image scale reaches its 0.01 floor, both overlays are hidden and started is
 * cleared, so onPause can start the effect again.
 */
package com.jalvaza.launcher3d.view.allapps2;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.Sprite;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.kusoman.math.Frustum;
import com.show.launcher2.R;
import com.jalvaza.common.util.RandomUtils;

public class LoadingIcon extends AppIcon {
	/**
	 * Rotation rate per second, -30 passed through toRadians once for all instances; the negative
	 * sign sets the turning direction.
	 */
	private static final float startAngle = RandomUtils.toRadians(-30.0f);

	private Sprite loadingAnim;
	private ImageView2 icon;

	/**
	 * Current image scale, kept within 0.01 to 4 while stepping.
	 */
	private float scale = 0;
	private float offset = 0;
	/**
	 * Rate per second for both the scale and the sprite alpha; positive shows the overlays,
	 * negative hides them.
	 */
	private float speed = 10.0f;
	/**
	 * Guards onPause against restarting while the effect runs.
	 */
	private boolean started;
	private float angle;

	public LoadingIcon(float iconWidth, float iconHeight, String label,
			TextureRegion texture) {
		super(iconWidth, iconHeight, label, texture);
	}

	public void ensureStatusLayer() {
		// Only reverses the rate; started stays true until the scale reaches its floor.
		speed = -10;
	}

	public void onPause() {
		if (!started) {
			started = true;
			// The overlays are built once and reused on later starts.
			if (loadingAnim == null) {
				final float width = iconWidth;
				final float height = iconHeight;
				final TextureManager textureManager = TextureManager
						.getInstance();
				final Texture texture = textureManager.getTexture(
						R.drawable.wallpaper_loading_sprite, false);
				loadingAnim = new Sprite(width, height, texture, 6, 0.0f,
						0.0f, 1.0f / 6.0f, 1.0f);

				// Placed at the icon layer's local position so the overlay sits over the icon.
				loadingAnim.setLocalPosition(iconLayer.getLocalX(),
						iconLayer.getLocalY(), iconLayer.getLocalZ());
				loadingAnim.propagateParent(iconLayer);
				loadingAnim.setCycle(1 / 10.0f);
				loadingAnim.setSpriteAlpha(0);
				addChild(loadingAnim);

				// The image is square (width by width) and pivoted at its centre, so scaling and
				// rotation happen about its middle; it starts at scale 0.
				icon = new ImageView2(width, width,
						textureManager.getTexture(R.drawable.ic_launcher,
								false));
				icon.setPivotX(width * 0.5f);
				icon.setPivotY(width * 0.5f);
				icon.propagateParent(iconLayer);
				icon.setScaleX(0);
				icon.setScaleY(0);
				icon.setLocalPosition(iconLayer.getLocalX(),
						iconLayer.getLocalY(), iconLayer.getLocalZ());
				addChild(icon, 0);
			}

			// Reset on every start so a restart after ensureStatusLayer grows again, with the
			// sprite alpha beginning at 0.
			speed = 10.0f;
			icon.setVisible();
			loadingAnim.setSpriteAlpha(0);
			loadingAnim.setVisible();

			invalidate();
		}
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum,
			RenderState renderState) {
		// The frame time is capped at 0.03 s so a long stall does not jump the animation; a 0.1 s
		// frame still advances only 0.03.
		final float frameTime = Math.min(getRoot().getRenderEngine()
				.getFrameTimeSeconds(), 0.03f);
		if (loadingAnim != null)
			loadingAnim.advance(frameTime);
		// loadingAnim is non-null inside this block because onPause creates it together with icon.
		if (icon != null && icon.isVisible2()) {
			// At speed 10 and 0.03 s frames the scale grows by 0.3 per frame, reaching the 4.0 cap
			// in about 14 frames from 0.01; at speed -10 it falls back to the 0.01 floor.
			scale = Math.max(0.01f, Math.min(scale + frameTime * speed, 4.0f));
			// The alpha adds the same step to the value loadingAnim.onPause() returns and is
			// clamped to 0..1.
			final float alpha = Math.max(0, Math.min(loadingAnim.onPause()
					+ frameTime * speed, 1));
			loadingAnim.setSpriteAlpha(alpha);
			angle += startAngle * frameTime;
			icon.setScaleX(scale);
			icon.setScaleY(scale);
			icon.setRotationZ(angle);
			icon.markTransformDirty();
			// The exact comparison holds because Math.max returns the 0.01f literal itself once
			// the scale would fall below it.
			if (scale == 0.01f) {
				started = false;

				// 2 hides the view
				if (loadingAnim != null)
					loadingAnim.setVisibility(2);
				if (icon != null)
					icon.setVisibility(2);
			}
			// A redraw is requested only while started, so stepping stops after the overlays are
			// hidden unless something else redraws.
			if (started)
				invalidate();
		}
		return super.isVisibleIn(frustum, renderState);
	}
}
