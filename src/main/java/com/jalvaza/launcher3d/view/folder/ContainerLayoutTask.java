/*
 * A deferred job that lays out a folder's icon container. It uses the owner's width and height in
 * pixels and its measured depth, all in exact mode. It then requests layout, marks every item's
 * transform dirty and invalidates the owner.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.opengles2.ui.layout.MeasureSpec;

class ContainerLayoutTask implements Runnable {

	final FolderView2 owner;
	final IconContainer container;

	ContainerLayoutTask(FolderView2 owner, IconContainer container) {
		this.owner = owner;
		this.container = container;
	}

	public void run() {
		final FolderView2 owner = this.owner;
		// 1073741824 is the exact measure mode
		final int width = MeasureSpec.makeMeasureSpec(MeasureSpec
				.toPixels(owner.width), 1073741824);
		final int height = MeasureSpec.makeMeasureSpec(MeasureSpec
				.toPixels(owner.getHeight()), 1073741824);
		final int depth = MeasureSpec.makeMeasureSpec(owner.getMeasuredDepth(),
				1073741824);
		final IconContainer container = this.container;
		container.layout(width, height, depth);
		container.requestLayout();

		// Items are marked dirty after layout so their transforms are recomputed from the new
		// positions.
		for (int i = 0, count = container.getCount(); i < count; i++) {
			container.getItem(i).markTransformDirty();
		}

		owner.invalidate();
	}
}
