/*
 * A looping four-page pager whose pages are DockFace panels set around a vertical axis as the
 * sides of a cube, turned by horizontal swipes. Scroll progress rotates the cube about Y and turns
 * the menu (rotator) and the contacts dock about Z in opposite directions, and rotateToFace
 * spreads one progress value as alpha over the menu, contacts dock, floor indicator and faces.
 * When flip animation is on and the cube is enabled, scroll start runs a shared AnimationSet with
 * a DockRotateListener and scroll end reruns it with a DockFlipListener. applyRenderState,
 * setRotator and setIndicator must be called before any scroll or rotateToFace, since those use
 * the references directly. The mode recorded in onAnimStart decides where scroll offsets and
 * settling are forwarded on the parent DockSpace.
 */
package com.jalvaza.launcher3d.view.dock;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.PagedView;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Matrix4f;

public class DockCube extends PagedView {

	final DockSpace workspace;
	private float faceWidth;
	private float faceHeight;
	private boolean flipAnimation = true;

	private boolean enabled;
	private AnimationSet animator;

	private DockFloor indicator;

	private DockMenu rotator;

	/**
	 * Set true by the rotate and flip listeners on each update and false when their animation
	 * ends.
	 */
	boolean animating;

	private ContactsDock contactsDock;

	/**
	 * Last mode passed to onAnimStart; 3 routes offsets to applyDragProgress and finishTransition,
	 * 2 routes them to setShowProgress.
	 */
	private int mode;

	public DockCube(DockSpace parent, float width, float height, Texture texture) {
		super("DockCube");
		setPressOnTouch(true);
		faceWidth = width;
		faceHeight = height;
		this.workspace = parent;
		createFaces(texture);
		// Shifted left by half a face so the cube's centre sits at the parent's origin.
		setPosition(-0.5f * width, 0, 0);

		animator = new AnimationSet();
		animator.setDuration(300000000L);

		setAnimDuration(300);
		setFlingVelocityThreshold(6000);
		setLoop(true);
		setUseAngleCheck(true);
		// A sideways swipe turns the cube even when it starts on an icon (PagedView only takes a
		// horizontal move while interceptLocked is off).
		setInterceptLocked(false);
		setSlopScale(0.2f);

		setAllowedDirections(1);

		Scroller scroller = new Scroller(ContextHolder.get(),
				new DecelerateInterpolator());

		setScroller(scroller);

		setCombineChildBounds(true);

		// onStart is a PagedView hook; DockCube adds no override of it.
		onStart();
		// PagedView.onStart locks the pager and DockCube.unlock is empty: the cube takes touches.
		super.unlock();
	}

	private void updateFaceTransforms() {
		int faceCount = getCount();
		Matrix4f local = new Matrix4f();
		Matrix4f tempM = new Matrix4f();

		// Each face is pushed out half a face width along Z and turned a further quarter turn than
		// the one before: face 0 at 0, face 1 at π/2, face 2 at π, face 3 at 3π/2, closing a cube
		// of side faceWidth.
		float initX = faceWidth * 0.5F;

		float angleY = 0;
		for (int i = 0; i < faceCount; i++) {
			local.setIdentity();
			tempM.setIdentity();
			tempM.setTranslate(0, 0, initX);
			local.multiplyB(tempM);
			tempM.setIdentity();
			tempM.rotY(angleY);
			local.multiplyB(tempM);
			getFace(i).setLocalMatrix(local);
			angleY += (float) Math.PI * 0.5F;
		}
	}

	private void createFaces(Texture texture) {
		// Four faces, matching the four quarter turns set in updateFaceTransforms.
		for (int i = 0; i < 4; i++) {
			DockFace face = new DockFace(faceWidth, faceHeight, texture);
			face.setName("DockFace#" + i);
			face.setMarginBottom(-50);
			// Icons stand taller than the face plate; a face is hit wherever its icons are.
			face.setCombineChildBounds(true);
			// initial face alpha 0
			face.setAlphaValue(0);
			addChild(face);
		}

		updateFaceTransforms();
	}

