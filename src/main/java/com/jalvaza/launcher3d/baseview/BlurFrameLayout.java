/*
 * Paints a blurred background bitmap behind its children, scaled and shifted to follow the
 * launcher's page and panel position, then covers it with a light translucent wash.
 * setScreenOffset sets the horizontal shift from the current page, and setProgress sets the
 * vertical slide; both reach onDraw through shared fields. Every touch is consumed. On release it
 * closes an open panel, or else uses upward fling speed to choose between flinging the blur panel
 * up and releasing the dock menu. Back and menu key-ups go to the launcher UI only while the
 * view's alpha is 0.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.nineoldandroids.view.ViewHelper;

public class BlurFrameLayout extends FrameLayout {

	/**
	 * Set back to 0 on release when no panel was open; getmTouchState exposes it.
	 */
	private int touchState = 0;

	/**
	 * System touch slop in pixels, read once when the view is constructed.
	 */
	private float touchSlop;

	private VelocityTracker velocityTracker;
	Matrix matrix = new Matrix();

	private Bitmap blurBg;

	private float offset;
	private float scale;
	private float progress;
	private int bottomPadding;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		DebugLog.log("on touch back --- >" + ViewHelper.getAlpha(this));
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			DebugLog.log("on touch back --- >" + ViewHelper.getAlpha(this));
			// Back or menu is consumed on key up only when ViewHelper.getAlpha(this) returns 0; key down
			// and other values reach the default handling.
			if (event.getAction() == KeyEvent.ACTION_UP && ViewHelper.getAlpha(this) == 0) {
				Launcher.getInstance().getLauncherUi().handleBack();
				return true;
			}
			// otherwise falls through to the default handling
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	public BlurFrameLayout(Context context) {
		super(context);
		initTouchSlop();
	}

	public BlurFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public BlurFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}

	private void initTouchSlop() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	protected void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	public Bitmap getmBlurBg() {
		return blurBg;
	}

	public int getmBottomPadding() {
		return bottomPadding;
	}

	public Marker getmOnKeyClickListener() {
		return mKeyClickListener;
	}

	public float getmProgress() {
		return progress;
	}

	public float getmScale() {
		return scale;
	}

	public int getmTouchState() {
		return touchState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long s = System.currentTimeMillis();
		if (blurBg != null && !blurBg.isRecycled()) {
			int height = getHeight();
			// Gap between the screen top and this view's top when the view sits above
			// bottomPadding: screen 1920, padding 100, height 800 gives 1020.
			int offY = LauncherUtils.getScreenHeight(getContext()) - bottomPadding - height;
			// 缩放与移动
			matrix.setScale(scale, scale);
			// With the numbers above, progress 1 shifts the bitmap up 1020 so its row at screen y
			// 1020 meets the view's top; progress 0 moves it a further full height up, to -1820.
			// Horizontally it shifts left by offset.
			matrix.postTranslate(-offset, getHeight() * (progress - 1) - offY);
			canvas.drawBitmap(blurBg, matrix, null);
		}
		// Drawn after the bitmap so the wash tints it, and before the children are drawn by the
		// superclass.
		canvas.drawColor(0x44ffffff);
		DebugLog
				.log("framelayout height --- >" + offset + " " + matrix.toShortString() + " "
						+ (System.currentTimeMillis() - s) + " " + getBackground().getBounds());

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		final int action = ev.getAction();
		trackVelocity(ev);
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity in pixels per second, clamped to a magnitude of 5000.
			velocityTracker.computeCurrentVelocity(1000, 5000);
			int velocityX = (int) velocityTracker.getXVelocity();
			int velocityY = (int) velocityTracker.getYVelocity();
			DebugLog.log("on action up in blur framelayout --- >1 " + velocityY);

			// An open panel is closed first; in that branch touchState is left unchanged and no
			// fling is checked.
			if (Launcher.getInstance().getLauncherUi().isPanelOpen()) {
				try {
					// Any exception from closing the panel is swallowed so the touch is still
					// consumed.
					Launcher.getInstance().getLauncherUi().closePanel((Runnable) null);
				} catch (Exception e) {

				}
			} else {
				// Upward motion has negative y velocity; e.g. -3000 counts as a fling up, while
				// -1500 or any downward speed releases the dock menu.
				if (velocityY < -2000) {
					DebugLog.log("on action up in blur framelayout --- >11 " + velocityY);
					Launcher.getInstance().onBlurPanelFlingUp(true);
				} else {
					DebugLog.log("on action up in blur framelayout --- >22 " + velocityY);
					Launcher.getInstance().releaseDockMenu();
				}
				touchState = 0;
			}
			break;
		}
		// Returning true for every action, down included, keeps the rest of the gesture coming
		// here, so the up case above is reached.
		return true;
	}

	private Marker mKeyClickListener;

	public void setmBlurBg(Bitmap blurBg) {
		this.blurBg = blurBg;
	}

	public void setmBottomPadding(int padding) {
		this.bottomPadding = padding;
	}

	public void setmOnKeyClickListener(Marker changeFinshedListener) {
		this.mKeyClickListener = changeFinshedListener;
	}

	/**
	 * invalidate makes the next onDraw use the new vertical slide.
	 */
	public void setProgress(float f) {
		this.progress = f;
		invalidate();
	}

	/**
	 * No invalidate here; the new scale appears on the next redraw, such as one triggered by
	 * setProgress.
	 */
	public void setmScale(float scale) {
		this.scale = scale;
	}

	/**
	 * offset is the left shift of the scaled bitmap. On a centred or single page it is half the
	 * overflow: a 1000-wide bitmap at scale 1.5 is 1500 wide, and in a 1080 view that gives 210.
	 * Otherwise it is proportional to the page: page 2 of 5 gives 420 * 2/4 = 210, page 0 gives 0
	 * and page 4 gives 420. A missing or recycled bitmap, or pages 0, leaves offset unchanged.
	 */
	public void setScreenOffset(int finalPage, int pages, int width, boolean isCurrentPageCenter) {
		if (blurBg != null && !blurBg.isRecycled()) {
			if (pages == 0) {
				return;
			}
			int bmpWidthScaled = (int) (blurBg.getWidth() * scale);
			if (isCurrentPageCenter || pages == 1) {
				offset = (bmpWidthScaled - width) / 2;
			} else {
				offset = (bmpWidthScaled - width) * ((float) finalPage / (pages - 1));
			}
		}
	}

}
