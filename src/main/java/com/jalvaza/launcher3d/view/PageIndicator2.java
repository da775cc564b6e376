package com.jalvaza.launcher3d.view;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.launcher3d.Launcher;

import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.show.launcher2.R;

import java.util.ArrayList;

public class PageIndicator2 extends AppIcon implements StateListener {

	/**
	 * The fixed length of 10 sets both the dot count and the animation stagger, 1/10 per dot.
	 */
	GLView[] dots = new GLView[10];

	public PageIndicator2(float width, float height, String name, TextureRegion region) {
		super(width, height, name, region);
		setStateListener(this);
		Texture texture = new Texture(R.drawable.page_indicator_focused);
		final int count = dots.length;
		for (int i = 0; i < count; i++) {
			ImageView2 dot = new ImageView2(0.05f, 0.05f, texture);
			addChild(dot);
			dot.setVisibility(2);
			dot.setBoundsEnabled(true);
			dots[i] = dot;
			// Each dot starts at a random point on an arc of radius width around (0.305, 0.36 +
			// labelHeight/2).
			float[] pos = computeArcPosition(0.305f, 0.35999998f + labelHeight * 0.5f);
			dot.setLocalPosition(pos[0], pos[1], 0);
		}
	}

	/** The cleanup icon: frees memory with the toast, as the dock menu's cleaning button does, while the dots fly in. */
	@Override
	public void onClick(GLView current) {
		Launcher.getInstance().getCleaningController().releaseMemoryWithToast();
		// Aims the dots at the centre of current, offset by half the 0.05 dot size so a dot's
		// centre lands there.
		startAnimation(current.getWorldWidth() * 0.5f - 0.05f * 0.5f, current.getWorldHeight() * 0.5f - 0.05f * 0.5f
				+ labelHeight * 0.5f);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void startAnimation(float x, float y) {
		AnimationSet animationSet = new AnimationSet();
		final long duration = 2000000000;
		animationSet.setDuration(duration);
		ArrayList computedPosions = new ArrayList();
		IndicatorAnimationCallback animationCallback = new IndicatorAnimationCallback(this, 1f / dots.length, x, y,
				computedPosions);
		animationSet.setListener(animationCallback);
		postRenderCommand(animationSet);
	}

	/**
	 * Picks a random x in [-width/2, 1.5·width) and a random branch above or below endY. When |x −
	 * endX| > width, the sqrt input is clamped to zero and y is endY.
	 */
	final float[] computeArcPosition(float endX, float endY) {
		float[] pos = new float[2];
		pos[0] = RandomUtils.nextFloat(-width * 0.5f, width * 1.5f);
		float x = Math.max(0f, width * width - (pos[0] - endX) * (pos[0] - endX));
		int flag = RandomUtils.nextInt(0, 2);
		if (flag == 0) {
			pos[1] = -(float) Math.sqrt(x) + endY;
		} else {
			pos[1] = (float) Math.sqrt(x) + endY;
		}
		return pos;
	}
}
