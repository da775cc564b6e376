/*
 * Shows workspace pages on a ring that turns about the Y axis: the layout methods place each page
 * with a matrix for a blend factor, where 0 and 1 give the two end layouts, and the whole view
 * turns by rotation (Y) and tilts by currentAngle (X). A drag changes both angles directly. A
 * release either starts a fling that slows to land exactly on a page angle, or starts a 250 ms
 * linear snap back to the nearest page angle. canScroll advances whichever motion is active from
 * wall-clock deltas and applies the angles. Fling and page-step motion share springOffset,
 * flingStartRotation and settleElapsed, and state selects which one runs.
 */
package com.jalvaza.launcher3d.menu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.kusoman.math.Matrix4f;

public class CubeEffect extends PreviewHandler {

	/**
	 * startMatrix and endMatrix are scratch space for every layout method: each page transform is
	 * built in startMatrix from pieces staged in endMatrix, so both are overwritten on each layout
	 * call.
	 */
	Matrix4f startMatrix = new Matrix4f();
	Matrix4f endMatrix = new Matrix4f();
	/**
	 * Applied with setRotationY; 0 shows page startPage, and each page step subtracts one page's
	 * share of a turn.
	 */
	float rotation;// ps:当前x轴角度
	/**
	 * Applied with setRotationX; vertical drags change it, and every snap or fling eases it back
	 * to targetAngle.
	 */
	private float currentAngle;// ps:当前y轴角度
	float startRadius;
	float targetRadius;
	private VelocityTracker velocityTracker;
	private int state = 1;// //IDLE = 1; FLING = 2; FLING_SNAP = 3;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private float startRotation;
	private float startAngle;
	private int currentPage;
	/**
	 * Added to the page derived from rotation, so rotation is measured relative to this page.
	 */
	int startPage;

	private float flingVelocity = 0.0F;
	private float flingStartRotation;
	/**
	 * Rotation still to travel from flingStartRotation to the landing angle, used by both fling
	 * (state 2) and page-step (state 3) motion.
	 */
	private float springOffset;
	private float flingStartAngle;
	private float flingSpring;
	/**
	 * Caps fling speed at 3*PI radians per second.
	 */
	private float maxVelocity = 3F * (float) Math.PI;
	private float targetAngle = 0.0F;
	private float minOffset = -0.3F;
	private float maxOffset = 0.9F;
	private float baseOffset = 0.0F;
	private float flingThreshold = 1000F;
	/**
	 * A quarter turn; it sets drag sensitivity, the fling speed scale and the fling time estimate.
	 */
	private float angleScale = (float) Math.PI / 2.0F;
	private long flingDuration = 250L;
	private long elapsed = 0L;
	private long settleElapsed = 0L;
	/**
	 * Smallest squared miss seen during the current fling; it must be Float.MAX_VALUE when a fling
	 * starts.
	 */
	private float bestError = Float.MAX_VALUE;
	private float angleDelta = 0.0F;
	private float rotationDelta = 0.0F;
	private float remainingTime;
	/**
	 * In milliseconds, because updateAnimation subtracts wall-clock deltas from remainingTime.
	 */
	private float snapDuration = 250F;
	private boolean settling = false;
	private boolean snapping = false;
	/**
	 * -1 marks that no frame has run yet, so the first update sees a zero delta.
	 */
	private long lastTime = -1L;

	public CubeEffect(PreviewView previewview) {
		super(previewview);
	}

	/**
	 * Picks the landing angle of a fling and returns the constant acceleration that stops it
	 * there. Travel time is estimated as |v| / angleScale, the travel is projected with angleScale
	 * as acceleration, the end is truncated to whole page steps, and the distance to that step
	 * goes into springOffset; the return is -v*v / (2*springOffset), from v² = 2as. Example with 4
	 * pages (step PI/2), v = PI/2, from 0: time 1, projected 2.356, 1.5 steps truncated to 1,
	 * springOffset 1.571, acceleration -0.785, which stops after 2 s exactly 1.571 further on.
	 */
	private float computeFlingOffset(float velocity, float fromRotation) {
		float time = Math.abs(velocity / angleScale);
		float pageStep = 2.0F * (float) Math.PI / (float) view.getPageCount();
		float finalRotation = velocity * time + 0.5F * angleScale * time * time;
		int offset = (int) ((finalRotation + fromRotation) / pageStep);
		springOffset = offset * pageStep - fromRotation;
		// A fling that would land on its start page moves one page in its direction instead.
		if (springOffset == 0.0F)
			springOffset = Math.signum(velocity) * pageStep;
		return (-velocity * velocity) / (2.0F * springOffset);
	}

