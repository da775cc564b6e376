/*
 * Scrolls a set of pages along one axis with an Android Scroller driven by touch gestures.
 * consumeTouch watches down and move events and claims the gesture once touchState leaves 0. The
 * claim is either an axis scroll (state 1) or, in horizontal mode, a perpendicular page drag
 * (state 2 or 3). handleTouch then follows the finger with zero-length scrolls and, on release,
 * flings, snaps or settles. updateScroll runs on each visibility check: it copies the scroller
 * into scrollX/scrollY, derives currentPage, calls the progress hooks and finalises the target
 * page when the animation stops. Horizontally, page n sits at scrollX -n*pageSize; vertically, at
 * scrollY n*pageSize.
 */
package com.jalvaza.launcher3d.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.Frustum;

public abstract class PagedView extends GLView {

    /**
     * Bounds every page clamp and the loop wrap.
     */
    public abstract int getPageCount();

    /**
     * Tests bit 0 of touchState, so it is true for states 1 and 3 and false for 0 and 2.
     */
    public boolean isTouchDragging() {
        return (this.touchState & 1) == 1;
    }

    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    // touch states: 0 rest, 1 scrolling, 2 dragging to previous page, 3 dragging to next page
    protected boolean locked;
    protected int touchState = 0;

    // states
    protected boolean scrolling = false;
    protected boolean pageDragging = false;
    protected boolean loop = false;
    protected boolean settling = false;
    protected boolean reverse = false;
    protected boolean useAngleCheck = false;

    /**
     * Scroll distance of one page along the axis; pageSizeInv is its cached reciprocal, kept in
     * step by setPageSize.
     */
    protected int pageSize = 600;
    protected float pageSizeInv = 1 / 600.0f;
    /**
     * Distance of a full perpendicular page drag. spanInv must stay its reciprocal, since scrollY
     * * spanInv is the drag offset, e.g. 300 * (1/600) = 0.5.
     */
    protected int pageSpan = 600;
    protected float spanInv = 1 / 600.0f;

    /**
     * A perpendicular drag released without a fling completes once it has moved more than this
     * share of pageSpan, here 0.1 * 600 = 60 pixels.
     */
    protected float pageThresholdRatio = 0.1f;
    protected float edgeRatio = 0.1f;
    /**
     * Multiplies touchSlop when detecting a perpendicular drag; a scale of 2 needs twice the slop.
     */
    protected float slopScale = 1.0f;

    protected int touchSlop;
    /**
     * Velocities are in pixels per second. Above flingVelocityThreshold a fling may cross several
     * pages, one per flingDivisor of surplus speed.
     */
    protected int minFlingVelocity = 300;
    protected int flingVelocityThreshold = 3000;
    protected int maxFlingVelocity;
    protected int flingDivisor = 1000;

    /**
     * A fling also needs the finger to have moved this share of the screen size from the down
     * point, e.g. 0.10 * 1080 = 108 pixels.
     */
    protected float flingDistanceRatio = 0.10f;
    protected boolean interceptLocked;
    protected boolean flingEnabled = true;

    // dragging
    protected float lastX, lastY;
    protected float startY, downX2;
    /**
     * The residuals carry the fractional pixel left after each whole-pixel scroll step into the
     * next move.
     */
    protected float totalDeltaX, totalDeltaY, residualX, residualY;

    // the page position to use when pending offset
    protected float pagePosition;

    // offset and scroll
    protected Scroller scroller;
    protected int scrollX = 0;
    protected int scrollY = 0;

    public int currentPage = 0;
    /**
     * -100 marks that no page scroll target is pending.
     */
    protected int targetPage = -100;
    protected int animDuration = 350;
    protected int snapDuration = 500;
    /**
     * Last perpendicular drag offset in units of pageSpan, re-sent by refreshOffset.
     */
    protected float pendingOffset;
    protected int orientation = ORIENTATION_HORIZONTAL;
    protected int pagingTouchSlop;

