/*
 * One side of the dock cube, holding a row of icons that slide to evenly spaced slots. layoutFaces
 * sets each child's target position in its DockFaceParams, with margins and scale chosen by the
 * icon count, and onPause restarts the AnimationSet, whose updates move each child linearly from
 * its start to its target. During a drag, onDragStart inserts a Tester placeholder at the cell
 * under the pick ray, onDragMove shifts it as the ray moves, and onDragEnd, endDrag or
 * onScrollStop remove it and clear the drag state. The alpha array is bound as u_alpha and a zero
 * alpha drops the face's shape.
 */
package com.jalvaza.launcher3d.view.dock;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.allapps2.AllAppsIcon;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.Tester;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;

class DockFace extends GLView implements AnimationListener {

	private Tester tester;
	private float[] alphaValues = new float[] { 1.0f };
	/**
	 * Child index of the placeholder during a drag; -1 means none.
	 */
	private int dropIndex = -1;

	/**
	 * View being dragged out of this face, set through setTexture.
	 */
	private GLView draggedView;
	/**
	 * True once a drag of draggedView has ended; layoutFaces then leaves that view out of the
	 * count and spacing.
	 */
	private boolean dragging;
	private float progress;
	private float faceWidth;
	private float faceHeight;

	private AnimationSet animator;

	public DockFace(float width, float height, Texture texture) {
		super("DockFace");
		setPressOnTouch(true);
		faceWidth = width;
		faceHeight = height;
		Geometry geometry = GeometryFactory.create(new RectParams(1, width,
				height, -0.05f, true));
		setShape(RenderItemFactory.createRenderItem(texture, geometry,
				ShaderPrograms.textured()));
		setPosition(-width * 0.5f, -height * 0.5f, 0);
		setMarginLeft(10);
		setMarginRight(10);
		animator = new AnimationSet();
		animator.setDuration(400000000L);
		animator.setListener(this);
	}

	private void addTester(int index) {
		// Created lazily here or in layoutFaces, sized to one launcher cell.
		if (tester == null) {
			tester = new Tester(Launcher.getCellWidth(),
					Launcher.getCellHeight(), 0);
		}

		if (tester.getParent() == null) {
			System.out.println("addTester at cellX=" + index);
			// The index is clamped to the child count, so a cell past the end appends the
			// placeholder.
			addChild(tester, Math.min(index, getCount()));
		}
	}

	/**
	 * linear interpolate each child to target position or reset position
	 * 
	 * @param p
	 *            rate, [0,1]
	 */
	private void interpolateChildren(float p) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			DockFaceParams params = (DockFaceParams) item.getLayoutParams();

