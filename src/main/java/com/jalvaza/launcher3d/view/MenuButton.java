/*
 * A menu button built from a frame image, an optional spinner image and, when made from a
 * MenuItemInfo, a label image rendered from the item's text. setAlpha11 passes one alpha to every
 * ImageView2 child. setExpanded lays the label and the images side by side. onPause starts a spin
 * and onScrollStop stops it; the spin advances each time the button is tested for visibility.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Frustum;
import com.jalvaza.common.util.RandomUtils;

public class MenuButton extends GLView {

	private ImageView2 spinner;
	private ImageView2 frame;
	private ImageView2 icon;
	private int iconResId;
	private int frameResId;
	private float width;
	private float height;
	/**
	 * Passed through RandomUtils.toRadians and lowered by 4 on each spinning frame.
	 */
	int rotation;
	private MenuItemInfo itemInfo;

	public MenuButton(float width, float height, int iconResId, int frameResId) {
		this.iconResId = iconResId;
		this.frameResId = frameResId;
		this.width = width;
		this.height = height;

		// The spinner exists only when iconResId is positive; the frame is always created.
		onStart();
	}

	public MenuButton(MenuItemInfo item) {
		this(item.width, item.height, item.iconResId, item.frameResId);
		setTag(item.tag);

		Texture iconTexture = new Texture();
		TextManager.getInstance().renderAppTexture(item.label,
				iconTexture);

		// The label is twice as wide as it is tall, and both sizes come from item.width: 0.35
		// gives 0.7 by 0.35.
		icon = new ImageView2(item.width * 2, item.width, iconTexture);
		addChild(icon);

		// Starts collapsed. setExpanded needs the label, so only this constructor can call it.
		setExpanded(false);
		setItemInfo(item);
	}

	private void onStart() {
		if (iconResId > 0) {
			Texture iconTexture = TextureUtils.createTexture(iconResId);
			this.spinner = new ImageView2(width, height, iconTexture);
			addChild(spinner);
		}

		Texture frameTexture = TextureUtils.createTexture(frameResId);
		this.frame = new ImageView2(width, height, frameTexture);
		addChild(frame);
	}

	public void setAlpha11(float offset) {
		int size = getCount();
		// Every child is cast to ImageView2, which holds for the children these constructors add.
		for (int i = 0; i < size; i++) {
			((ImageView2) getItem(i)).onOffsetChanged(offset);
		}
	}

	private boolean spinning = false;

	@Override
	protected boolean isVisibleIn(Frustum cull, RenderState drawing) {

		// The spin moves on only while visibility is tested, and invalidate requests the next
		// frame, so it keeps turning until onScrollStop.
		if (spinning && spinner != null) {
			spinner.setRotationZ(RandomUtils.toRadians(rotation));
			spinner.markTransformDirty();
			rotation -= 4;
			invalidate();
		}

		return super.isVisibleIn(cull, drawing);
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {
		System.out.println("on touch xbz menu view --- > ");
		// Consumes every touch event that reaches this button.
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		layoutChildren(widthSpec, heightSpec, depthSpec);
		// The width includes the label when one exists: a width of 0.35 with a 0.7 label measures
		// toPixels(1.05).
		setMeasuredSize(
				icon != null ? MeasureSpec.toPixels(width + icon.getWorldWidth())
						: MeasureSpec.toPixels(width), MeasureSpec.toPixels(height), 0);
	}

	public void setExpanded(boolean expanded) {
		if (expanded) {
			// Expanded puts the label at x = width and the images at 0. Collapsed puts the label
			// at 0 and the images at 2 × width. In both states the label sits a quarter width
			// lower.
			icon.setLocalPosition(width, -width * 0.25f, 0);
			if (spinner != null) {
				spinner.setLocalPosition(0, 0, 0);
			}
			frame.setLocalPosition(0, 0, 0);
		} else {
			icon.setLocalPosition(0, -width * 0.25f, 0);
			if (spinner != null) {
				spinner.setLocalPosition(width * 2, 0, 0);
			}
			frame.setLocalPosition(width * 2, 0, 0);
		}

		updateTransform();
	}

	public void onPause() {
		// Needs a spinner, which exists only when iconResId > 0. The pivot is centered so the
		// spinner turns in place.
		spinner.setPivotX(width * 0.5f);
		spinner.setPivotY(height * 0.5f);
		spinning = true;
	}

	public void onScrollStop() {
		spinning = false;
	}

	public void setItemInfo(MenuItemInfo info) {
		this.itemInfo = info;
	}

}