    protected VelocityTracker velocityTracker;
    /**
     * Bit 0 allows a downward perpendicular drag (state 2).
     */
    protected int allowedDirections;
    protected int lastVelocityX;
    protected int lastVelocityY;
    /**
     * Touch state of the last perpendicular drag, handed to onSettled after touchState has been
     * reset.
     */
    protected int lastTouchState;

    public PagedView() {
        this("");
    }

    public PagedView(String name) {
        super(name);
        initialize(new DecelerateInterpolator(3f));
    }

    public PagedView(String name, Interpolator animInterpolator) {
        super(name);
        initialize(animInterpolator);
    }

    private void initialize(Interpolator interpolator) {
        LauncherApplication context = LauncherApplication.getInstance();
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        DebugLog.log("");
        pagingTouchSlop = config.getScaledPagingTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context, interpolator);

        // The default page size is 80% of the screen width, e.g. 864 on a 1080-pixel screen.
        setPageSize((int) (0.8f * Launcher.getScreenWidth()));
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public int getPage() {
        return this.currentPage;
    }

    /**
     * Gives the pending target while a page scroll runs, otherwise the current page.
     */
    public int getDisplayPage() {
        return (this.targetPage != -100) ? this.targetPage : this.currentPage;
    }

    /**
     * While an animation runs it steps back from targetPage, so repeated calls move further back.
     * It does nothing at page 0 or when no target is pending.
     */
    public void scrollToPrevious() {
        if (this.scroller.isFinished()) {
            if (this.currentPage > 0)
                scrollToPage(this.currentPage - 1, this.animDuration);
        } else if (this.targetPage > 0) {
            scrollToPage(this.targetPage - 1, this.animDuration);
        }
    }

    /**
     * Mirrors scrollToPrevious, stepping on from a pending target while the scroller is busy and
     * never past the last page.
     */
    public void scrollToNext() {
        if (this.scroller.isFinished()) {
            if (this.currentPage < getPageCount() - 1) {
                scrollToPage(this.currentPage + 1, this.animDuration);
            }
        } else if (this.targetPage < getPageCount() - 1) {
            scrollToPage(this.targetPage + 1, this.animDuration);
        }
    }

    /**
     * Rounds the axis position to the nearest page by adding half a page. With pageSize 600 and
     * scrollX -1000, the position is 1000 and (300 + 1000) / 600 gives page 2. The int cast
     * truncates toward zero, so a position of -400 gives page 0.
     */
    public void snapToNearestPage() {
        int position = (this.orientation == ORIENTATION_HORIZONTAL) ? -this.scrollX
                : this.scrollY;
        int page = (int) ((this.pageSize * 0.5f + position) * this.pageSizeInv);
        scrollToPage(page, this.animDuration);
    }

    /**
     * Clears the off-axis scroll left by a perpendicular drag and drops any pending target.
     */
    protected void resetScrollState() {
        if (this.orientation == ORIENTATION_HORIZONTAL) {
            this.scrollY = 0;
            this.scroller.setFinalY(0);
        } else {
            this.scrollX = 0;
            this.scroller.setFinalX(0);
        }
        this.targetPage = -100;
    }

    public int getScrollX() {
        return this.scrollX;
    }

    public int getScrollY() {
        return this.scrollY;
    }

    /**
     * The tracker goes back to the pool; trackVelocity obtains a new one on the next event.
     */
    protected void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Jumps with zero duration to the pending target, or re-aligns to the current page;
     * setCurrentPage ignores pages outside 0 to count - 1.
     */
    public void snapToTarget() {
        if (this.targetPage != -100)
            setCurrentPage(this.targetPage);
        else
            setCurrentPage(this.currentPage);
    }

    protected abstract void onScrollProgress(final float offset);

    /**
     * Moves by a delta with a zero-duration scroll, so the next updateScroll lands on the end
     * point. Only the Y end is capped, at pageCount * pageSize; X is not bounded.
     */
    public void startFlingBy(final int distX, final float distY) {
        int finalDistY = (int) (scrollY + distY);

        final int MAX_DIST_Y = getPageCount() * pageSize;
        if (finalDistY >= MAX_DIST_Y) {
            finalDistY = MAX_DIST_Y;
        }
        scroller.startScroll(scrollX, scrollY, distX, finalDistY - scrollY, 0);
        invalidate();
    }

