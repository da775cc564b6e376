/*
 * Keypad button that plays a shrink-and-grow animation when a touch goes down, then hands the
 * touch to its parent class as usual. setTexture centers the pivot so the scaling done by
 * ScaleAnimListener stays centered on the button.
 */
package com.jalvaza.launcher3d.t9search;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;

public class PressableButton extends ImageView2 {

	public PressableButton(float width, float height, Texture texture) {
		super(width, height, texture);
	}

	/**
	 * Sets the pivot to half the view's width and half its height, then
	 * plays a 200 ms press animation.
	 */
	private void setTexture(GLView view) {
		float w = view.getWorldWidth();
		float a = view.getWorldHeight();
		view.setPivotX(w * 0.5f);
		view.setPivotY(a * 0.5f);
		AnimationSet anim = new AnimationSet();
		anim.setDuration(200000000);
		anim.setListener(new ScaleAnimListener(this, view));
		postRenderCommand(anim);

	}

	@Override
	protected boolean handleTouch(MotionEvent e) {
		return super.handleTouch(e);
	}

	@Override
	protected boolean consumeTouch(MotionEvent e) {
		switch (e.getAction()) {
		// Action 0 is MotionEvent.ACTION_DOWN, so the animation starts on press, not release.
		case 0:
			setTexture(this);
			break;
		}
		return super.consumeTouch(e);
	}
}
