/*
 * An app icon for the all-apps view that cannot be selected and that pulses its scale while a
 * shared countdown runs. The pulse is stepped each time the renderer asks whether the icon is
 * visible. When the countdown is not positive, the icon commits its transform unless bit 0 of its
 * state marks it as pressed; setPressed and clearPressed toggle that bit.
 */
package com.jalvaza.launcher3d.view.allapps2;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.kusoman.math.Frustum;
import com.jalvaza.common.util.RandomUtils;

public class AllAppsIcon extends AppIcon {
	/**
	 * Time of the last pulse step, shared by every instance; -1 makes the next step start from
	 * now, so the first frame adds no angle.
	 */
	private static long lastFrameTime = -1;
	/**
	 * Pulse time left in milliseconds, shared by every instance and reduced by the elapsed time on
	 * each step.
	 */
	private static int remainingMs = 0;

	public AllAppsIcon(float iconWidth, float iconHeight, String label,
			TextureRegion texture) {
		super(iconWidth, iconHeight, label, texture);
		setSelectable(false);
	}

	public static void onPause() {
	}

	/**
	 * Bit flags; bit 0 (0x1) marks the icon as pressed.
	 */
	private int state = 0;
	private boolean enabled = true;
	private float angle;

	/**
	 * Sets the same pivot the pulse uses and requests a redraw, so later scaling grows around that
	 * point.
	 */
	public void ensureStatusLayer() {
		setPivotX(getLabelHeight() * 0.5f);
		setPivotY(getTotalHeight() * 0.5f);
		invalidate();
	}

	/**
	 * Commits the transform only while the pressed bit is clear; a pressed icon's transform is
	 * left uncommitted.
	 */
	public void hideIfNotPressed() {
		if ((state & 0x1) != 0x1)
			commitTransform();
	}

	public void setPressed() {
		state |= 0x1;
	}

	public void clearPressed() {
		state &= ~0x1;
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum,
			RenderState renderState) {
		if (remainingMs > 0) {
			final long now = System.currentTimeMillis();
			if (lastFrameTime == -1)
				lastFrameTime = now;
			// one full turn (2 * PI) per second
			angle += ((float) (now - lastFrameTime) / 1000.0f) * 6.2831855f;
			// Elapsed milliseconds come off the shared countdown; once it is zero or below, later
			// frames take the else branch.
			remainingMs -= now - lastFrameTime;
			// 0.2 is the pulse amplitude around a scale of 1; for example, if sin of the angle is
			// 0.5, the scale is 1.1.
			final float scale = 1.0f + RandomUtils.sin(angle) * 0.2f;
			setPivotX(getLabelHeight() * 0.5f);
			setPivotY(getTotalHeight() * 0.5f);
			setScaleX(scale);
			setScaleY(scale);
			markTransformDirty();
			invalidate();
			// Stored last so the next step measures from this frame.
			lastFrameTime = now;
		} else {
			hideIfNotPressed();
		}

		return super.isVisibleIn(frustum, renderState);
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {
		System.out.println("on all apps click ");
		return super.consumeTouch(event);
	}
}