    public final void setScroller(Scroller scroller) {
        if (scroller != null) {
            this.scroller = scroller;
        }
    }

    protected void onSettled(final boolean reverse, final int touchState) {

    }

    /**
     * Acts only during a perpendicular drag (touchState 2 or 3), so handleTouch calls it before
     * resetting touchState. A completed drag animates scrollY to stateRef * pageSpan, e.g. 600 for
     * state 3; a cancelled one goes back to 0. The settling flag makes updateScroll call onSettled
     * when the scroller stops.
     */
    protected void settlePage(final boolean reverse, final int duration,
            final int stateRef) {
        this.reverse = reverse;

        if (this.touchState == 3 || this.touchState == 2) {
            final int delta = (reverse ? pageSpan : 0);
            final int pos = delta * stateRef;
            settling = true;
            scroller.startScroll(scrollX, scrollY, 0, pos - scrollY, duration);
        }
        invalidate();
    }

    @Override
    protected boolean handleTouch(final MotionEvent event) {
        final int action = event.getAction();
        boolean result = true;

        if (this.touchTarget != null)
            result = super.handleTouch(event);
        else {

            trackVelocity(event);

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    final float x2 = event.getX();
                    final float y2 = event.getY();
                    if (touchState == 1) {
                        if (orientation == ORIENTATION_HORIZONTAL) {
                            // The difference is old minus new, so a finger moving right gives a
                            // negative diffX and a positive delta, scrolling toward earlier pages.
                            // A 2.7-pixel difference scrolls 2 pixels and keeps 0.7 for the next
                            // move. Below one pixel, lastX stays put so small moves add up.
                            float diffX = lastX - x2 + residualX;
                            totalDeltaX += Math.abs(diffX);
                            if (Math.abs(diffX) >= 1f) {
                                int delta = -(int) diffX;
                                startFlingBy(delta, 0);
                                lastX = x2;
                                residualX = diffX - (int) diffX;
                            }
                        } else {
                            // A finger moving up gives a positive diffY, raising scrollY toward
                            // later pages.
                            float diffY = lastY + residualY - y2;
                            totalDeltaY += Math.abs(diffY);
                            if (Math.abs(diffY) >= 1f) {
                                startFlingBy(0, diffY);
                                lastY = y2;
                                residualY = diffY - (int) diffY;
                            }
                        }
                    } else if (pageDragging && orientation == ORIENTATION_HORIZONTAL) {
                        // A perpendicular page drag in horizontal mode moves scrollY with the
                        // finger; lastY advances on every move here.
                        final float diffY = lastY + residualY - y2;
                        totalDeltaY += Math.abs(diffY);
                        if (Math.abs(diffY) >= 1f)
                            startFlingBy(0, diffY);
                        this.lastY = y2;
                        this.residualY = diffY - (int) diffY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    final float x1 = event.getX();
                    final float y1 = event.getY();

                    final VelocityTracker velTr = velocityTracker;
                    // Velocities are in pixels per second, capped at the system's maximum fling
                    // velocity.
                    velTr.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velX = (int) velTr.getXVelocity();
                    final int velY = (int) velTr.getYVelocity();

                    if (touchState == 1) {
                        this.lastVelocityX = velX;
                        this.lastVelocityY = velY;
                        this.totalDeltaX += Math.abs(this.lastX + residualX - x1);
                        this.totalDeltaY += Math.abs(this.lastY + residualY - y1);

                        final int oldPage = this.currentPage;
                        // A fling needs more than 25 pixels of total travel along the axis and a
                        // speed above minFlingVelocity.
                        boolean isFling = (orientation == ORIENTATION_HORIZONTAL) ? totalDeltaX > 25
                                && Math.abs(velX) > minFlingVelocity
                                : totalDeltaY > 25
                                && Math.abs(velY) > minFlingVelocity;

                        // Only a speed at or above flingVelocityThreshold, with flinging enabled,
                        // allows a jump of more than one page.
                        final boolean justDoIt = flingVelocityThreshold <= Math
                                .abs((orientation == ORIENTATION_HORIZONTAL) ? velX
                                        : velY) && flingEnabled;
                        final boolean flingFarEnough = (orientation == ORIENTATION_HORIZONTAL)
                                ? Math.abs((int) (x1 - downX2)) > Launcher
                                        .getScreenWidth() * this.flingDistanceRatio
                                : Math.abs((int) (y1 - startY)) > Launcher
                                        .getScreenHeight() * this.flingDistanceRatio;

                        final float velocity = orientation == ORIENTATION_HORIZONTAL ? velX
                                : velY;
                        isFling = isFling && flingFarEnough;

                        int pageChange = 0;
                        // Positive velocity moves toward earlier pages. The increment allows for
                        // updateScroll truncating currentPage during the drag. From page 2
                        // (scrollX -1200, pageSize 600) dragged to -1100, currentPage is already
                        // 1, so the slow case's -1 + 1 = 0 lands on page 1. At 7000 px/s with
                        // threshold 3000 and divisor 1000, |7000 - 3000| / 1000 = 4 gives -4, then
                        // -3.
                        if (isFling == true && velocity > 0) {
                            pageChange = justDoIt ? Math.min(-1, -((int) (Math
                                    .abs(velocity - flingVelocityThreshold) / flingDivisor)))
                                    : -1;
                            pageChange++;

                            // At page 0 with a page -1 (loop mode, the workspace's apps page),
                            // already dragged past the start, one more step back reaches page -1.
                            if (getFirstPage() < 0 && currentPage == 0
                                    && (scrollY < 0 || scrollX > 0)) {
                                pageChange--;
                            }

                        } else if (isFling == true && velocity < 0) {
                            // Negative velocity moves forward: -7000 px/s gives |-7000 + 3000| /
                            // 1000 = 4 pages, while -3500 gives 0, which is raised to 1.
                            pageChange = justDoIt ? Math
                                    .max(1,
                                            (int) (Math.abs(velocity
                                                    + flingVelocityThreshold) / flingDivisor))
                                    : 1;
                        }

                        if (isFling) {
                            int future = getPageCount();

                            if (loop)
                                future += 1;

                            // Without loop and with 5 pages, a change of 4 from page 3 is cut to
                            // 2; scrollToPage then clamps page 5 to 4.
                            final int min = getFirstPage();

                            // Clamped to the pages plus one extra in loop mode, from the first
                            // page.
                            if (oldPage + pageChange > future)
                                pageChange = future - oldPage;
                            else if (oldPage + pageChange < min)
                                pageChange = min - oldPage;

                            // Moves of one page or none use animDuration; longer moves add 500 ms
                            // per extra page, so 3 pages take 350 + 2 * 500 = 1350 ms.
                            if (pageChange == 1 || pageChange == -1 || pageChange == 0)
                                scrollToPage(oldPage + pageChange, animDuration);
                            else {
                                int duration = animDuration
                                        + ((Math.abs(pageChange) - 1) * 500);
                                scrollToPage(oldPage + pageChange, duration);
                            }
                        } else {
                            snapToNearestPage();
                        }
                    } else {
                        // A positive dist means the finger went down from the down point.
                        final float dist = y1 - startY;
                        lastTouchState = touchState;

                        switch (touchState) {
                            case 2:
                                // A downward drag completes on downward speed above
                                // minFlingVelocity or on travel beyond pageSpan *
                                // pageThresholdRatio; it settles toward -pageSpan.
                                final float midy = pageSpan * pageThresholdRatio;
                                final boolean prevFling = velY > minFlingVelocity
                                        || dist > midy;

                                settlePage(prevFling, snapDuration, -1);
                                break;
                            case 3:

                                // An upward drag completes on upward speed or on upward travel
                                // past the same threshold, settling toward +pageSpan.
                                final float minuend = pageSpan * pageThresholdRatio;
                                final boolean forward = (-velY > minFlingVelocity)
                                        || (-dist > minuend);
                                settlePage(forward, snapDuration, 1);
                                break;
                        }
                    }

                    // Every release or cancel returns to rest and drops the tracker, so the next
                    // gesture measures velocity afresh.
                    touchState = 0;
                    recycleVelocityTracker();
                    break;
            }
        }

        return result;
    }