			// The dragged view and the placeholder jump straight to their target; the rest slide,
			// e.g. start 0, target 100 and p 0.25 give 25.
			if (item == draggedView || item == tester) {
				params.currentX = params.targetX;
				params.currentY = params.targetY;
				item.setLocalPosition(params.targetX, params.targetY, 0);
			} else {
				params.currentX = params.startX + (params.targetX
						- params.startX)
						* p;
				params.currentY = params.startY + (params.targetY
						- params.startY)
						* p;
				item.setLocalPosition(params.currentX, params.currentY, 0);
			}
		}
	}

	private void hideTester() {
		if (tester.getParent() != null) {
			tester.removeFromParent(false);
			// dropIndex is cleared only when the placeholder was actually attached.
			dropIndex = -1;
		}
	}

	@Override
	public void onAnimationUpdate(float progress) {
		this.progress = progress;
		interpolateChildren(progress);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	void onDragStart(DragItem info) {
		// A drag of this face's own view only clears the ended flag; otherwise a placeholder goes
		// in at the cell under the pointer.
		if (draggedView != null) {
			dragging = false;
		} else {
			int cellX = getCellIndex(getRoot().getRenderEngine().getPickRay()
					.getIntersectZPlaneX());
			this.addTester(cellX);
			dropIndex = cellX;
		}
		// onPause recomputes targets and replays the slide animation.
		onPause();
	}

	@Override
	public void onShapeChanged(Geometry2 geometry) {
		geometry.setUniform("u_alpha", alphaValues);
	}

	@Override
	protected boolean isValidLayoutParams(LayoutParams params) {
		return params instanceof DockFaceParams;
	}

	public boolean hideItem(Object info) {
		boolean hasItem = false;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			Object userData = item.getUserData();
			// Items are matched by their string forms, and only the first match is removed.
			if (info.toString().equals(userData.toString())) {

				item.removeFromParent(false);
				onPause();
				hasItem = true;
				break;
			}
		}
		return hasItem;
	}

	@Override
	public void propagateParent(GLView parent) {
		this.parentView = parent;
	}

	@Override
	protected boolean dispatchTouch(MotionEvent event) {
		return super.dispatchTouch(event);
	}

	@Override
	protected LayoutParams createDefaultLayoutParams() {
		return new DockFaceParams(-2, -2);
	}

	@Override
	protected LayoutParams resolveLayoutParams(LayoutParams params) {
		return new DockFaceParams(params);
	}

	public void setChildAlpha(float alpha) {
		int count = childCount;
		for (int i = 0; i < count; i++) {
			GLView view = getItem(i);
			if (view instanceof AppIcon) {
				((AppIcon) view).onOffsetChanged(alpha);
			}
		}
	}

	void onDragMove(DragItem info) {
		// adjust drop area
		int index = getCellIndex(getRoot().getRenderEngine().getPickRay()
				.getIntersectZPlaneX());
		// The child at dropIndex (the placeholder) is moved to the new cell, and the others reflow
		// around it.
		if (index != dropIndex && dropIndex != -1) {
			GLView item = getItem(dropIndex);
			removeChildAt(dropIndex);
			addChild(item, index);
			dropIndex = index;
			onPause();
		}
	}

	public void setTexture(GLView iconView) {
		draggedView = iconView;
	}

	@Override
	public void addChild(GLView child, int index) {
		child.propagateParent(this);
		super.addChild(child, index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int depthMeasureSpec) {
		layoutChildren(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
		setMeasuredSize(MeasureSpec.toPixels(faceWidth),
				MeasureSpec.toPixels(faceHeight), 0);
	}

	public void setAlphaValue(float alpha) {
		alphaValues[0] = alpha;
	}

	public void setDropIndex(int index) {
		dropIndex = index;
	}

	void onDragEnd(DragItem info) {
		if (info.dragView instanceof AllAppsIcon) {
			((AllAppsIcon) info.dragView).clearPressed();
		}

		if (draggedView != null) {
			// The dragged view stays a child; dragging makes the next layout skip it until endDrag
			// removes it.
			dragging = true;
		} else {
			hideTester();
		}

		onPause();
	}

	void layoutFaces(boolean initial) {
		float cubeWidth = getWorldWidth();
		float containerHeight = getWorldHeight();

		// The view still held after its drag ended does not count toward spacing.
		int count = getCount() - (dragging ? 1 : 0);
		// Fewer than 5 icons get margins of 75 each side, exactly 5 get 35, and more get 10.
		if (count < 5) {
			marginLeft = 75;
			marginRight = 75;
		} else if (count == 5) {
			marginLeft = 35;
			marginRight = 35;
		} else {
			marginLeft = 10;
			marginRight = 10;
		}
		if (count > 0) {

			GLView icon = getItem(0);

			if (tester == null) {
				tester = new Tester(Launcher.getCellWidth(),
						Launcher.getCellHeight(), 0);
			}

			// The gap is the width left after margins and icons, split over count - 1 spaces;
			// width 10, margins 1 in total, icon width 1 and 4 icons give (10 - 1 - 4) / 3 = 5/3.
			float elementSpace = count == 1 ? 0F : (cubeWidth - MeasureSpec
					.toWorldUnits(marginLeft + marginRight) - icon.getWorldWidth() * count)
					/ (count - 1);
			float startX = MeasureSpec.toWorldUnits(marginLeft) - cubeWidth * 0.5F;
			if (count == 1) {
				// A single icon is centred instead of starting at the left margin.
				startX = -0.5F * icon.getWorldWidth();
			}
			float step = icon.getWorldWidth() + elementSpace;
			// Centres the icon vertically within the face, shifted by marginBottom (DockCube sets
			// -50).
			float y = MeasureSpec.toWorldUnits(marginBottom)
					+ (containerHeight - icon.getWorldHeight()) * 0.5F
					- containerHeight * 0.5F;

			int faceCount = getCount();
			for (int i = 0; i < faceCount; i++) {
				if (dragging && getItem(i) == draggedView) {
					continue;
				}

				DockFaceParams lp = (DockFaceParams) getItem(i)
						.getLayoutParams();
				lp.targetX = startX;
				lp.targetY = y;
				// Starting from the current position lets a new layout take over mid-animation
				// without a jump.
				lp.startX = lp.currentX;
				lp.startY = lp.currentY;
				startX += step;

				GLView view = getItem(i);
				if (view instanceof AllAppsIcon) {
					((AllAppsIcon) view).setPressed();
				}

				// More than five icons are shrunk to 0.9 about their centre so the row fits.
				if (count > 5) {
					view.setPivotX(view.getWorldWidth() * 0.5F);
					view.setScaleX(0.9F);
					view.setScaleY(0.9F);
				} else {
					view.setScaleX(1F);
					view.setScaleY(1F);
				}

				// An initial layout places icons straight at their targets without animating.
				if (initial) {
					lp.startX = lp.currentX = lp.targetX;
					lp.startY = lp.currentY = lp.targetY;
					view.setLocalPosition(lp.targetX, lp.targetY, 0);
				}
			}
		}
	}

	@Override
	public int removeChild(GLView child) {
		child.propagateParent(null);
		return super.removeChild(child);
	}

	int getCellIndex(float x) {
		int index = 0;
		int count = childCount;
		if (count > 1) {
			float availableWidth = getWorldWidth()
					- MeasureSpec.toWorldUnits(marginLeft + marginRight);
			float dWidth = getWorldWidth();
			// x is measured from the face centre; shifting by half the width and the left margin
			// makes it measured from the first slot. Width 10, left and right margins of 1 unit
			// each and 4 children give slots of 2, so x = 0 becomes 4 and cell 2.
			x = dWidth * 0.5f + x;
			float elementSpace = availableWidth / count;
			x -= MeasureSpec.toWorldUnits(marginLeft);
			index = Math.max(0, (int) (x / elementSpace));
			// The result is clamped to 0..count-1; with one child or none it is always 0.
			index = Math.min(index, count - 1);
		}
		return index;
	}

	void endDrag(boolean internal) {
		// An internal drop removes the dragged view from this face; an external one only reflows.
		if (internal && draggedView != null) {
			removeChild(draggedView);
			draggedView = null;
		}
		dragging = false;
		hideTester();
		if (!internal) {
			onPause();
		}
	}

	@Override
	protected void onRelayout() {
		layoutFaces(false);
	}
	

	public void onPause() {
		// A running animation is reset first so the new layout takes its start positions from
		// where the icons are now.
		if (animator.isRunning()) {
			animator.reset();
		}
		layoutFaces(false);
		animator.clearState();
		postRenderCommand(animator);
	}

	void onScrollStop() {
		dropIndex = -1;
		this.draggedView = null;
		dragging = false;
		if (tester != null && tester.getParent() != null) {
			tester.removeFromParent(false);
		}

	}

	@Override
	protected boolean hasShape() {
		// A face at alpha 0 reports no shape.
		return alphaValues[0] != 0;
	}

	/**
	 * Writes each child's position back as its locX and persists it through
	 * LauncherModel.moveItem; every child's user data must be an ItemInfo.
	 */
	void onStart() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			ItemInfo info = (ItemInfo) getItem(i).getUserData();
			info.locX = i;
			LauncherModel.moveItem(Launcher.getInstance(), info, info.container, info.screen, i, info.locY, info.locZ);
		}
	}

	GLView onCancelled() {
		// Returns the view that a cancelled drop should restore, the dragged view if there is one,
		// else the placeholder.
		return draggedView != null ? draggedView : tester;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		requestRedraw();
		this.invalidate();
	}

	@Override
	public void onAnimationCancel(Animation animation) {

	}

}
