/*
 * Shows a brief effect over a touched item. animateFrom makes the view visible, copies the
 * provider's texture and geometry into this view's shape, places the view relative to the launcher
 * center, and posts an animation. That animation's listener fades and enlarges the view, then
 * hides it. It draws at depth 99, in front of the drag guides.
 */
package com.jalvaza.launcher3d.view;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class TouchEffectView extends AlphaView {

	private Launcher launcher;

	public TouchEffectView(Launcher launcher) {
		super("TouchEffect");
		this.launcher = launcher;

		Geometry2 shape = new Geometry2();
		shape.setShaderProgram(ShaderPrograms.textured());

		RenderStateHolder renderState = new RenderStateHolder();
		renderState.setShader(ShaderAttrib.DEFAULT);
		renderState.setMaterial(RenderMode.DEFAULT);

		shape.setRenderState(renderState);
		setShape(shape);
	}

	public void animateFrom(final GeometryProvider from, final Runnable endAction) {
		// Shown here; the animation listener hides it again when the animation ends.
		setVisibility(0);

		// The pivot comes from the provider's getAlpha and getDepth, so the enlargement centers
		// there.
		setPivotX(from.getAlpha());
		setPivotY(from.getDepth());
		setTexture(from.getTexture());

		getShape().setGeometry(from.getGeometry());

		// The layout params must be a SubviewOffset. The offset is stored in pixels and the local
		// position is converted back from it, so the layout and the transform agree. Example:
		// getWidth 3 with a center of 2 gives x = toPixels(1).
		SubviewOffset label = (SubviewOffset) getLayoutParams();
		label.x = MeasureSpec.toPixels(from.getWidth()
				- launcher.getCenterX());
		label.y = MeasureSpec
				.toPixels(from.getHeight()
						- launcher.getCenterY());

		setLocalPosition(MeasureSpec.toWorldUnits(label.x),
				MeasureSpec.toWorldUnits(label.y), 0);

		AnimationSet animationSet = new AnimationSet();

		animationSet.setDuration(200000000L);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

		animationSet.setListener(new TouchEffectAnimationListener(this, endAction));

		// Posted as a render command rather than run here.
		postRenderCommand(animationSet);
	}

	@Override
	public float getDistanceZ() {
		return 99;
	}

}
