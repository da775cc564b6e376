/*
 * Draws two guide lines that follow a drag point and snap to nearby targets. moveTo can add the
 * stored drag offset, snaps the position to any target within 0.1 on x or y, highlights those
 * targets and switches each line's "flag" uniform. It then offsets the lines from tempPosition
 * after passing that position to the controller. As a back-key check the view closes itself:
 * onPause clears the targets and starts a shrink animation whose end runs DragEndRunnable. The
 * closing flag stops a second close from starting meanwhile.
 */
package com.jalvaza.launcher3d.view;

import android.view.animation.AccelerateInterpolator;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.Vector3f;

import java.util.ArrayList;

public class DragView2 extends GLView implements ReadyCheck {

	private GLView verticalView;
	private GLView horizontalView;

	private float dragOffsetX;
	private float dragOffsetY;

	private Vector3f tempPosition;

	/**
	 * onPause sets this to null, and moveTo checks for that before snapping.
	 */
	private ArrayList<SnapTarget> snapTargets = new ArrayList<SnapTarget>();

	/**
	 * Bit 1 means some target snapped y and bit 2 means some target snapped x.
	 */
	private int snapFlags;

	boolean closing;

	GLDragLayer controller;

	/**
	 * x is tested before y, so a target within 0.1 on both axes snaps only x. A later target can
	 * override an earlier snap. Example: position (1.05, 2) and target (1, 3) give dx -0.05, so x
	 * becomes 1, the target is highlighted and flag 2 is set.
	 */
	private void snapToTargets(Vector3f position) {
		ArrayList<SnapTarget> targets = snapTargets;

		int count = targets.size();

		float x = position.getX();
		float y = position.getY();

		int flags = 0;

		for (int i = 0; i < count; i++) {
			SnapTarget t = targets.get(i);

			float dx = t.x - x;
			float dy = t.y - y;

			float distance = 0.1f;

			if (dx >= -distance && dx <= distance) {
				x = t.x;
				t.view.setHighlighted(true);
				flags |= 2;
			} else if (dy >= -distance && dy <= distance) {
				y = t.y;
				t.view.setHighlighted(true);
				flags |= 1;
			} else {
				t.view.setHighlighted(false);
			}
		}

		Workspace layout = controller.getWorkspaceView();
		// A redraw is requested on every call, even when no highlight changed.
		layout.requestRedraw();

		setSnapFlags(flags);

		position.setValues(x, y, 0);
	}

	/**
	 * A line gets flag 0 when its axis snapped and 1 otherwise: the vertical line follows bit 1,
	 * the horizontal line bit 2. Because snapFlags starts at 0, a first call with 0 sets no
	 * uniform.
	 */
	private void setSnapFlags(int flags) {
		if (snapFlags != flags) {
			snapFlags = flags;

			if ((flags & 1) == 1) {
				verticalView.getShape().setUniform("flag", Integer.valueOf(0));
			} else {
				verticalView.getShape().setUniform("flag", Integer.valueOf(1));
			}

			if ((flags & 2) == 2) {
				horizontalView.getShape().setUniform("flag", Integer.valueOf(0));
			} else {
				horizontalView.getShape().setUniform("flag", Integer.valueOf(1));
			}

		}
	}

	/**
	 * Changes the caller's vector: the offset is added in place, and snapping writes the snapped x
	 * and y back with z set to 0.
	 */
	public void moveTo(Vector3f position, boolean offset) {

		Vector3f current = tempPosition;

		if (offset) {
			position.addX(dragOffsetX);
			position.addY(dragOffsetY);
		}

		if (snapTargets != null) {
			snapToTargets(position);
		}

		float x = position.getX();
		float y = position.getY();

		controller.setDragPosition(current);

		// Each line moves only along its own axis, by that axis's distance from tempPosition.
		float deltaX = x - current.getX();
		float deltaY = y - current.getY();

		horizontalView.setLocalPosition(deltaX, 0, 0);
		verticalView.setLocalPosition(0, deltaY, 0);
	}

	public void animateClose(final Runnable endAction) {
		if (!closing) {
			closing = true;

			AnimationSet animationSet = new AnimationSet();

			animationSet.setDuration(400000000L);
			animationSet.setInterpolator(new AccelerateInterpolator());

			// The pivot is the point where the lines cross, so the shrink converges there.
			setPivotX(horizontalView.getLocalX());
			setPivotY(verticalView.getLocalY());

			animationSet.setListener(new DragFadeListener(this, endAction));

			getRoot().getRenderEngine().addRenderTask(animationSet);
		}
	}

	@Override
	public boolean isReady() {
		// Handles the back key only while visible and not already closing; otherwise it reports
		// the key as not handled.
		if (isVisible2() && !closing) {
			onPause();
			return true;
		}
		return false;
	}

	void onPause() {
		if (!closing) {
			// The workspace and the drag view are captured now, so the end action drops this
			// drag's view.
			final Workspace layout = controller.getWorkspaceView();
			final DragView dragView = controller.getDragView();

			snapTargets.clear();
			snapTargets = null;

			animateClose(new DragEndRunnable(this, dragView, layout));
		}
	}

	/** Puts the guide lines back on the drag point after closing. */
	void reset() {
		horizontalView.setLocalPosition(0, 0, 0);
		verticalView.setLocalPosition(0, 0, 0);
		markTransformDirty();
	}

	@Override
	public float getDistanceZ() {
		// Depth 98 places this behind the touch effect (99) and the menu (107).
		return 98;
	}

}
