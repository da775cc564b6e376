/*
 * Textured rectangle that fades in and out: expand shows it and runs the shared 500000000-long
 * animation with alpha rising from 0 to 1, while onPause runs it with alpha falling from 1 to 0
 * and sets visibility 2 when it ends. state records the direction, 1 for in and 2 for out, and
 * each call cancels and resets the animation so the latest request wins.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.util.RenderItemFactory;

class EdgeView extends AlphaView implements AnimationListener {

	private int state;
	private AnimationSet animator;

	public EdgeView(float width, float height, Texture texture) {
		super("EdgeView");
		this.animator = new AnimationSet();

		setShape(RenderItemFactory.createRenderItem(texture, GeometryFactory.create(new RectParams(1, width, height, 0F, false)), ShaderPrograms.textured()));
		animator.setDuration(500000000L);
		animator.addListener(this);
		
	}

	@Override
	public void onAnimationUpdate(float localTime) {
		if (this.state == 1) {
			setAlpha3(localTime);
			return;
		}

		setAlpha3(1.0F - localTime);
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		if (this.state == 2)
			setVisibility(2);
	}

	public void expand() {
		setVisibility(0);
		this.state = 1;
		animator.cancel();
		animator.reset();
		postRenderCommand(animator);
	}

	@Override
	public void onAnimationCancel(Animation paramAnimation) {
	}

	public void onPause() {
		this.state = 2;
		this.animator.cancel();
		this.animator.reset();
		postRenderCommand(this.animator);
	}
}
