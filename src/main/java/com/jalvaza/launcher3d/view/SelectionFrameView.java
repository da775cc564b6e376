/*
 * Draws a selection outline with five resize handles and turns touches on the workspace into
 * either a link drag between two page children or a drag of the whole model. A down on a page
 * child creates the handles and guide line through onScrollStop, puts both handles on the child
 * and stores it as model.pendingLeft. Moves then snap the end handle to a nearby slot, recorded as
 * pendingRight, and turn both handles to face along the line. Up or cancel hides the handles and
 * clears both pending items. Resizing is separate: pickHandle sets a drag mode and snapshots the
 * corners, and the resize methods apply offsets to that snapshot and rebuild the outline.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.common.util.RandomUtils;

import android.view.MotionEvent;

import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.preprocess.Classifier.Classification;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;
import com.show.launcher2.R;

/**
 * Selection handles & borders
 */
class SelectionFrameView extends GLView {
	/**
	 * Workspace whose slots, pageLayout, pending items, touchPoint and matrix this view reads and
	 * writes.
	 */
	WorkspaceView model;
	/**
	 * True only between a down on a page child and the next up or cancel; it picks the move branch
	 * and gates drawing of the guide line.
	 */
	private boolean dragging;
	private GLView leftMidHandle;
	private GLView rightMidHandle;
	private GLView bottomMidHandle;
	private GLView topMidHandle;
	private GLView cornerHandle;
	/**
	 * Current outline corners; the saved copies taken by onPause are the base for every resize, so
	 * offsets count from the snapshot, not from the last step.
	 */
	private Vector3f topLeft;
	private Vector3f topRight;
	private Vector3f bottomLeft;
	private Vector3f bottomRight;
	private Vector3f savedTopLeft;
	private Vector3f savedTopRight;
	private Vector3f savedBottomLeft;
	private Vector3f savedBottomRight;
	/**
	 * Frame position at onPause, the base for the translation set by resizeLeft, resizeTop and
	 * resizeCorner.
	 */
	private Vector3f handlePosition;
	private Vector3f pointer;

	private GLView startHandle;
	private GLView endHandle;
	private Geometry2 guideLine;
	/**
	 * After a down on empty space it holds the down point, used to get drag offsets; during a link
	 * drag it is overwritten with the normalized line direction.
	 */
	private Vector3f direction;
	/** Height of the visible frame in world units; originY is the frame's lower edge in them. */
	final float VISUAL_HEIGHT;
	final float originY;

	SelectionFrameView(int width, int height) {
		VISUAL_HEIGHT = MeasureSpec.toWorldUnits(height);
		originY = -VISUAL_HEIGHT * 0.5f;
		topLeft = new Vector3f();
		topRight = new Vector3f();
		bottomLeft = new Vector3f();
		bottomRight = new Vector3f();
		savedTopLeft = new Vector3f();
		savedTopRight = new Vector3f();
		savedBottomLeft = new Vector3f();
		savedBottomRight = new Vector3f();
		handlePosition = new Vector3f();
		pointer = new Vector3f();
		direction = new Vector3f();
		leftMidHandle = new GLView();
		rightMidHandle = new GLView();
		bottomMidHandle = new GLView();
		topMidHandle = new GLView();
		cornerHandle = new GLView();
		addChild(leftMidHandle);
		addChild(rightMidHandle);
		addChild(bottomMidHandle);
		addChild(topMidHandle);
		addChild(cornerHandle);
	}