	public boolean isAnimating() {
		return animating;
	}

	public void refreshFaces() {
		updateTransform();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			DockFace face = getFace(i);
			face.markTransformDirty();
			face.updateTransform();
			face.updateBounds();
			// When enabled only the current face shows its icons (child alpha 1, others 0); when
			// disabled each pass calls rotateToFace with progress 1, which sets every face.
			if (isEnabled()) {
				face.setChildAlpha(i == currentPage ? 1.0f : 0.0f);
			} else {
				rotateToFace(getPage(), 1);
			}

		}
	}

	public int getFaceIndex() {
		return getPage();
	}

	/** True while the faces turn or a face is pulled up or down. */
	public boolean isPageMoving() {
		return pageDragging || isScrolling();
	}

	/** Jumps to a face without the turn animation. */
	public void setFace(int face) {
		// pageDragging is cleared before setCurrentPage because the override below ignores page
		// changes while it is true.
		scroller.abortAnimation();
		pageDragging = false;
		setCurrentPage(face);
	}

	/** Drops an unfinished pull of a face. */
	public void reset() {
		pageDragging = false;
		settling = false;
		touchState = 0;
		resetScrollState();
		resetOffset();
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	protected void onScrollProgress(float progress) {
		// The cube only turns while no pending offset is set; progress 1 gives angle π/2, and the
		// dock gets -angle so it counter-turns against the menu.
		if (pendingOffset == 0) {
			final float angle = progress * (float) Math.PI / 2;

			// rotate cube
			setRotationY(angle);

			// rotate menu
			rotator.setRotationZ(angle);
			rotator.markTransformDirty();

			// rotate contacts dock
			contactsDock.setRotationZ(-angle);
			contactsDock.markTransformDirty();

			markTransformDirty();
		}
	}

	public void applyRenderState(ContactsDock quickPad) {
		this.contactsDock = quickPad;
	}

	public void setIndicator(DockFloor indicator) {
		this.indicator = indicator;
	}

	public void setRotator(DockMenu greatRotator) {
		this.rotator = greatRotator;
	}

	@Override
	protected void onSettled(boolean showDrawer, int mode) {
		if (this.mode == 3) {
			workspace.finishTransition(showDrawer);
		} else {
			workspace.startShow(showDrawer);
		}
	}

	public boolean hideItem(Object info) {
		DockFace currentFace = getCurrentFace();
		return currentFace != null ? currentFace.hideItem(info) : false;
	}

	public void setFaceAlpha(float alpha) {
		DockFace currentFace = getCurrentFace();
		if (currentFace != null) {
			int count = currentFace.getCount();
			for (int i = 0; i < count; i++) {
				((AppIcon) currentFace.getItem(i)).onOffsetChanged(alpha);
			}
		}
	}

	public void rotateToFace(int page, float progress) {
		int count = getCount();
		// progress 1 shows the menu, contacts dock and faces fully and hides the indicator;
		// progress 0 does the reverse.
		float alpha = progress * (1f);
		rotator.setAlpha6(alpha);
		contactsDock.setAlpha4(alpha);
		indicator.setAlpha5(1 - progress);

		// Wraps page into range, so page -1 with four faces gives face 3.
		int currentFace = (page + count) % count;
		for (int i = 0; i < count; i++) {
			DockFace face = getFace(i);
			if (i == currentFace) {
				face.setAlphaValue(alpha);
			} else {
				// Faces other than the current one also get their icons' offset set to the same
				// alpha.
				face.setAlphaValue(alpha);
				face.setChildAlpha(alpha);
			}
		}
	}

	@Override
	public void scrollToPage(int page, int duration) {
		int count = getPageCount();
		if (!loop) {
			// Clamping applies only without looping; with looping the page may go past either end
			// and targetPage is wrapped below.
			page = Math.max(0, Math.min(page, count - 1));
		}
		targetPage = (page + count) % count;
		if (scroller.isFinished())
			scroller.abortAnimation();
		if (orientation == 1) {
			// Horizontal pages scroll toward negative X: page 2 with pageSize 100 targets scrollX
			// -200, and the scroller animates from the current scrollX by the difference.
			int value = -(pageSize * page);
			int delta = value - scrollX;
			beginScroll();
			scroller.startScroll(scrollX, 0, delta, 0, duration);
		} else {
			int value = pageSize * page;
			int delta = value - scrollY;
			beginScroll();
			scroller.startScroll(0, scrollY, 0, delta, duration);
		}

		invalidate();
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Every new touch turns the flip animation back on.
			setFlipAnimation(true);
		}
		return super.consumeTouch(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int depthMeasureSpec) {
		layoutChildren(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
		// Depth is taken as the face width, so the cube measures as deep as it is wide.
		setMeasuredSize(MeasureSpec.toPixels(faceWidth),
				MeasureSpec.toPixels(faceHeight),
				MeasureSpec.toPixels(faceWidth));
	}

	@Override
	protected void onScrollEnd() {
		// Undoes the workspace lock and touch block set in onScrollStart.
		workspace.setLocked(false);
		workspace.getLauncherView().setTouchEnabled(true);
		if (flipAnimation && enabled) {
			int page = getPage();
			// The flip starts from progress 1; DockFlipListener then runs it back toward 0.
			rotateToFace(page, 1);
			animator.reset();
			animator.clearState();
			animator.start();
			animator.setListener(new DockFlipListener(this, page));
			postRenderCommand(animator);
		}

	}

	@Override
	protected void onScrollOffset(float offset) {
		if (mode == 3) {
			workspace.applyDragProgress(offset);
		} else if (mode == 2) {
			workspace.setShowProgress(-offset);
		}
	}

	@Override
	protected void onAnimStart(int mode) {
		this.mode = mode;
		if (mode == 3) {
			// Mode 3 resets the contacts before the transition; every other mode starts showing
			// the menu.
			workspace.resetContacts();
		} else {
			workspace.beginShowMenu();
		}

	}

	/**
	 * Only the face alpha changes, set to interpolatedTime on every face; nothing is scaled.
	 */
	public void setFaceScale(float interpolatedTime) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			DockFace face = getFace(i);
			float alpha = (1f) * interpolatedTime;
			face.setAlphaValue(alpha);
		}
	}

	@Override
	protected void onRelayout() {
		updateFaceTransforms();
	}

	@Override
	public void unlock() {

	}

	public void setFlipAnimation(boolean flipAnimation) {
		this.flipAnimation = flipAnimation;
	}

	/**
	 * Disabled shows the menu and dock at progress 1; enabled resets everything to 0.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			rotateToFace(getPage(), 1.0f);
		} else {
			rotateToFace(getPage(), 0.0f);
		}
	}

	@Override
	public void setCurrentPage(int newIndex) {
		// Page changes are dropped while a face is being pulled.
		if (!pageDragging) {
			super.setCurrentPage(newIndex);
		}
	}

	@Override
	public int getPageCount() {
		return getCount();
	}

	public DockFace getCurrentFace() {
		return getFace(currentPage);
	}

	public DockFace getFace(int index) {
		return (DockFace) super.getItem(index);
	}

	@Override
	public GLView getItem(int index) {
		return getFace(index);
	}

	@Override
	protected void onScrollStart() {

		if (flipAnimation && enabled) {
			// Workspace and launcher touches stay blocked until onScrollEnd, so the rotate
			// animation is not interrupted.
			workspace.setLocked(true);
			workspace.getLauncherView().setTouchEnabled(false);
			int page = getPage();
			animator.reset();
			animator.clearState();
			animator.start();
			animator.setListener(new DockRotateListener(this, page));
			postRenderCommand(animator);
		}
	}
}
