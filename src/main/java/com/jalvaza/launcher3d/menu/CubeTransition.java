/*
 * Lays the workspace pages out in 3D as a strip, each page turned by ANGLE against its neighbour,
 * and animates between layouts. Each layout method rebuilds, from identity, the matrix of every
 * page it moves, using the shared scratch matrices, spacing from the content width and the z
 * offset from depth. SlideInListener and SlideOutListener set depth at animation start;
 * layoutCollapse and layoutFade read whatever it last held.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.Matrix4f;

public class CubeTransition extends PreviewHandler {
	/**
	 * Angle between neighbouring pages in the turned strip; cosAngle and sinAngle cache its cosine
	 * and sine for the slide offsets.
	 */
	static final float ANGLE = RandomUtils.toRadians(70);
	private float cosAngle = RandomUtils.cos(ANGLE);
	private float sinAngle = RandomUtils.sin(ANGLE);
	
	private Matrix4f pageMatrix = new Matrix4f();
	private Matrix4f tempMatrix = new Matrix4f();
	// Distance of the pages from the rotation pivot, set when an animation starts
	float depth; 

	public CubeTransition(PreviewHost host) {
		super(host);
	}

	// Lays the pages out side by side, moving the workspace back by the given progress
	void layoutSpread(float f, int index) {

		Matrix4f local = tempMatrix;
		Matrix4f page = pageMatrix;
		Workspace bview = view;

		// gap is the page width plus 5%, the spacing between page centres; rad is how far pages
		// sit along z.
		float gap = bview.getContentX() * 1.05F;
		float rad = depth;
		int count = bview.getCount();
		for (int i = 0; i < count; i++) {
			GLView child = bview.getItem(i);

			page.setIdentity();

			// The focused page only moves out by rad; pages n places away are offset n gaps and
			// turned by ANGLE*f, from 0 at f=0 to ANGLE at f=1.
			if (i == index) {
				local.setIdentity();
				local.setTranslate(0, 0, rad);
				page.multiplyB(local);
			} else if (i < index) {
				int n = index - i;
				page.setTranslate(-gap * n, 0, rad);
				child.setPivotX((gap * n));
				child.setRotationY(ANGLE * f);

			} else {
				int n = i - index;
				page.setTranslate(gap * n, 0, rad);
				// Pivot x is gap-n*gap: 0 for the first page to the right, -gap for the second;
				// only this side resets pivot y and z.
				child.setPivotX((n * -gap + gap));
				child.setPivotY(0F);
				child.setPivotZ(0F);
				child.setRotationY(ANGLE * f);

			}
			child.setLocalMatrix(page);
		}
		// The 0.0F*f term keeps z at -rad-2 whatever f is; only the y translation below follows
		// progress, reaching 0.5 at f=1.
		bview.setLocalPosition(0F, bview.getLocalY(), 0.0F * f - rad + -2.0F);
		bview.setTranslateY(0.5F * f);
		bview.markTransformDirty();
	}

	// Folds the pages around the removed page at the given index
	void layoutCollapse(int index, float f) {
		Matrix4f local = tempMatrix;
		Matrix4f page = pageMatrix;
		Workspace bview = view;
		float gap = bview.getContentX() * 1.05F;
		float rad = depth;
		int count = bview.getCount();
		// f1 runs from 1 to 0, the part of one slide step still left.
		float f1 = 1F - f;
		// Removing the last page folds the pages before it; otherwise only pages after index move
		// and earlier ones keep their matrices.
		if (index == count - 1) {
			for (int i = index - 1; i >= 0; i--) {
				int n = i - index + 1;

				page.setIdentity();
				local.setIdentity();
				// The half-gap shifts on each side of the rotation put its axis half a gap from
				// the page centre rather than through it.
				local.setTranslate(-gap * 0.5F, 0.0F, -rad);
				page.multiplyB(local);
				if (n == 0) {
					local.setIdentity();
					local.rotY(ANGLE * (1.0F - f));
					page.multiplyB(local);

					local.setIdentity();
					local.setTranslate(gap * 0.5F, 0.0F, 2 * rad);
					page.multiplyB(local);
				} else {
					// After n+=1 the farther pages count 0, -1 and so on along the turned line,
					// and the f1 terms shrink to 0 so each slides one step.
					n += 1;
					local.setIdentity();
					local.rotY(ANGLE);
					page.multiplyB(local);
					local.setIdentity();
					local.setTranslate(n * gap * cosAngle - cosAngle * gap * f1 + gap * 0.5F, 0.0F, 2 * rad - n * gap * sinAngle
							+ sinAngle * gap * f1);
					page.multiplyB(local);
				}
				bview.getItem(i).setLocalMatrix(page);
			}
		} else {
			for (int i = 0; i < count; i++) {
				if (i > index) {
					page.setIdentity();
					// n is 0 for the page just after the removed one, which unfolds from ANGLE to
					// 0; later pages keep ANGLE and lie n steps along the turned line plus a
					// shrinking f1 step.
					int n = i - index - 1;

					local.setIdentity();
					local.setTranslate(-gap * 0.5F, 0.0F, rad);
					page.multiplyB(local);
					if (n == 0) {
						local.setIdentity();
						local.rotY(ANGLE * (1.0F - f));
						page.multiplyB(local);

						local.setIdentity();
						local.setTranslate(gap * 0.5F, 0.0F, 0.0F);
						page.multiplyB(local);
					} else {
						local.setIdentity();
						local.rotY(ANGLE);
						page.multiplyB(local);
						n--;

						local.setIdentity();
						local
								.setTranslate(n * gap * cosAngle + gap * 0.5F + cosAngle * gap * f1, 0.0F, n * (-sinAngle * gap) - sinAngle * gap
										* f1);
						page.multiplyB(local);
					}
					bview.getItem(i).setLocalMatrix(page);
				}
			}
		}
	}

	// Turns the pages up to the given index away as a new page is inserted after it
	void layoutFade(int index, float f) {
		Matrix4f local = tempMatrix;
		Matrix4f page = pageMatrix;
		Workspace bview = view;
		float gap = bview.getContentX() * 1.05F;
		float rad = depth;
		int count = bview.getCount();

		for (int i = 0; i < count; i++) {
			// Only pages up to index move; later pages keep their matrices until MovePageListener
			// inserts the new page.
			if (i <= index) {
				page.setIdentity();
				if (i == index) {
					local.setIdentity();
					local.setTranslate(-gap * 0.5F, 0.0F, -rad);
					page.multiplyB(local);

					local.setIdentity();
					local.rotY(ANGLE * f);
					page.multiplyB(local);

					local.setIdentity();
					local.setTranslate(gap * 0.5F, 0.0F, 2 * rad);
					page.multiplyB(local);
				} else {
					// n is 0 for page index-1; each earlier page sits n steps back along the
					// turned line plus f of a step.
					int n = index - i - 1;

					local.setIdentity();
					local.setTranslate(-gap * 0.5F, 0.0F, -rad);
					page.multiplyB(local);

					local.setIdentity();
					local.rotY(ANGLE);
					page.multiplyB(local);

					local.setIdentity();
					local.setTranslate(-n * gap * cosAngle - cosAngle * gap * f + gap * 0.5F, 0.0F, n * gap * sinAngle + 2.0F * rad + sinAngle
							* gap * f);
					page.multiplyB(local);
				}

				bview.getItem(i).setLocalMatrix(page);
			}
		}
	}

	/**
	 * f is a fractional page position and index its whole part, so f1 is the fraction of the
	 * current step, e.g. f 1.3 and index 1 give 0.3. The page at index turns by ANGLE*f1, earlier
	 * pages slide back by f1, the next page turns from ANGLE toward 0, later pages slide forward
	 * by f1.
	 */
	private void layoutSwipe(float f, int index) {
		Matrix4f local = tempMatrix;
		Matrix4f page = pageMatrix;
		Workspace bview = view;
		float gap = bview.getContentX() * 1.05F;
		float rad = depth;
		int count = bview.getCount();
		float f1 = f - index;

		for (int i = 0; i < count; i++) {
			page.setIdentity();
			if (i == index) {
				local.setIdentity();
				local.setTranslate(-gap * 0.5F, 0.0F, -rad);
				page.multiplyB(local);

				local.setIdentity();
				local.rotY(ANGLE * f1);
				page.multiplyB(local);

				local.setIdentity();
				local.setTranslate(0.5F * gap, 0, 2 * rad);
				page.multiplyB(local);

			} else if (i < index) {
				int n = index - i - 1;

				local.setIdentity();
				local.setTranslate(-gap * 0.5F, 0.0F, -rad);
				page.multiplyB(local);

				local.setIdentity();
				local.rotY(ANGLE);
				page.multiplyB(local);

				local.setIdentity();
				local.setTranslate(-n * gap * cosAngle - cosAngle * gap * f1 + 0.5F * gap, 0.0F, n * gap * sinAngle + 2 * rad + sinAngle * gap
						* f1);
				page.multiplyB(local);
			} else {
				int n = i - index - 1;

				local.setIdentity();
				local.setTranslate(-gap * 0.5F, 0.0F, rad);
				page.multiplyB(local);
				if (n == 0) {
					local.setIdentity();
					local.rotY(ANGLE - ANGLE * f1);
					page.multiplyB(local);

					local.setIdentity();
					local.setTranslate((n * gap * cosAngle + gap * 0.5F), 0, n * (-sinAngle * gap));
					page.multiplyB(local);
				} else {
					local.setIdentity();
					local.rotY(ANGLE);
					page.multiplyB(local);

					local.setIdentity();
					local.setTranslate(n * gap * cosAngle + gap * 0.5F - cosAngle * gap * f1, 0, n * (-sinAngle * gap) + sinAngle * gap * f1);
					page.multiplyB(local);
				}
			}
			bview.getItem(i).setLocalMatrix(page);
		}
		bview.setLocalPosition(0F, bview.getLocalY(), -2.0F - rad);

	}

	@Override
	public void setTransitionProgress(float f) {
		// The progress is negated and its whole magnitude taken as the page: f -1.3 gives
		// layoutSwipe(1.3, 1).
		layoutSwipe(-f, (int) Math.abs(f));
	}

	@Override
	public void expand(Runnable callback) {
		int index = view.getPage();
		AnimationSet set = new AnimationSet();
		// expand runs layoutSpread from 1 down to 0 through SlideOutListener over 200 million time
		// units; collapse runs it from 0 to 1 through SlideInListener over 500 million.
		set.setDuration(200 * 1000 * 1000);

		set.setListener(new SlideOutListener(this, index, callback));
		view.postRenderCommand(set);
	}

	@Override
	public void collapse(Runnable callback) {
		int index = view.getPage();

		AnimationSet set = new AnimationSet();
		set.setDuration(500 * 1000 * 1000);

		set.setListener(new SlideInListener(this, index, callback));

		view.postRenderCommand(set);
	}

	@Override
	public void syncCurrentPage() {
		view.snapToTarget();
	}

	@Override
	public void onPageSelected(int index) {
	}

	@Override
	public void snapToPreviousPage() {
		view.scrollToPrevious();
	}

	@Override
	public void snapToNextPage() {
		view.scrollToNext();
	}

	/**
	 * 删除page
	 */
	@Override
	public void onAddScreenDenied(int screenLayoutIndex) {
		// Runs only while touchHandled is false; snapping and refreshing first make getPage return
		// the settled page that is removed.
		if (!touchHandled) {
			view.snapToTarget();
			view.refreshOffset();
			int index = view.getPage();
			setActive(true);
			((ScreenLayout) view.getItem(index)).setVisibility(2);
			AnimationSet set = new AnimationSet();
			set.setDuration(500 * 1000 * 1000);

			set.setListener(new RemovePageListener(this, index));
			view.postRenderCommand(set);
		}
	}

	/**
	 * 添加page
	 */
	@Override
	public void showAddScreenDenied() {
		// Same guard and snapping as the removal, but the listener turns pages aside and then
		// inserts after index.
		if (!touchHandled) {
			view.snapToTarget();
			view.refreshOffset();
			int index = view.getPage();
			setActive(true);
			AnimationSet set = new AnimationSet();
			set.setDuration(500 * 1000 * 1000);

			set.setListener(new MovePageListener(this, index));
			view.postRenderCommand(set);
		}
	}
}
