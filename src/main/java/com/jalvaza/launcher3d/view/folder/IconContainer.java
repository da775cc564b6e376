/*
 * A paged, top-down grid of folder icons, three by three by default, with margins taken from the
 * owner's padding. Scrolling shifts the grid sideways by its width times progress and passes
 * progress to an optional listener. Scroll start copies the owner's snap duration, and scroll end
 * clears the clip rectangle. Label fades are posted as render commands, one carrying a hide
 * listener and one carrying a show listener.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppGridView;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;

class IconContainer extends AppGridView {

	private IconContainerListener listener;

	final FolderView2 owner;

	public IconContainer(FolderView2 owner, float cellWidth, float cellHeight) {
		this(owner, cellWidth, cellHeight, 3, 3);
	}

	public IconContainer(FolderView2 owner, float cellWidth, float cellHeight,
			int numColumns, int numRows) {
		super(numColumns, numRows);

		this.owner = owner;
		setName("IconContainer");
		setTopDown(true);
		setPagingEnabled(true);
		setAnimDuration(500);
		setPressOnTouch(true);
		setAutoCache(true);
		setNotClickable();

		setMargins(owner.paddingLeft, owner.paddingTop, owner.paddingRight,
				owner.paddingBottom, 0, 0);
		requestRedraw();
	}

	/**
	 * The set is posted without animations added here; its listener performs the label fade-out.
	 */
	void runHideAnimation() {
		final AnimationSet set = new AnimationSet();
		set.addListener(new HideIconsAnimListener(this));

		postRenderCommand(set);
	}

	protected void onScrollProgress(float progress) {
		super.onScrollProgress(progress);

		// The shift is view width times progress; a progress of 0.5 on a 400-wide view shifts it
		// by 200.
		setTranslateX(viewWidth * progress);
		markTransformDirty();

		// The listener may be null until setStateListener is called.
		if (listener != null)
			listener.onProgress(progress);
	}

	void setStateListener(IconContainerListener listener) {
		this.listener = listener;
	}

	protected void onScrollEnd() {
		super.onScrollEnd();
		clearClipRect();
	}

	/**
	 * Sets the same pivot and scale on every child; the pivot is fixed.
	 */
	void scaleIcons(float scale) {
		for (int i = 0, count = childCount; i < count; i++) {
			final GLView item = getItem(i);
			item.setPivotX(0.08f);
			item.setPivotY(0.0925f);
			item.setScaleX(scale);
			item.setScaleY(scale);
			item.markTransformDirty();
		}
	}

	/**
	 * Passes the same offset to every child; each child must be an AppIcon, or the cast throws.
	 */
	void updateIcons(float f) {
		for (int i = 0, count = getCount(); i < count; i++) {
			((AppIcon) getItem(i)).onOffsetChanged(f);
		}
	}

	/**
	 * Posts a set whose listener makes labels visible and fades them in, the reverse of
	 * runHideAnimation.
	 */
	void onScrollStop() {
		final AnimationSet set = new AnimationSet();
		set.addListener(new ShowIconsAnimListener(this));
		postRenderCommand(set);
	}

	@Override
	protected void onScrollStart() {
		super.onScrollStart();
		// The snap duration is read from the owner at the start of each scroll, so a change there takes
		// effect on the next scroll.
		setSnapDuration(owner.snapDuration);
	}

}
