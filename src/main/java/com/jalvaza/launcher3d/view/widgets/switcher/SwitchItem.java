/*
 * Base for one tappable toggle: it holds an icon view plus on and off texture regions, and
 * updateTexture switches between them. An item is usable only after attach, which loads both
 * textures, adds the icon as a child and makes the item its own state listener and cull checker.
 * Subclasses implement refreshState to read their state source and call updateTexture.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public abstract class SwitchItem extends GLView implements StateListener,
		CullChecker {
	protected SwitcherWidget switcher;
	protected ImageView2 icon;

	protected TextureRegion onTexture;
	protected TextureRegion offTexture;

	public void setIconAlpha(float alpha) {
		icon.onOffsetChanged(alpha);
	}

	public void playAnimation(Runnable onEnd) {
		AnimationSet set = new AnimationSet();
		// Runs twice as long as the MoreSwitcher slide animations; RotateAnimation blocks taps
		// until it ends.
		set.setDuration(1000000000L);
		set.setListener(new RotateAnimation(this, onEnd));
		postRenderCommand(set);
	}

	@Override
	public boolean onLongClick(GLView v) {
		// Any long press on an item is forwarded as a long press on the whole switcher widget and
		// always counts as handled.
		switcher.getLayer().getLauncher().onLongClick((GLView) switcher);
		return true;
	}

	@Override
	public void onClick(GLView v) {

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		// Children are laid out with the incoming specs, but the item itself always measures 0.5
		// by 0.5 world units.
		layoutChildren(widthSpec, heightSpec, depthSpec);
		float w = 0.5F;
		float h = 0.5F;
		setMeasuredSize(MeasureSpec.toPixels(w), MeasureSpec.toPixels(h), 0);
	}

	public void updateTexture(boolean isOn) {
		// Requires attach to have run, because icon and both textures are set only there.
		TextureRegion re = isOn ? onTexture : offTexture;
		icon.setTexture(re.getTexture());
		icon.getGeometry2().applyTextureRegion(re);
	}

	/** Joins the item to its switcher with its on/off textures; the icon takes no taps, the item does. */
	SwitchItem attach(SwitcherWidget switcher, int onRes, int offRes) {
		this.switcher = switcher;
		onTexture = IconTextureCache.getInstance().getResourceRegion(onRes);
		offTexture = IconTextureCache.getInstance().getResourceRegion(offRes);
		icon = new ImageView2(.5f, .5f, offTexture);
		icon.setNotClickable();
		addChild(icon);
		setStateListener(this);
		setCullChecker(this);
		return this;
	}

	abstract void refreshState();
}