    protected void onScrollOffset(float offset) {

    }

    @Override
    protected boolean isVisibleIn(final Frustum frustum,
                                  final RenderState state) {
        // Advancing the scroller here ties scroll progress to drawing; the invalidate in
        // updateScroll keeps frames coming until the animation ends.
        updateScroll();
        return super.isVisibleIn(frustum, state);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Scrolls to absolute coordinates; a duration of 0 jumps there on the next update.
     */
    public void smoothScrollTo(final int destX, final int destY,
                               final int duration) {
        final int deltaX = destX - scrollX;
        final int deltaY = destY - scrollY;
        scroller.startScroll(scrollX, scrollY, deltaX, deltaY, duration);
        invalidate();
    }

    public void setInterceptLocked(boolean locked) {
        this.interceptLocked = locked;
    }

    /**
     * Without loop, the page is clamped to 0..count-1. In loop mode, -1 or count are accepted and
     * updateScroll wraps them once the scroll ends. With pageSize 864, page 2 targets scrollX
     * -1728 horizontally and scrollY 1728 vertically.
     */
    public void scrollToPage(int pageNumber, int duration) {
        int count = getPageCount();

        int pos;

        if (!loop)
            pageNumber = Math.max(0, Math.min(pageNumber, --count));

        targetPage = pageNumber;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (orientation == ORIENTATION_HORIZONTAL) {
            final int x = -(pageNumber * pageSize);
            pos = x - scrollX;

            beginScroll();
            scroller.startScroll(scrollX, 0, pos, 0, duration);
        } else {
            final int y = pageSize * pageNumber;
            pos = y - scrollY;

            beginScroll();
            scroller.startScroll(0, scrollY, 0, pos, duration);
        }
        invalidate();
    }

    @Override
    protected boolean consumeTouch(final MotionEvent event) {
        boolean result = false;
        final boolean locked = this.locked;
        if (locked) {
            result = false;
        } else {
            final int action = event.getAction();
            trackVelocity(event);

            // An axis scroll already in progress claims moves at once.
            if (action == MotionEvent.ACTION_MOVE
                    && touchState == 1)
                result = true;
            else {
                float x = event.getX();
                float y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.downX2 = event.getX();
                        this.startY = event.getY();
                        lastX = x;
                        lastY = y;
                        totalDeltaX = totalDeltaY = residualX = residualY = 0;
                        touchState = 0;

                        // If the scroller is still more than touchSlop from its end, the down
                        // catches the moving pages and scrolling resumes (state 1). Otherwise the
                        // rest of the animation is aborted, which puts the scroller at its final
                        // position.
                        boolean scrollFinished = (orientation == ORIENTATION_HORIZONTAL) ? scroller
                                .isFinished()
                                || Math.abs(scroller.getFinalX() - scroller
                                .getCurrX())
                                < touchSlop
                                : scroller.isFinished()
                                || Math.abs(scroller.getFinalY() - scroller
                                .getCurrY())
                                < touchSlop;
                        if (scrollFinished) {
                            touchState = 0;
                            scroller.abortAnimation();
                        } else
                            touchState = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchState != 1) {
                            // Distances are measured from lastX/lastY and must exceed touchSlop on
                            // one axis before anything starts.
                            final int xDist = (int) Math.abs(x - lastX);
                            final int yDist = (int) Math.abs(y - lastY);

                            boolean moved = xDist > touchSlop;
                            boolean movedy = yDist > touchSlop;
                            if (moved || movedy) {
                                if (useAngleCheck) {
                                    float angle = (float) Math.toDegrees(Math.atan2(
                                            yDist, xDist)); // 正常情况下纯水平方向的线angle为0,纯垂直方向为90
                                    // xDist 20 and yDist 30 give about 56.3 degrees, within the 60
                                    // limit, so a horizontal pager scrolls unless interceptLocked
                                    // is set.
                                    if (orientation == ORIENTATION_HORIZONTAL
                                            && angle <= 60 && !interceptLocked) {
                                        touchState = 1;
                                        beginScroll();
                                    } else if (orientation == ORIENTATION_VERTICAL
                                            && angle > 60) {
                                        touchState = 1;
                                        beginScroll();
                                    } else {
                                        if (this.orientation == ORIENTATION_HORIZONTAL) {
                                            // Steeper moves on a horizontal pager become a
                                            // perpendicular page drag, and the vertical distance
                                            // must also pass touchSlop * slopScale. A downward
                                            // drag also needs bit 0 of allowedDirections and
                                            // enters state 2; an upward one enters state 3.
                                            if ((y - lastY) > 0
                                                    && yDist > touchSlop
                                                    * slopScale
                                                    && (allowedDirections & 1) == 1) {
                                                this.pageDragging = true;
                                                this.scrolling = true;

                                                this.onAnimStart(2);
                                                touchState = 2;
                                            } else if ((y - lastY) < 0
                                                    && yDist > touchSlop
                                                    * slopScale
                                                    && (allowedDirections & 0) == 0) {
                                                this.pageDragging = true;
                                                this.scrolling = true;
                                                this.onAnimStart(3);
                                                touchState = 3;
                                            }
                                        }
                                    }

                                } else {
                                    // With interceptLocked set, a move past the slop horizontally
                                    // does not start scrolling, while one past it only vertically
                                    // still does.
                                    if (!moved || !interceptLocked) {
                                        touchState = 1;
                                        beginScroll();
                                    }
                                }
                                // Restarting from the current x makes the first scroll step
                                // measure from where the gesture was claimed.
                                lastX = x;
                                residualX = 0;
                            }
                        }
                        break;
                }
                result = touchState != 0;
            }
        }
        return result;
    }

    protected void onAnimStart(final int mode) {

    }

    protected void onScrollEnd() {

    }

    public void setSlopScale(float scale) {
        this.slopScale = scale;
    }

    public void setSnapDuration(int snapDuration) {
        this.snapDuration = snapDuration;
    }

    public void scrollToPosition(int x, int y) {
        smoothScrollTo(x, y, 0);
    }

    /**
     * The tracker is obtained lazily, so both touch paths feed the same tracker.
     */
    protected void trackVelocity(final MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    public void setAllowedDirections(int dragAllow) {
        this.allowedDirections = dragAllow;
    }

    private static final float friction = (float) (0.016d / (Math
            .log(0.75d)));

    /** The lowest page a fling reaches: -1 in loop mode, 0 otherwise. */
    protected int getFirstPage() {
        return loop ? -1 : 0;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Jumps at once to progress * pageSize on the axis. Horizontal pages need negative progress,
     * e.g. -1.5 * 600 = -900, halfway between pages 1 and 2.
     */
    public void scrollToFraction(float progress) {
        if (orientation == ORIENTATION_HORIZONTAL)
            scrollToPosition((int) (progress * pageSize), scrollY);
        else
            scrollToPosition(scrollX, (int) (progress * pageSize));
    }

    public void setUseAngleCheck(boolean useAngleCheck) {
        this.useAngleCheck = useAngleCheck;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    /**
     * A size of 0 or less is logged and ignored, keeping the previous size.
     */
    public void setPageSize(int span) {
        if (span <= 0) {
            Log.e("GLPagedView", "pageScrollScale must > 0");
        } else {
            this.pageSize = span;

            this.pageSizeInv = 1.0f / pageSize;
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setFlingVelocityThreshold(int flingVelocityThreshold) {
        this.flingVelocityThreshold = flingVelocityThreshold;
    }

    public void setCurrentPage(int currentPage) {
        // Pages outside 0..count-1 are ignored. A valid page is jumped to with zero duration and
        // applied by the updateScroll that follows.
        if (currentPage >= 0 && currentPage < getPageCount()) {
            this.currentPage = currentPage;
            scrollToPage(this.currentPage, 0);
            updateScroll();
        }
    }

    /**
     * While locked, consumeTouch claims no gestures; onCancelled reports the lock and unlock
     * releases it.
     */
    public void onStart() {
        this.locked = true;
    }

    protected void onScrollStart() {

    }

    public boolean onCancelled() {
        return this.locked;
    }

    public void unlock() {
        this.locked = false;
    }

    public void resetOffset() {
        pendingOffset = 0f;
    }

    /**
     * While the scroller runs, the axis position becomes pagePosition, e.g. scrollX -1000 / 600 =
     * -1.67, and currentPage = -(int)(-1.67) = 1. During a horizontal-mode perpendicular drag,
     * only scrollY moves, reported as an offset in pageSpan units.
     */
    protected void updateScroll() {
        if (scroller.computeScrollOffset()) {
            if (orientation == ORIENTATION_HORIZONTAL) {
                if (pageDragging) {
                    if (scrollY != scroller.getCurrY()) {
                        scrollY = scroller.getCurrY();
                        final float offset = scrollY * spanInv;
                        onScrollOffset(offset);
                        pendingOffset = offset;
                    }
                } else {
                    scrollX = scroller.getCurrX();
                    pagePosition = scrollX * pageSizeInv;
                    currentPage = -(int) (pagePosition);

                    onScrollProgress(pagePosition);
                }
            } else {
                if (scrollY != scroller.getCurrY()) {
                    scrollY = scroller.getCurrY();
                    pagePosition = scrollY * pageSizeInv;

                    // The vertical current page changes only while the position lies strictly
                    // between 0 and the page count.
                    if(pagePosition > 0 && pagePosition < getPageCount())
                        currentPage = (int)Math.abs(pagePosition);

                    onScrollProgress(pagePosition);
                }

            }
            invalidate();
        } else {
            // After a settle, the drag flags clear and pendingOffset is stored from scrollY.
            // onSettled then gets the gesture's state before resetScrollState zeroes the off-axis
            // scroll.
            if (settling) {
                settling = false;
                pageDragging = false;
                scrolling = false;
                pendingOffset = scrollY * spanInv;

                onSettled(reverse, lastTouchState);

                resetScrollState();
            } else if (targetPage != -100) {
                targetPage = -100;
                // Rounds to the nearest page: a position of -1.6 gives page 2. In loop mode a
                // positive position lies before page 0, so the page is negated.
                currentPage = (int) (Math.abs(pagePosition) + 0.5f);
                if ((pagePosition > 0) && loop) {
                    currentPage = -currentPage;
                }

                // Loop mode wraps the page into range and jumps there: with 5 pages, -1 becomes 4
                // (scrollX -4 * pageSize) and 5 becomes 0.
                if (loop) {
                    if (currentPage >= getPageCount()) {
                        currentPage -= getPageCount();
                    } else if (currentPage < 0) {
                        currentPage += getPageCount();
                    }
                    scrollX = -currentPage * pageSize;
                    scrollToPosition(scrollX, scrollY);
                }

                // While a finger is still down, the scrolling flag stays set and onScrollEnd
                // waits.
                if (touchState == 0) {
                    endScroll();
                }
            }
        }
    }

    /**
     * Re-sends the last drag offset or page position to the hooks without moving.
     */
    public void refreshOffset() {
        if (pageDragging) {
            onScrollOffset(pendingOffset);
        } else
            onScrollProgress(pagePosition);

    }

    /**
     * The scrolling flag makes onScrollStart and onScrollEnd fire once per start and end, however
     * often beginScroll and endScroll run.
     */
    protected void endScroll() {
        if (scrolling) {
            scrolling = false;
            onScrollEnd();
            markTransformDirty();
        }
    }

    protected void beginScroll() {
        if (!scrolling) {
            scrolling = true;
            onScrollStart();
        }
    }

    /**
     * Position in pages; horizontally it is negative, e.g. -1.5 between pages 1 and 2.
     */
    public float getPageOffset() {
        return pagePosition;
    }

}