	/**
	 * Lays pages on a ring whose radius blends from startRadius at factor 0 to targetRadius at
	 * factor 1, with page startPage at angle 0 and each other page turned by its index difference.
	 * With one page or none, no page matrix is set; only the view is moved back.
	 */
	void layoutSpinning(float factor, int startPage) {
		float width = view.getContentX();
		int count = view.getCount();
		float offset = 0.0F;
		float r = 0.0F;
		float rx = 0.0F;
		float ry = 0.0F;
		// Example: startRadius 2, targetRadius 4 and factor 0.25 give radius 2.5.
		float radius = startRadius + factor * (targetRadius - startRadius);
		// Each page stands radius before the ring's axis (radius = half its width / tan(PI / count)), so it spans
		// atan(half width / radius) to each side: PI / count once the ring is closed.
		float halfAngle = com.jalvaza.common.util.RandomUtils.atan((width + 0.15F) * 0.5F / radius);
		float angle = 2.0F * halfAngle;// ps:每个page的角度（弧度).Arc length is
								// constrained by angle
		Matrix4f current = endMatrix;
		Matrix4f dstMat = startMatrix;
		// Two pages are pushed out only by factor * 0.25 instead of the radius, though they still
		// turn by the ring angle.
		if (count == 2) {
			for (int p = 0; p < count; p++) {
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offset, factor * 0.25F);
				dstMat.multiplyB(current);

				current.setIdentity();
				float roy = (p - startPage) * angle;
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(r + width * 0.5F, rx, ry);
				dstMat.multiplyB(current);
				view.getItem(p).setLocalMatrix(dstMat);

			}

		} else if (count > 2) {
			for (int p = 0; p < count; p++) {
				// Each page transform composes, in this order, a shift by minus half the width and
				// out along z, a Y rotation for the page's slot, and a shift by plus half the
				// width.
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offset, radius);
				dstMat.multiplyB(current);

				current.setIdentity();
				float roy = (p - startPage) * angle;
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(r + width * 0.5F, ry, rx);
				dstMat.multiplyB(current);
				view.getItem(p).setLocalMatrix(dstMat);

			}
		}

		// The view moves back by the radius plus 2 units, offsetting the radius each page is
		// pushed out along z.
		view.setLocalPosition(0.0F, view.getLocalY(), -radius + -2.0F);
		view.markTransformDirty();
	}

	/**
	 * Lays out a ring whose slot spacing blends from count slots at factor 0 to count - 1 slots at
	 * factor 1, with page startPage in slot 0 and the rest following in order. Example with 5
	 * pages: the angle runs from FULL_TURN / 5 at factor 0 to FULL_TURN / 4 at factor 1. rotation
	 * is reset to 0, the angle of slot 0.
	 */
	void layoutSnapping(int startPage, float factor) {
		float width = view.getContentX();
		int count = view.getCount();
		float rx = 0.0F;
		float ry = 0.0F;
		int last = count - 1;
		// Radius of a closed ring of count - 1 pages, blended from targetRadius at factor 0.
		float radius = 0.5F * (0.15F + width)
				/ com.jalvaza.common.util.RandomUtils.tan((float) Math.PI / (float) last);
		radius = targetRadius + factor * (radius - targetRadius);
		float baseX = 0.0F;
		float angle = (Angles.FULL_TURN - Angles.FULL_TURN / (float) count * (1.0F - factor))
				/ (float) last;
		Matrix4f current = endMatrix;
		Matrix4f dstMat = startMatrix;
		float offset = 0.0F;
		rotation = 0.0F;
		// Four or more pages use the ring radius. Three pages are pushed out only by 0.25 *
		// factor. Two pages swing through PI * (1 - factor), from a half turn at factor 0 to none
		// at factor 1, and leave the view position unchanged. A single page matches no branch.
		if (last > 2) {
			for (int p = 0; p < count; p++) {
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offset, radius);
				dstMat.multiplyB(current);
				current.setIdentity();

				float roy = (float) p * angle;
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(baseX + width * 0.5F, ry, rx);
				dstMat.multiplyB(current);

				// Slot p shows page (p + startPage) % count; with 4 pages and startPage 2, the
				// slots hold pages 2, 3, 0, 1.
				int page = (p + startPage) % count;
				view.getItem(page).setLocalMatrix(dstMat);
			}
			view.setLocalPosition(0.0F, view.getLocalY(), -radius + -2.0F);
		} else if (last == 2) {
			for (int p = 0; p < count; p++) {
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offset, 0.25F * factor);
				dstMat.multiplyB(current);

				current.setIdentity();
				float roy = (float) p * angle;
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(baseX + width * 0.5F, ry, rx);
				dstMat.multiplyB(current);

				int page = (p + startPage) % count;
				view.getItem(page).setLocalMatrix(dstMat);
			}
			view.setLocalPosition(0.0F, view.getLocalY(), -radius + -2.0F);
		} else if (last == 1) {
			for (int p = 0; p < count; p++) {
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offset,
						0.25F * (1.0F - factor));
				dstMat.multiplyB(current);
				current.setIdentity();
				float roy = (float) Math.PI * (1.0F - factor);
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(baseX + width * 0.5F, ry, rx);
				dstMat.multiplyB(current);

				int page = (p + startPage) % count;
				view.getItem(page).setLocalMatrix(dstMat);
			}
		}
	}

	/**
	 * Removes whole turns only when the angle lies beyond one full turn either way, truncating
	 * toward zero so the sign is kept: 2.5 turns becomes 0.5 and -2.5 becomes -0.5, while values
	 * up to exactly plus or minus one turn come back unchanged.
	 */
	private float wrapAngle(float angle) {
		if (Angles.FULL_TURN < angle || angle < -Angles.FULL_TURN) {
			float tur = (int) (angle / Angles.FULL_TURN);
			angle -= tur * Angles.FULL_TURN;
		}
		return angle;
	}

	/**
	 * Places count pages on a ring of count + 1 slots, leaving slot 0 free: the slot angle blends
	 * from FULL_TURN / count at factor 0 to FULL_TURN / (count + 1) at factor 1, and the radius
	 * blends from targetRadius to that of a count + 1 ring. Slot k (1 to count) holds page (k +
	 * offset) % count, so with 3 pages and offset 0, slots 1 to 3 hold pages 1, 2, 0.
	 */
	final void layoutPages(int offset, float factor) {
		float width = view.getContentX();
		int count = view.getCount();
		float offsetY = 0.0F;
		float rx = 0.0F;
		float ry = 0.0F;
		float radius = 0.5F * (0.15F + width)
				/ com.jalvaza.common.util.RandomUtils
						.tan((float) Math.PI / ((float) (count + 1) - 0.0F));
		radius = targetRadius + factor * (radius - targetRadius);
		float baseX = 0.0F;
		float angle = (Angles.FULL_TURN - Angles.FULL_TURN / (float) (count + 1) * factor)
				/ (float) count;

		Matrix4f current = endMatrix;
		Matrix4f dstMat = startMatrix;
		rotation = 0.0F;
		// A single page is not rotated and is pushed out only by 0.25 * factor.
		if (count == 1) {
			dstMat.setIdentity();
			current.setIdentity();
			current.setTranslate((-width) * 0.5F, offsetY, 0.25F * factor);
			dstMat.multiplyB(current);

			current.setIdentity();
			float roy = (0.0F - offsetY) * angle;
			current.rotY(roy);
			dstMat.multiplyB(current);

			current.setIdentity();
			current.setTranslate(width * 0.5F + baseX, ry, rx);
			dstMat.multiplyB(current);

			view.getItem(0).setLocalMatrix(dstMat);
			view.setLocalPosition(0.0F, view.getLocalY(), -radius + -2.0F);
		} else {
			for (int p = 0; p < count; p++) {
				dstMat.setIdentity();
				current.setIdentity();
				current.setTranslate((-width) * 0.5F, offsetY, radius);
				dstMat.multiplyB(current);

				current.setIdentity();
				float roy = (float) (p + 1) * angle;
				current.rotY(roy);
				dstMat.multiplyB(current);

				current.setIdentity();
				current.setTranslate(width * 0.5F + baseX, ry, rx);
				dstMat.multiplyB(current);

				int page = (p + offset + 1) % count;
				view.getItem(page).setLocalMatrix(dstMat);
			}
			view.setLocalPosition(0.0F, view.getLocalY(), -radius + -2.0F);
		}
	}

	final void startSettleAnimation() {
		AnimationSet animationset = new AnimationSet();
		animationset.setDuration(500000000L);
		animationset.setInterpolator((new DecelerateInterpolator()));
		animationset.setListener((new ScreenAddListener(this)));
		view.startAnimation(animationset);
		return;
	}

	@Override
	public void setTransitionProgress(float progress) {
		return;
	}

	/**
	 * Each call advances the active snap or fling by the time since the previous call and applies
	 * both angles to the view; it always returns true.
	 */
	@Override
	public boolean canScroll() {
		updateAnimation();
		view.setRotationY(rotation);
		view.setRotationX(currentAngle);
		view.markTransformDirty();
		return true;
	}

	/**
	 * Maps rotation back to a page: the negated rotation, shifted into one positive turn, is
	 * divided by one page's share, rounded with + 0.5, offset by startPage and wrapped. Example
	 * with 4 pages, startPage 0 and rotation of minus a quarter turn: (0.25 + 1) % 1 turn gives
	 * 0.25 turn, / 0.25 gives 1, adding 0.5 and truncating gives page 1; a result of 4 from
	 * rounding up wraps to 0.
	 */
	private void updateCurrentPage() {
		currentPage = (int) ((-rotation + Angles.FULL_TURN) % Angles.FULL_TURN
				/ (Angles.FULL_TURN / (float) view.getPageCount()) + 0.5F)
				+ startPage;
		currentPage %= view.getPageCount();
		DebugLog.log("base page 1 --- >" + view.getPageCount() + " "
				+ currentPage + " " + startPage);
	}

	/**
	 * The tracker is obtained lazily and kept until recycleTracker, so every event of one gesture
	 * goes into the same tracker.
	 */
	private void trackVelocity(MotionEvent motionevent) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(motionevent);
	}

	/**
	 * Nulling the field makes the next trackVelocity obtain a fresh tracker rather than reuse a
	 * recycled one.
	 */
	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void resetScrollState() {
		state = 1;// IDLE = 1; FLING = 2; FLING_SNAP = 3;
		snapping = false;
		settling = false;
		elapsed = 0L;
		settleElapsed = 0L;
	}

	/**
	 * Returns to idle, then beginDrag starts the timed snap back to the nearest page angle and to
	 * targetAngle.
	 */
	private void cancelFling() {
		state = 1;// IDLE = 1;
		beginDrag();
	}

	/**
	 * Unlike beginDrag, this jumps at once: all motion stops and both angles land on their targets
	 * within this call.
	 */
	private void snapToPage() {
		resetScrollState();

		currentAngle = targetAngle;
		rotation = nearestAngleOnGrid();

		updateCurrentPage();
	}

	/**
	 * Returns the page-grid angle within half a step of the wrapped rotation. Candidates start at
	 * -2*PI and rise by one step (2*PI / pageCount) at a time; once more than 100 steps miss, an
	 * error is logged and 0 is returned. Example with 4 pages and rotation -0.9: -6.283, -4.712
	 * and -3.142 miss, and -1.571 lies 0.67 away, within PI/4, so it is returned.
	 */
	private float nearestAngleOnGrid() {
		float angleStep = 2.0F * (float) Math.PI / (float) view.getPageCount();
		float nearestAngle = 0.0F;
		float radNearestAngle = -2.0F * (float) Math.PI;
		float halfStep = (float) Math.PI / (float) view.getPageCount();
		float radRotation = wrapAngle(rotation);
		boolean foundAngle = false;
		int someCount = 0;
		while (!foundAngle) {
			float log = radNearestAngle + angleStep * (float) someCount;
			if (Math.abs(log - radRotation) <= halfStep) {
				nearestAngle = log;
				foundAngle = true;
			} else {
				if (someCount > 100) {
					Log.e("CubePreview", "cannot find a fixed angle , there might be something wrong.");
					break;
				}
				someCount++;
			}
		}

		return nearestAngle;
	}

	/**
	 * One fling frame: s2 = v*t + a*t*t/2, with t being settleElapsed in seconds. While s2 keeps
	 * closing on springOffset, rotation follows it; on the first frame where the squared miss
	 * grows, the closest point has passed, so rotation is put exactly on the landing angle,
	 * bestError is cleared for the next fling and true is returned. With v = PI/2 and a = -PI/4,
	 * s2 peaks at springOffset PI/2 at t = 2 s and turns back after that.
	 */
	private boolean advanceFling() {
		boolean settle = false;
		float time = (float) settleElapsed / 1000.0F;
		float acceleration = flingSpring;
		float s2 = flingVelocity * time + 0.5F * acceleration * time * time;
		float error = (s2 - springOffset) * (s2 - springOffset);
		if (error > bestError) {
			rotation = flingStartRotation + springOffset;
			settle = true;
			bestError = Float.MAX_VALUE;
		} else {
			rotation = flingStartRotation + s2;
			bestError = error;
		}
		return settle;
	}

	/**
	 * Moves linearly over a fixed 200 ms, so 100 ms in gives half of springOffset; the clamp makes
	 * p reach exactly 1, which ends the snap on its target.
	 */
	private boolean advanceSnap() {
		boolean settle = false;
		float friction = 200F;
		float p = Math.min((float) settleElapsed / friction, 1.0F);
		rotation = flingStartRotation + springOffset * p;
		if (p == 1.0F) {
			settle = true;
		}
		return settle;
	}

	/**
	 * Jumps to the nearest page and pushes that page index to the workspace.
	 */
	@Override
	public void syncCurrentPage() {
		snapToPage();

		view.setCurrentPage(currentPage);
	}

	/**
	 * Ignored while touchHandled is set. startPage is set before the listener is built because the
	 * ScreenRemoveListener receives it, and the page's ScreenLayout gets setVisibility(2) first.
	 */
	@Override
	public void onAddScreenDenied(int pageIndex) {
		if (touchHandled) {
			return;
		}
		snapToPage();
		startPage = currentPage;
		setActive(true);
		((ScreenLayout) view.getItem(currentPage)).setVisibility(2);
		AnimationSet animationset = new AnimationSet();
		animationset.setDuration(500000000L);
		animationset.setListener((new ScreenRemoveListener(this, startPage)));
		view.startAnimation(animationset);
		return;
	}

	/**
	 * Same preparation as onAddScreenDenied, without changing the page's visibility; the listener
	 * is a PageStepListener for startPage.
	 */
	@Override
	public void showAddScreenDenied() {
		if (!touchHandled) {
			snapToPage();
			view.getPageCount();
			startPage = currentPage;
			setActive(true);
			AnimationSet animationset = new AnimationSet();
			animationset.setDuration(500000000L);
			animationset.setListener(new PageStepListener(this, startPage));
			view.startAnimation(animationset);
		}
	}

	/**
	 * Inverse of updateCurrentPage when startPage is 0: page index sits at minus index page shares
	 * of a turn, so page 2 of 4 sits at minus half a turn. Both angles are applied at once, with
	 * no animation.
	 */
	public void setCurrentPage(int index) {
		rotation = -(Angles.FULL_TURN / view.getCount()) * index;
		view.setRotationY(rotation);
		view.setRotationX(currentAngle);
		currentPage = index;
		view.markTransformDirty();
	}

	/**
	 * Takes the workspace's page as currentPage, resets startPage to 0 and blocks clicks before
	 * the expand animation starts; ExpandListener receives the page and the runnable.
	 */
	@Override
	public void expand(Runnable runnable) {
		AnimationSet animationset = new AnimationSet();
		view.setNotClickable();
		int i = view.getPage();
		currentPage = i;
		startPage = 0;
		animationset.setDuration(500000000L);
		animationset.setInterpolator(new DecelerateInterpolator(2.0F));
		animationset.setListener((new ExpandListener(this, i, runnable)));
		view.startAnimation(animationset);
	}

	/**
	 * Snapping first puts rotation exactly on a page, so setCurrentPage starts from a whole page;
	 * this animation runs 200000000 units with an accelerating curve, against 500000000 for the
	 * others.
	 */
	@Override
	public void collapse(Runnable runnable) {
		AnimationSet animationset = new AnimationSet();
		snapToPage();

		int i = currentPage;
		setCurrentPage(i);
		animationset.setDuration(200000000L);
		animationset.setInterpolator(new AccelerateInterpolator(2.0F));
		animationset.setListener(new CollapseListener(this, i, runnable));
		view.startAnimation(animationset);
	}

	/**
	 * Despite the name, handles move (2), up (1) and cancel (3) while the workspace is scrolling;
	 * down is handled in onTouchUp, which seeds lastX and lastY. Every event is consumed while the
	 * host animates, and false is returned when not scrolling.
	 */
	@Override
	public boolean onTouchDown(MotionEvent motionevent) {
		if (!host.isAnimating()) {
			int action = motionevent.getAction();
			float x = motionevent.getX();
			float y = motionevent.getY();
			Workspace workspace = view;
			trackVelocity(motionevent);
			if (workspace.isScrolling()) {
				switch (action) {
				case 1:
				case 3:
					VelocityTracker velocitytracker = velocityTracker;
					// Velocity in pixels per second, capped at 20000.
					velocitytracker.computeCurrentVelocity(1000, 20000F);
					float xVelocity = velocitytracker.getXVelocity();
					// Releases faster than 1000 px/s fling; slower ones snap back over 250 ms
					// through cancelFling.
					if (Math.abs(xVelocity) > flingThreshold) {
						state = 2;// FLING = 2
						settleElapsed = 0L;
						// 800 px/s maps to a quarter turn per second: 1600 px/s gives PI rad/s,
						// while 8000 px/s would give 5*PI and is capped to 3*PI.
						flingVelocity = (xVelocity / 800F) * angleScale;
						if (Math.abs(flingVelocity) > maxVelocity)
							flingVelocity = maxVelocity
									* Math.signum(flingVelocity);
						// Captures the start angles and the tilt still to travel; bestError must
						// be reset before the first advanceFling.
						flingStartAngle = currentAngle;
						flingStartRotation = rotation;
						bestError = Float.MAX_VALUE;
						angleDelta = targetAngle - currentAngle;
						flingSpring = computeFlingOffset(flingVelocity,
								rotation);

					} else {
						cancelFling();
					}
					// The tracker is released at the end of every release, fling or not.
					recycleTracker();
					break;

				case 2:
					float dx = x - lastX;
					float dy = y - lastY;
					// A drag across the full screen width turns a quarter turn, and one across the
					// full height tilts a quarter turn; lastX and lastY are updated so each move
					// adds only its own delta.
					rotation += (angleScale / Launcher.getScreenWidth()) * dx;
					currentAngle += (angleScale / Launcher.getScreenHeight())
							* dy;
					view.invalidate();
					lastX = x;
					lastY = y;
					break;
				}
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Handles down (0) by recording the start point and clearing all scroll state, and up or
	 * cancel (1, 3) by starting the snap back, recycling the tracker only while scrolling. It
	 * returns touchHandled, not a result of its own.
	 */
	@Override
	public boolean onTouchUp(MotionEvent motionevent) {
		int i = motionevent.getAction();
		float x;
		float y;
		if (host.isAnimating()) {
			return true;
		} else {
			trackVelocity(motionevent);
			switch (i) {
			case 0:
				x = motionevent.getX();
				y = motionevent.getY();
				downX = x;
				downY = y;
				lastX = x;
				lastY = y;
				resetScrollState();
				break;

			case 1:
			case 3:
				cancelFling();
				if (view.isScrolling()) {
					recycleTracker();
				}
				break;
			}
			return touchHandled;
		}
	}

	@Override
	public void onPageSelected(int page) {
		return;
	}

	@Override
	public int getPageIndex() {
		return currentPage;
	}

	/**
	 * Despite the name, prepares the 250 ms linear snap that updateAnimation runs: it records the
	 * start angles and the distances to targetAngle and to the nearest page angle, then sets
	 * snapping.
	 */
	public void beginDrag() {
		angleDelta = targetAngle - currentAngle;
		rotationDelta = nearestAngleOnGrid() - rotation;
		startAngle = currentAngle;
		startRotation = rotation;
		remainingTime = snapDuration;
		snapping = true;
	}

	/**
	 * Aims one page step above the nearest page angle and hands over to advanceSnap (state 3); a
	 * rotation 0.1 past grid angle g gives springOffset step - 0.1, landing on g + step.
	 */
	@Override
	public void snapToPreviousPage() {
		flingStartRotation = rotation;
		settleElapsed = 0L;
		springOffset = nearestAngleOnGrid()
				+ (Angles.FULL_TURN / (float) view.getCount()) - rotation;
		state = 3;// ps:FLING_SNAP = 3;
		return;
	}

	/**
	 * Mirror of snapToPreviousPage, aiming one step below the nearest page angle.
	 */
	@Override
	public void snapToNextPage() {
		flingStartRotation = rotation;
		settleElapsed = 0L;
		springOffset = nearestAngleOnGrid()
				- (Angles.FULL_TURN / (float) view.getCount()) - rotation;
		state = 3;// ps:FLING_SNAP = 3;
		return;
	}

	/**
	 * Advances motion by the wall-clock milliseconds since the last call. lastTime is not reset
	 * between gestures, so the first call after a pause carries the whole gap and can finish a
	 * snap at once.
	 */
	private void updateAnimation() {
		long curTime = System.currentTimeMillis();
		if (lastTime == -1L)
			lastTime = curTime;
		long sectionTime = curTime - lastTime;
		if (snapping) {
			remainingTime -= (float) sectionTime;
			if (remainingTime < 0.0F) {
				currentAngle = targetAngle;
				rotation = startRotation + rotationDelta;
				snapping = false;
				updateCurrentPage();
			} else {
				// u runs from 0 to 1 over snapDuration; 100 ms in gives 0.4 of each delta.
				float u = (snapDuration - remainingTime) / snapDuration;
				currentAngle = startAngle + u * angleDelta;
				rotation = startRotation + u * rotationDelta;
				view.invalidate();
			}
		}
		if (state == 2) {
			// The tilt eases linearly toward targetAngle over the first flingDuration (250 ms),
			// while rotation follows the fling physics separately.
			if (elapsed <= flingDuration) {
				float u = (float) elapsed / (float) flingDuration;
				currentAngle = flingStartAngle + u * angleDelta;
			} else {
				currentAngle = targetAngle;
			}
			settleElapsed += sectionTime;
			elapsed += sectionTime;
			boolean settled = advanceFling();
			if (settled) {
				resetScrollState();
			} else
				view.invalidate();

			// currentPage tracks the rotation on every fling frame.
			updateCurrentPage();
		} else if (state == 3) {
			settleElapsed += sectionTime;
			if (advanceSnap()) {
				resetScrollState();
				updateCurrentPage();
				// Only the page-step snap pushes its final page to the workspace.
				view.setCurrentPage(currentPage);
			}
		}
		// Wrapping on every frame keeps rotation within one turn for updateCurrentPage and
		// nearestAngleOnGrid.
		rotation = wrapAngle(rotation);
		lastTime = curTime;
	}
}