	/**
	 * Scans slots in list order and takes the first within 0.25 world units, not the nearest; e.g.
	 * a slot at (1.0, 2.0) and a point at (1.1, 2.1) are 0.141 apart, so the point moves onto the
	 * slot. With no match the point is unchanged and pendingRight becomes null; with null slots
	 * nothing changes at all.
	 */
	void snapToPoint(Vector3f vector) {
		if (model.slots == null) {
			return;
		}
		final float targetX = vector.getX();
		final float targetY = vector.getY();
		float optimalX = targetX;
		float optimalY = targetY;
		DraggableItem mBest = null;
		float dist;

		float dx;
		float dy;
		int m = model.slots.size();
		for (int i = 0; i < m; i++) {
			final ChildSlot candi = (ChildSlot) model.slots.get(i);
			dx = candi.x - targetX;
			dy = candi.y - targetY;
			dist = (float) Math.sqrt(dx * dx + dy * dy);
			if (dist < 0.25f) {
				mBest = candi.child;
				optimalX = candi.x;
				optimalY = candi.y;
				break;
			}
		}
		if (mBest != null) {
			vector.setX(optimalX);
			vector.setY(optimalY);
		}
		model.pendingRight = mBest;
	}

	/**
	 * Consumes every event, since it always returns true.
	 */
	@Override
	protected boolean handleTouch(MotionEvent e) {
		final int action = e.getAction();
		PickRay ray = getRoot().getRenderEngine().getPickRay();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			PageGridLayout currentLayout = model.pageLayout;
			GLView picked = currentLayout.pickChild(ray);
			if (picked != null) {
				dragging = true;
				// onScrollStop must run first: it creates the handles and guide line used just
				// below.
				model.onScrollStop();
				onScrollStop();
				DraggableItem chosen = (DraggableItem) picked;
				// Subtracting 0.15, half the 0.3 handle size, centres the handle sprite on the
				// child.
				float cx = picked.getLocalX() + chosen.getWidth() * 0.5f - 0.15f;
				float cy = picked.getLocalY() + chosen.getOffsetY() + chosen.getHeight() * 0.5f - 0.15f;
				float cz = 0.0f;
				endHandle.setVisible();
				startHandle.setVisible();

				startHandle.setLocalPosition(cx, cy, cz);
				endHandle.setLocalPosition(cx, cy, cz);
				// Updated first so getLeft and getTop reflect the position just set.
				startHandle.updateTransform();
				direction.setValues(startHandle.getLeft(), startHandle.getTop(), 0);
				Geometry geo = guideLine.getGeometry();
				// Both ends start at the child's centre, so the line has zero length until the
				// first move.
				geo.setCoordinate(0, cx + 0.15f, cy + 0.15f, 0);
				geo.setCoordinate(1, cx + 0.15f, cy + 0.15f, -0);
				model.pendingLeft = chosen;
				model.pendingRight = null;
			} else {
				dragging = false;
				model.onStart();
				direction.setValues(ray.getIntersectZPlaneX(), ray.getIntersectZPlaneY(), 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;

			// The handles exist only after the first onScrollStop, so an up with no earlier down
			// on a child finds them null.
			if (startHandle != null) {
				startHandle.setInvisible();
			}
			if (endHandle != null) {
				endHandle.setInvisible();
			}

			model.onCancelled();
			model.pendingLeft = null;
			model.pendingRight = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				GLView frame = model;
				float offsetX = frame.getLeft();
				float offsetY = frame.getTop();

				pointer.setValues(ray.getIntersectZPlaneX(), ray.getIntersectZPlaneY(), 0);
				snapToPoint(pointer);
				// A snapped end handle is centred on the target child with the same formula as on
				// down; otherwise it follows the pointer, offset by the model's left and top.
				if (model.pendingRight != null) {
					float cx = ((GLView) model.pendingRight).getLocalX() + model.pendingRight.getWidth() * 0.5f - 0.15f;
					float cy = ((GLView) model.pendingRight).getLocalY() + model.pendingRight.getOffsetY()
							+ model.pendingRight.getHeight() * 0.5f - 0.15f;
					endHandle.setLocalPosition(cx, cy, 0);
				} else {
					endHandle.setLocalPosition(pointer.getX() - offsetX, pointer.getY() - offsetY, 0);
				}

				Geometry geo = guideLine.getGeometry();
				// touchPoint is reused as scratch, first for the line's end and then for the (0,
				// 1, 0) reference vector.
				model.touchPoint.setValues(endHandle.getLocalX() + 0.15f, endHandle.getLocalY() + 0.15f, 0);
				geo.setCoordinate(1, model.touchPoint);
				geo.getCoordinate(0, direction);
				direction.sub(model.touchPoint);
				direction.normalize();
				model.touchPoint.setValues(0f, 1f, 0f);
				// The angle from the reference comes from the dot product. For directions with
				// positive x it is mirrored to 2π minus the angle, so the two sides of the
				// vertical give different values.
				float angleZ = RandomUtils.acos(direction.dot(model.touchPoint));
				if (model.touchPoint.getX() < direction.getX()) {
					angleZ = 6.2831855f - angleZ;
				}
				startHandle.setPivotX(angleZ);
				startHandle.markTransformDirty();
				endHandle.setPivotX(angleZ);
				endHandle.markTransformDirty();
			} else {
				// Without a link drag, the offset of the current hit from the down point is passed
				// to the model.
				model.touchPoint.setValues(ray.getIntersectZPlaneX(), ray.getIntersectZPlaneY(), 0);
				model.touchPoint.sub(direction);
				model.dragTo(model.touchPoint.getX(), model.touchPoint.getY());
			}
			break;
		}

		return true;
	}

