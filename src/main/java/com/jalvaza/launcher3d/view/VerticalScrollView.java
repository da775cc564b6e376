/*
 * A PagedView that scrolls its stacked children as one tall page by moving itself with a Y
 * translation. onMeasure and onRelayout size and stack the children. consumeTouch captures a steep
 * enough vertical drag, and handleTouch then feeds moves into the scroller and, on release, flings
 * or snaps pagePosition within range. updateScroll turns the scroller's Y into pagePosition for
 * onScrollProgress.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class VerticalScrollView extends PagedView {
	protected float touchDownScroll;
	protected int childGap = 50;
	public WorkspaceLayer workspace;

	/**
	 * Orientation 2 selects the Y-axis branches throughout. Loop and fling are off, and the angle
	 * check means a drag must be more than 20 degrees from horizontal to be captured.
	 */
	public VerticalScrollView(WorkspaceLayer workspaceLayer) {
		super("verticalScrollView", new DecelerateInterpolator());
		this.workspace=workspaceLayer;
		setOrientation(2);
		 setLoop(false);
		setFlingEnabled(false);
		useAngleCheck = true;
	}

	

    
	/**
	 * Clamps pagePosition between -(worldHeight - layerHeight + localY) and an upper limit of
	 * -localY, or of 0 when the content fits the layer, then scrolls there in 500 ms. Example:
	 * world height 3000, layer 1920 and localY -1080 give a lower limit of 0.
	 */
	@Override
	public void snapToNearestPage() {
		System.out.println("globalprogresss---- >"+ pagePosition+" "+(getWorldHeight() - workspace.getHeightPx())+" "+getLocalY());
		if (pagePosition<-(getWorldHeight() - workspace.getHeightPx()+getLocalY())) {
		
			pagePosition = -(getWorldHeight() - workspace.getHeightPx()+getLocalY());
		} else if (pagePosition+getLocalY() > 0) {
			if (getWorldHeight() > workspace.getHeightPx()) {
				pagePosition = -getLocalY();
			} else {
				pagePosition = 0;
			}
		}
		System.out.println("globalprogresss---- >"+pagePosition);
		smoothScrollTo(0, (int)(pagePosition / pageSizeInv) , 500);

	}


	/**
	 * 滚动监听
	 */
	@Override
	protected void onScrollProgress(float globalprogress) {
		setTranslateY(globalprogress);
		markTransformDirty();
	}

	/**
	 * Makes a zero-duration scroller step of (stateX, stateY). The target is truncated to int, so
	 * a stateY of 2.7 from scrollY 100 moves it by 2.
	 */
	@Override
	public void startFlingBy(int stateX,float stateY) {
		int targetY = (int) (scrollY + stateY);
		scroller.startScroll(scrollX, scrollY, stateX, targetY - scrollY,0);
		invalidate();
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		boolean isComsumed = true;

		int action = event.getAction();
		if (touchTarget != null) {
			isComsumed = super.handleTouch(event);
		} else {
			trackVelocity(event);// 滑动速度追踪

			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float x = event.getX();
				float y = event.getY();

				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				int velocityY = (int) velocityTracker.getYVelocity();

				lastVelocityX = velocityX;
				lastVelocityY = velocityY;

				totalDeltaX += Math.abs(lastX + residualX - x);
				totalDeltaY += Math.abs(lastY + residualY - y);

				int finalPage = currentPage;
				boolean isFling = false;
				boolean withVelocity = false;
				float v;

				if (orientation == 1) {
					isFling = totalDeltaX > 25 && Math.abs(velocityX) > minFlingVelocity;
					withVelocity = Math.abs(velocityX) >= flingVelocityThreshold && flingEnabled;
					isFling = isFling && Math.abs((int) (x - downX2)) > Launcher.getScreenWidth() * flingDistanceRatio;
					v = (float) velocityX;
				} else {
					isFling = totalDeltaY > 25 && Math.abs(velocityY) > minFlingVelocity;
					withVelocity = Math.abs(velocityY) >= flingVelocityThreshold && flingEnabled;
					isFling = isFling && Math.abs((int) (y - startY)) > Launcher.getScreenHeight() * flingDistanceRatio;
					v = (float) velocityY;
				}
				int jumpPage = 0;

				// A downward velocity gives a jumpPage of -1 or less before the increment, so 0 or
				// less after it; an upward velocity gives 1 or more.
				if (isFling && v > 0) {
					jumpPage = -1;

					if (withVelocity) {
						jumpPage = Math.min(-1, -(int) (Math.abs(v - flingVelocityThreshold) / flingDivisor));
					}

					jumpPage++;
					if (loop && currentPage == 0)
						if (scrollY < 0 || scrollX > 0)
							jumpPage -= 1;
				} else if (isFling && v < 0) {
					jumpPage = 1;
					if (withVelocity) {
						jumpPage = Math.max(1, (int) (Math.abs(v + flingVelocityThreshold) / flingDivisor));
					}
				}
				System.out.println("isFling="+isFling+" jumpPage="+jumpPage+" v="+v+"  scrolly="+scrollY+" allheight="+pagePosition);
				// Only the sign of jumpPage matters here. A positive value raises pagePosition by
				// |v| × 0.0005, and any other value lowers it by that amount; the result is then
				// limited to the bounds snapToNearestPage uses. Example: v = -4000 raises it by 2.
				if (isFling) {
					if (jumpPage > 0) {
						if (pagePosition < 0) {
							pagePosition=pagePosition+Math.abs(v)*0.0005f;
							if (pagePosition+ getLocalY() > 0) {
								pagePosition = -getLocalY();
							}						
						} else {
							pagePosition=pagePosition+Math.abs(v)*0.0005f;
							if (getWorldHeight() > workspace.getHeightPx()) {
								pagePosition = -getLocalY();
							} else {
								pagePosition = 0;
							}
						}
						 
					} else {
						if (Math.abs(jumpPage) == 0) {

						}
						if (pagePosition > -(getWorldHeight() - workspace.getHeightPx()+getLocalY())) {
							pagePosition=pagePosition-Math.abs(v)*0.0005f;
							if (pagePosition<-(getWorldHeight() - workspace.getHeightPx()+getLocalY())) {
								pagePosition = -(getWorldHeight() - workspace.getHeightPx()+getLocalY());
							}
						} else {
							pagePosition = (-(getWorldHeight() - workspace.getHeightPx()+getLocalY()));
						}

					}

				

					// Converts back to a scroller Y. The duration is the number of whole screen
					// widths travelled times 300 ms, with a floor of 300 ms, so 2500 across a 1080
					// width gives 600 ms and anything under one width gives 300 ms.
					int cellY = (int) (pagePosition / pageSizeInv);
					int y2 = Math.abs(cellY - getScrollY());
					int duration = y2 / Launcher.getScreenWidth() * 300;
					duration=duration< 300?300:duration;
					smoothScrollTo(0, cellY, duration);
					invalidate();
				} else {
					snapToNearestPage();
				}

				touchState = 0;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				y = event.getY();

				if (orientation == 1) {
					float deltaX = lastX - x + residualX;
					totalDeltaX += Math.abs(deltaX);

					if (Math.abs(deltaX) >= 1.0f) {
						startFlingBy(-(int) deltaX,0);
						lastX = x;
						residualX = deltaX - (int) (deltaX);
					}
				} else {
					// The move plus the leftover fraction is scrolled at 2.5× once it reaches one
					// unit, and the fraction is kept in residualY. Example: a delta of 3.4
					// requests 8.5 and leaves 0.4.
					float deltaY = lastY + residualY - y;
					totalDeltaY += Math.abs(deltaY);

					if (Math.abs(deltaY) >= 1.0f) {
						startFlingBy(0,deltaY*2.5f);
						lastY = y;
						residualY = deltaY - (int) (deltaY);
					}
				}
				break;
			}
		}
		return isComsumed;
	}

	

	@Override
	protected void beginScroll() {
	}

	@Override
	protected void endScroll() {
	}

	/**
	 * Returns false while locked or while touchState is 0. On a down event, a scroller that has
	 * finished or is within touchSlop of its target is stopped and the gesture is left uncaptured;
	 * otherwise touchState becomes 1 and the gesture is captured at once.
	 */
	@Override
	protected boolean consumeTouch(MotionEvent event) {
		if (locked)
			return false;

		boolean result = true;

		int action = event.getAction();

		trackVelocity(event);

		if (action == MotionEvent.ACTION_MOVE && touchState == 1) {
			return result;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownScroll=getTranslateY();
			downX2 = x;
			startY = y;
			lastX = x;
			lastY = y;
			totalDeltaX = 0;
			totalDeltaY = 0;
			residualX = 0;
			residualY = 0;
			touchState = 0;
			boolean finished;

			if (orientation == 1) {
				int finalX = scroller.getFinalX();
				int currX = scroller.getCurrX();
				int dx = Math.abs(finalX - currX);
				finished = scroller.isFinished() || dx < touchSlop;
			} else {
				int finalY = scroller.getFinalY();
				int currY = scroller.getCurrY();
				int dy = Math.abs(finalY - currY);
				finished = scroller.isFinished() || dy < touchSlop;
			}

			if (finished) {
				touchState = 0;
				scroller.abortAnimation();
			} else {
				touchState = 1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState != 1) {
				final int xDiff = (int) Math.abs(x - lastX);
				final int yDiff = (int) Math.abs(y - lastY);
				boolean xPan = xDiff > touchSlop;
				boolean yPan = yDiff > touchSlop;

				// Capture needs vertical travel beyond touchSlop and, with the angle check on, an
				// angle above 20 degrees. Example: 30 down and 10 across is about 72 degrees and
				// is captured, while 30 down and 90 across is about 18 degrees and is not.
				if (yPan) {
					if (useAngleCheck) {
						float angle = (float) Math.toDegrees(Math.atan2(yDiff, xDiff));

						if (orientation == 1 && angle <=20 && !interceptLocked) {
							touchState = 1;
							beginScroll();
						} else if (orientation == 2 && angle > 20) {
							touchState = 1;
							beginScroll();
						}
					} else if (!xPan || !interceptLocked) {
						touchState = 1;
						beginScroll();
					}
					lastY = y;
					residualY = 0.0f;
				}
			}
			break;
		}

		if (touchState == 0) {
			result = false;
		}

		return result;
	}
	/**
	 * Height is the sum of the child heights plus one gap per child, the last gap sitting below
	 * the stack. Example: three children of 400 with a gap of 50 give 1350. With no children, no
	 * size is set.
	 */
	@Override
	protected void onMeasure(int width, int height, int orientation2) {
		
		layoutChildren(width, height, orientation2);
		int childCount = getCount();

		if (childCount == 0)
			return;
		int allHeight = (childCount - 1) * childGap;
		GLView child;
		for (int i = 0; i < getCount(); i++) {
			child = getItem(i);
			allHeight += child.getMeasuredHeight();
		}
	
		setMeasuredSize(MeasureSpec.getSize(width), allHeight + childGap, 0);

	}
	
	/**
	 * Example: with a measured height of 1350, no top margin, three children of 400 and a gap of
	 * 50, the children land at Y 950, 500 and 50. The view itself then sits at -(worldHeight -
	 * layerHeight).
	 */
	@Override
	protected void onRelayout() {
		GLView child;
		// Each child's height, plus a gap between children, is subtracted so children stack downward.
		int allHeight = getMeasuredHeight() - marginTop;
		for (int i = 0; i < getCount(); i++) {
			 child = getItem(i);
			 if(i>0)
			 allHeight -=childGap;
			 allHeight -=child.getMeasuredHeight();
			child.setLocalPosition(0, MeasureSpec.getSize(allHeight), 0);
		}
		
		
			setLocalPosition(0, -(getWorldHeight() - workspace.getHeightPx()), 0);
		
		markTransformDirty();
		invalidate();
	}

	@Override
	public int getPageCount() {
		return 1;
	}
	/**
	 * Runs only for the vertical orientation: each new scroller Y becomes pagePosition by
	 * multiplying by pageSizeInv. With a single page, currentPage can only be set to 0.
	 */
	@Override
	protected void updateScroll() {
		if (scroller.computeScrollOffset()) {
			 if (orientation != 1) {
				int currY = scroller.getCurrY();
				if (scrollY != currY ) {
					scrollY = currY;
					pagePosition = scrollY*pageSizeInv;

					if (pagePosition > 0 && pagePosition < getPageCount()) {
						currentPage = (int) Math.abs( pagePosition);
					}
					onScrollProgress(pagePosition);
				}
			}
			invalidate();
		} else if (touchState == 0) {
			endScroll();
		}
	}
	
	
}