	/**
	 * Tests the handles in the order left, right, top, bottom and corner. The first hit sets drag
	 * mode 1 to 5 in that order and snapshots the corners through onPause. If none is hit it
	 * returns false and changes nothing.
	 */
	boolean pickHandle(PickRay ray) {
		if (leftMidHandle.hitTest(ray)) {
			model.setDragMode(1);
			onPause();
		} else if (rightMidHandle.hitTest(ray)) {
			model.setDragMode(2);
			onPause();
		} else if (topMidHandle.hitTest(ray)) {
			model.setDragMode(3);
			onPause();
		} else if (bottomMidHandle.hitTest(ray)) {
			model.setDragMode(4);
			onPause();
		} else if (cornerHandle.hitTest(ray)) {
			model.setDragMode(5);
			onPause();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Writes bottomLeft again as the fifth point so the outline closes. Clearing the cached bounds
	 * makes them follow the new coordinates.
	 */
	private void onStart() {
		Geometry geo = getShape().getGeometry();
		geo.setCoordinate(0, bottomLeft);
		geo.setCoordinate(1, topLeft);
		geo.setCoordinate(2, topRight);
		geo.setCoordinate(3, bottomRight);
		geo.setCoordinate(4, bottomLeft);
		geo.setCachedBounds(null);
		requestRedraw();
	}

	/**
	 * Moves the left edge to the saved left plus offset unless the width would drop below 1.0;
	 * e.g. with saved left 0 and right 2, offset 1.5 gives 0.5 and is ignored, while 0.5 gives 1.5
	 * and is applied.
	 */
	void resizeLeft(float offset) {
		if (bottomRight.getX() - (savedBottomLeft.getX() + offset) < 1.0f) {
			// Bounds
			return;
		}
		bottomLeft.setX(savedBottomLeft.getX() + offset);
		topLeft.setX(savedTopLeft.getX() + offset);
		setTranslationX(handlePosition.getX() + offset);
		onStart();
	}

	/**
	 * Moves only the right corners, keeping width at least 1.0; unlike the left and top resizes,
	 * it sets no translation.
	 */
	void resizeRight(float offset) {
		if (savedBottomRight.getX() + offset - bottomLeft.getX() < 1.0f) {
			// Bounds
			return;
		}
		bottomRight.setX(savedBottomRight.getX() + offset);
		topRight.setX(savedTopRight.getX() + offset);
		onStart();
	}

	/**
	 * Requires the new bottom y to exceed the current top y by at least 1.0.
	 */
	void resizeBottom(float offset) {
		if (savedBottomLeft.getY() + offset - topLeft.getY() < 1.0f) {
			// Bounds
			return;
		}
		bottomLeft.setY(savedBottomLeft.getY() + offset);
		bottomRight.setY(savedBottomRight.getY() + offset);
		onStart();
	}

	void resizeTop(float offset) {
		if (bottomLeft.getY() - (savedTopLeft.getY() + offset) < 1.0f) {
			// Bounds
			return;
		}
		topLeft.setY(savedTopLeft.getY() + offset);
		topRight.setY(savedTopRight.getY() + offset);
		setTranslationY(handlePosition.getY() + offset);
		onStart();
	}

	/**
	 * Checks the top and right limits separately, so one edge can still move while the other is
	 * held at its limit. It rebuilds the outline only if at least one edge moved.
	 */
	void resizeCorner(float offsetX, float offsetY) {
		boolean changed = false;
		if (bottomLeft.getY() - (savedTopLeft.getY() + offsetY) >= 1.0f) {
			topLeft.setY(savedTopLeft.getY() + offsetY);
			topRight.setY(savedTopRight.getY() + offsetY);
			setTranslationY(handlePosition.getY() + offsetY);
			changed = true;
		}
		if (savedBottomRight.getX() + offsetX - bottomLeft.getX() < 1.0f) {
			// Bounds
		} else {
			changed = true;
			bottomRight.setX(savedBottomRight.getX() + offsetX);
			topRight.setX(savedTopRight.getX() + offsetX);
		}
		if (changed) {
			onStart();
		}
	}

	/**
	 * Must run before a resize sequence, since every resize method offsets these saved values.
	 */
	void onPause() {
		savedTopLeft.set(topLeft);
		savedBottomLeft.set(bottomLeft);
		savedTopRight.set(topRight);
		savedBottomRight.set(bottomRight);
		getPosition(handlePosition);
	}

	/**
	 * Places the handles relative to the translation: the mid handles on the centres of the four
	 * edges and the corner handle at the right end of the lower edge.
	 */
	@Override
	protected void onRelayout() {
		float width = getWorldWidth();
		float height = getWorldHeight();
		float localX = translation.getX();
		float localY = translation.getY();
		leftMidHandle.setLocalPosition(localX, localY + height * 0.5f, 0.0f);
		rightMidHandle.setLocalPosition(localX + width, localY + height * 0.5f, 0.0f);
		bottomMidHandle.setLocalPosition(localX + width * 0.5f, localY, 0.0f);
		topMidHandle.setLocalPosition(localX + width * 0.5f, localY + height, 0.0f);
		cornerHandle.setLocalPosition(localX + width, localY, 0.0f);
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState state) {
		// The guide line is queued only while dragging, because before the first onScrollStop it
		// is null; model.matrix is passed as its u_color uniform.
		if (dragging) {
			guideLine.setUniform("u_color", model.matrix);
			state.add(guideLine, Classification.INSIDE, 0L);
		}
		return super.isVisibleIn(frustum, state);
	}

	/**
	 * The handles are created once and then reused, but a new two-point guide line with both
	 * points at the origin is built on every call, replacing the last one.
	 */
	void onScrollStop() {
		if (startHandle == null) {
			startHandle = new HandleSprite(0.3f, 0.3f,
					TextureManager.getInstance().getTexture(R.drawable.ic_launcher, false));
			startHandle.setRotationX(0.15f);
			startHandle.setPivotY(0.15f);
			addChild(startHandle);
		}
		if (endHandle == null) {
			endHandle = new HandleSprite(0.3f, 0.3f,
					TextureManager.getInstance().getTexture(R.drawable.ic_launcher, false));
			endHandle.setRotationX(0.15f);
			endHandle.setPivotY(0.15f);
			addChild(endHandle);
		}
		Geometry geo = new Geometry(1, 2);
		geo.setCoordinate(0, 0, 0, 0);
		geo.setCoordinate(1, 0, 0, 0);
		guideLine = RenderItemFactory.createRenderItem(null, geo, ShaderPrograms.solidColor());
		guideLine.setOwner(model.pageLayout);
	}
}
