/*
 * Implements one node of a 3D OpenGL ES view tree on Android. Each node can own a textured shape
 * and keeps an ordered array of children, and the tree runs measure, layout, transform, bounds and
 * touch passes. Measuring flows down through measure, onMeasure and makeChildSpec, and
 * layoutIfNeeded then calls onRelayout on views whose layout bit measure set. computeTransform
 * combines a local matrix, an optional TransformState and the parent's world matrix into
 * worldMatrix, and updateBounds turns that into world bounds for pick-ray hit tests. dispatchTouch
 * picks a child by depth and bounds and keeps sending it the gesture until up or cancel, while
 * handleTouch does press, double-tap and tap-timeout timing on the render engine's handler. Two
 * bit fields, flags and stateFlags, hold most of the shared state.
 */
package com.jalvaza.opengles2.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jalvaza.launcher3d.view.dock.DockCube;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Frustum;
import com.kusoman.math.Matrix4f;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;

import java.util.Arrays;
import java.util.Comparator;

public class GLView implements LayoutHost {
    /**
     * Shared by every instance; dispatchTouch uses it to order a copy of the children by depth
     * before offering them a down event.
     */
    private static DepthComparator<GLView> zOrderComparator = new DepthComparator<GLView>();
    /**
     * Read once when the class loads; isDoubleTap compares the event-time gap between the previous
     * up and the new down against it, in milliseconds.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Number of live entries at the front of children; the array may be longer, and the loops in
     * this class read only slots below this count.
     */
    public int childCount = 0;
    /**
     * Set for a whole subtree by setRoot when attached under a parent and cleared by
     * detachFromRoot; many methods skip their work while it is null.
     */
    public GLRoot root;
    protected String name;
    /**
     * Optional placement matrix set by setLocalMatrix or setLocalPosition; computeTransform falls
     * back to the TransformState matrix or identity while it is null.
     */
    protected Matrix4f localMatrix;
    protected int measuredWidth;
    protected int measuredHeight;
    protected int measuredDepth;
    protected int tag;
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;
    protected int marginFront;
    protected int marginBack;
    /**
     * Layout parent that holds this view in its children array; set by setParentInternal and used
     * for world matrices, redraw requests and tags.
     */
    protected LayoutHost parent;
    /**
     * Separate from parent: only setParentRecursive and propagateParent set it, and getDistanceZ
     * follows it upward.
     */
    protected GLView parentView;
    /**
     * Local offsets copied from the local matrix by setLocalMatrix or setLocalPosition; getLocalX,
     * getLocalY and getLocalZ return them.
     */
    protected float translateX;
    protected float translateY;
    protected float translateZ;
    protected LayoutParams layoutParams;
    protected boolean boundsEnabled = false;
    /**
     * When set, handleTouch forwards every event to this view and skips its own listeners and
     * gesture logic.
     */
    protected GLView touchTarget;
    protected TouchListener gestureListener;
    protected HitTouchListener touchListener;
    protected StateListener stateListener;
    protected CullChecker cullChecker;
    private float downX;
    private float downY;
    /**
     * The view, a child or this one, that receives the rest of a gesture after its down event;
     * null while no gesture is being tracked.
     */
    private GLView touchedChild;
    /**
     * Private copies made with MotionEvent.obtain and recycled when replaced; together they let
     * the next down be tested for a double tap.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    private ViewUpdateRunnable longPressTask;
    private DelayedTask delayedTask;
    private TapTimeoutTask tapTimeoutTask;
    private Object userData;

    private int measureWidthSpec;
    private int measureHeightSpec;
    private int measureDepthSpec;

    /**
     * Allocated on first add with at least 8 slots, then grown by about half when full.
     */
    private GLView[] children;
    private TransformState transformState;
    /**
     * Bits used here: 1 pressed, 4 layout needed, 0x20 pivot set, 0x100 measured size set, 0x200
     * redraw requested, 0x400 clickable, 0x800 press on touch, 0x2000 set by setAutoCache.
     */
    private int stateFlags;
    private boolean doubleTapped;
    private boolean ignoreLayout;
    private boolean hasMoved;
    private boolean culled;
    private Rect clipRect;
    private Texture normalTexture;
    private float lastDistance = Float.MIN_VALUE;
    private Texture pressedTexture;
    private float[] boundsArray;
    private boolean combineChildBounds;
    private Geometry2 boundsShape;
    private Geometry2 shape;

    boolean longPressed = false;
    /**
     * Bits used here: the low two hold visibility (0 means visible), 8 bounds need recomputing,
     * 0x40 and 0x80 set by setLongPressable and setLongClickable, 0x4000 transform dirty, 0x8000
     * focusable, 0x10000 measured at least once.
     */
    int flags = 0;

    /**
     * Scratch matrix that computeTransform reuses for the local-times-transform product, so no
     * matrix is allocated per call.
     */
    private Matrix4f tempMatrix = new Matrix4f();

    // for update bounds information.
    protected Matrix4f worldMatrix = new Matrix4f();
    /**
     * Local bounds moved into world space by worldMatrix, grown by children when
     * combineChildBounds is set; hitTest and the touch move checks read it.
     */
    protected BoundingBox worldBounds = new BoundingBox();
    /**
     * Set from the shape's geometry by setShape, then replaced by setMeasuredSize with a box
     * running from translation to translation plus the measured size.
     */
    protected BoundingBox localBounds = new BoundingBox();
    /**
     * Offset used by setPosition and setMeasuredSize; it is distinct from translateX/Y/Z and from
     * the TransformState translation.
     */
    protected Vector3f translation = new Vector3f(0, 0, 0);
    /**
     * When false, invalidate does not ask the root to render.
     */
    protected boolean invalidateOnChange = true;

    /**
     * Creates an unnamed view with no shape.
     */
    public GLView() {
        this(null, null);
    }

    /**
     * Builds a textured rectangle of the given width and height and makes it this view's shape, so
     * onMeasure later sizes the view from its bounds.
     */
    public GLView(float width, float height, Texture texture) {
        this();
        Geometry geo = GeometryFactory.create(new RectParams(1, width, height, 0.0F, false));
        Geometry2 geo2 = RenderItemFactory.createRenderItem(texture, geo, ShaderPrograms.textured());
        setShape(geo2);
    }

    public GLView(String name) {
        this(name, null);
    }

    public GLView(Geometry2 shape) {
        this((String) null, shape);
    }

    public GLView(String name, Geometry2 shape) {
        // 0xC8 sets bits 0x80 and 0x40, which setLongClickable and setLongPressable control, plus
        // bit 8, so a new view takes part in gesture handling and computes bounds on its first
        // updateBounds; stateFlags 0x400 marks it clickable for dispatchTouch.
        this.flags = 0xC8;
        this.stateFlags = 0x400;
        if (shape != null) {
            setShape(shape);
        }
        setName(name);
    }

    /**
     * Time is measured from the previous up to the new down, but distance from the previous down
     * to the new down, with coordinates cut to int. Example: previous down at (100,100) and new
     * down at (104,103) give 16 + 9 = 25, which counts as a double tap if the slop is 8 (squared
     * 64) and the time gap is within doubleTapTimeout.
     */
    private boolean isDoubleTap(MotionEvent lastdownEvent, MotionEvent lastupEvent, MotionEvent currentEvent) {
        boolean result = false;
        long deltaTime = currentEvent.getEventTime() - lastupEvent.getEventTime();
        if (deltaTime <= doubleTapTimeout) {
            int deltaX = (int) lastdownEvent.getX() - (int) currentEvent.getX();
            int deltaY = (int) lastdownEvent.getY() - (int) currentEvent.getY();

            float slop = getRoot().getRenderEngine().getDoubleTapSlop();
            int distance = (deltaX * deltaX) + (deltaY * deltaY);
            // Squared distances are compared, so no square root is needed.
            result = distance < slop * slop;
        }
        return result;
    }

    /**
     * Returns true when the array was created or replaced; a first call for capacity 1 gives 8
     * slots. Growth is a single step, 8 to 8*3/2+1 = 13. That is enough for addChildInternal,
     * which asks for one slot more than childCount.
     */
    private boolean ensureChildrenCapacity(int capacity) {
        int amount = capacity;
        int currentSize = children == null ? 0 : children.length;
        if (children == null) {
            amount = Math.max(amount, 8);
            children = new GLView[amount];
            return true;
        } else if (amount > currentSize) {
            final int allocAmount = (currentSize * 3 / 2) + 1;
            GLView[] renderable = new GLView[allocAmount];
            System.arraycopy(children, 0, renderable, 0, currentSize);
            children = renderable;
            return true;
        }
        return false;
    }

    protected void startDelayedTask(int elapse) {
        // Runs only while the 0x80 bit is set; the task is made once and reused, and onCancelled
        // removes it from the same handler.
        if ((flags & 0x80) == 0x80) {
            if (delayedTask == null) {
                delayedTask = new DelayedTask(this);
            }
            // Not posted while detached, since the handler comes from the root's render engine.
            if (root != null) {
                root.getRenderEngine().getHandler().postDelayed(delayedTask, 500);
            }
        }
    }

    /**
     * If the child is in the middle of a gesture, a TouchUpTask stamped with the current uptime is
     * posted to the root so that gesture ends. The child then loses its root across its subtree
     * and its parent reference.
     */
    private void detachChild(GLView view) {
        if (this.touchedChild == view) {
            long now = SystemClock.uptimeMillis();
            root.post(new TouchUpTask(this, now));
        }
        view.detachFromRoot();
        view.setParentInternal(null);
    }

    /**
     * Mode 0 keeps defaultSize, both other modes take the spec's size as is, and any other mode
     * also keeps defaultSize.
     */
    public static int resolveSpecSize(int defaultSize, int measureSpec) {
        int newSize = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case 0:
                newSize = defaultSize;
                break;
            case 1073741824:
            case -2147483648:
                newSize = size;
                break;
        }
        return newSize;
    }

    /**
     * Derives a child's spec from the parent spec minus padding and from the child's requested
     * size, where -1 and -2 are the two special values. Example: a parent size of 500 in mode
     * 1073741824 with padding 20 leaves 480; a child asking 120 gets 120 in mode 1073741824, -1
     * gets 480 in the same mode, and -2 gets 480 in mode MIN_VALUE.
     */
    public static int makeChildSpec(int parentSpec, int padding, int childSize) {
        int mode = MeasureSpec.getMode(parentSpec);
        // Padding larger than the parent size clamps the room to 0 rather than going negative.
        int parentSize = Math.max(0, MeasureSpec.getSize(parentSpec) - padding);
        int specMode = 0;
        int specSize = 0;
        switch (mode) {
            case -2147483648:
                // Under a MIN_VALUE parent, -1 and -2 are treated alike: both get the remaining
                // parent size in MIN_VALUE mode.
                if (childSize >= 0) {
                    specSize = childSize;
                    specMode = 1073741824;
                } else if (childSize == -1) {
                    specSize = parentSize;
                    specMode = Integer.MIN_VALUE;
                } else if (childSize == -2) {
                    specSize = parentSize;
                    specMode = Integer.MIN_VALUE;
                }
                break;
            // Under a mode 0 parent, -1 and -2 both yield size 0 in mode 0, so the child's own
            // default decides its size.
            case 0:
                if (childSize >= 0) {
                    specSize = childSize;
                    specMode = 1073741824;
                } else if (childSize == -1) {
                    specSize = 0;
                    specMode = 0;
                } else if (childSize == -2) {
                    specSize = 0;
                    specMode = 0;
                }
                break;
            case 1073741824:
                if (childSize >= 0) {
                    specSize = childSize;
                    specMode = 1073741824;
                } else if (childSize == -1) {
                    specSize = parentSize;
                    specMode = 1073741824;
                } else if (childSize == -2) {
                    specSize = parentSize;
                    specMode = Integer.MIN_VALUE;
                }
                break;
        }
        return MeasureSpec.makeMeasureSpec(specSize, specMode);
    }

    /**
     * Swaps the shape's texture to pressedTexture or normalTexture to match the pressed bit;
     * setPressed calls it on every change, and a texture that was never set leaves the current one
     * in place.
     */
    private void onPause() {
        if (isPressed()) {
            if (shape != null && pressedTexture != null) {
                shape.obtainMaterial(true).setTexture(pressedTexture);
            }
        } else if (shape != null && normalTexture != null) {
            shape.obtainMaterial(true).setTexture(normalTexture);
        }
    }

    /**
     * Shorthand for resolveSize with an expandSize of 0.
     */
    public static int resolveDefaultSize(int handSize, int measureSpec) {
        return resolveSize(handSize, measureSpec, 0);
    }

    /**
     * Mode 0 keeps handSize, mode 1073741824 forces the spec size, and mode MIN_VALUE caps
     * handSize by the spec size. Example: handSize 300 with a MIN_VALUE spec of 200 gives 200;
     * with a spec of 400 it gives 300.
     */
    public static int resolveSize(int handSize, int measureSpec, int expandSize) {
        int newSize = handSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case 0:
                newSize = handSize;
                break;
            case 1073741824:
                newSize = size;
                break;
            case -2147483648:
                newSize = size < handSize ? size : handSize;
                break;
        }
        return newSize;
    }

    /**
     * Ends a press without a click: removes the pending tap-timeout and delayed tasks and clears
     * the double-tap state. ACTION_CANCEL and the up of a double tap both use it.
     */
    private void onScrollStop() {
        cancelPressTask();
        onCancelled();
        doubleTapped = false;
    }

    /**
     * Rebuilds the TransformState matrix only when a setter marked it dirty, so repeated reads
     * through getTransformMatrix cost nothing until a value changes.
     */
    private void onStart() {
        if (transformState != null) {
            TransformState st = transformState;
            if (st.matrixDirty) {
                // TransformState fields are passed in this fixed order to performTransform.
                st.matrix.performTransform(st.pivotX, st.pivotY, st.pivotZ, st.rotateX, st.rotateY, st.rotateZ, st.translateX, st.translateY, st.translateZ, st.scaleX, st.scaleY, st.scaleZ);
                st.matrixDirty = false;
            }
        }
    }

    /**
     * Removes the delayed task from the root's handler if the task exists; removing a task that is
     * not queued has no effect.
     */
    private void onCancelled() {
        if (delayedTask != null && root != null) {
            root.getRenderEngine().getHandler().removeCallbacks(delayedTask);
        }
    }

    /**
     * Resets the TransformState and marks this subtree's transform dirty so world matrices and
     * bounds are rebuilt; does nothing when no transform was ever set.
     */
    public void commitTransform() {
        if (transformState != null) {
            transformState.reset();
            markTransformDirty();
        }
    }

    /**
     * Measured height converted from pixels to world units.
     */
    public float getWorldHeight() {
        return MeasureSpec.toWorldUnits(measuredHeight);
    }

    /**
     * Reads the Y translation of the world matrix, so it reflects parents and transforms as of the
     * last computeTransform, not the layout values.
     */
    public float getTop() {
        return worldMatrix.getTranslateY();
    }

    public float getWorldZ() {
        return worldMatrix.getTranslateZ();
    }


    /**
     * Plays sound 0 through the render engine, prints and ignores any failure so the state
     * listener is still told of the click, and always returns false.
     */
    public boolean performClick() {
        try {
            root.getRenderEngine().playSound(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stateListener != null) {
            stateListener.onClick(this);
        }
        return false;
    }

    /**
     * Hook that measure calls when a later pass changes the measured size; it is not called on the
     * first measure.
     */
    protected void onSizeChanged(int w, int h, int d, int oldw, int oldh, int oldd) {

    }

    public void onShapeChanged(Geometry2 shape) {

    }

    /**
     * Sets the texture region on the shape; does nothing without a shape.
     */
    public void applyRenderState(TextureRegion region) {
        if (shape != null) {
            shape.setTextureRegion(region);
        }
    }

    public void setGestureListener(TouchListener gestureDetector) {
        this.gestureListener = gestureDetector;
    }

    protected void setParent(LayoutHost parent) {
        this.parent = parent;
    }

    /**
     * Removes this view from its layout parent by calling removeChild on it as a GLView.
     */
    public void removeFromParent(boolean animated) {
        if (parent != null) {
            GLView parentView = (GLView) parent;
            parentView.removeChild(this);
        }
    }

    /**
     * Only attaches the given root to this subtree through setRoot.
     */
    public void setEffect(GLRoot root) {
        setRoot(root);
    }

    /**
     * Measures a child using this view's own margins as padding and the child's layout params,
     * which addChildInternal always assigns.
     */
    protected void measureChild(GLView child, int parentWidthSpec, int parentHeightSpec, int parentDepthMeasureSpec) {
        final LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = makeChildSpec(parentWidthSpec, this.marginLeft + this.marginRight, lp.width);
        int childHeightMeasureSpec = makeChildSpec(parentHeightSpec, this.marginTop + this.marginBottom, lp.height);
        int childDepthMeasureSpec = makeChildSpec(parentDepthMeasureSpec, this.marginFront + this.marginBack, lp.depth);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec, childDepthMeasureSpec);
    }

    /**
     * Asks a child to measure itself, taking into account the measure specs
     * of this view, this view's margins, the child's layout margins and the
     * space already used in each dimension.
     *
     * @param child                   The child to measure
     * @param parentWidthMeasureSpec  The width requirements for this view
     * @param widthUsed               Extra space already used horizontally
     * @param parentHeightMeasureSpec The height requirements for this view
     * @param heightUsed              Extra space already used vertically
     * @param parentDepthMesaureSpec  The depth requirements for this view
     * @param depthUsed               Extra space already used in depth
     */
    protected void measureChildWithMargins(GLView child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int parentDepthMesaureSpec, int depthUsed) {
        final LayoutParams lp = child.getLayoutParams();
        // Example: a parent size of 500, margins of 10 and 10 on this view, child margins of 5 and
        // 5 and widthUsed of 100 give padding 130, leaving 370 pixels for the child.
        final int childWidthMeasureSpec = makeChildSpec(parentWidthMeasureSpec, this.marginLeft + this.marginRight + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        final int childHeightMeasureSpec = makeChildSpec(parentHeightMeasureSpec, this.marginTop + this.marginBottom + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        final int childDepthMeasureSpec = makeChildSpec(parentDepthMesaureSpec, this.marginFront + this.marginBack + lp.frontMargin + lp.backMargin + depthUsed, lp.depth);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec, childDepthMeasureSpec);
    }

    /**
     * Adds without forcing default layout params, so the child's own params are kept if it has
     * any.
     */
    public void addChildAt(GLView child, int index, boolean requestRedraw) {
        addChildInternal(child, index, requestRedraw, false);
    }

    /**
     * Sets parentView on this view and, when recursive, on all descendants, every one to the same
     * given view.
     */
    public void setParentRecursive(GLView parent, boolean recursive) {
        this.parentView = parent;
        if (recursive) {
            for (int i = 0; i < childCount; i++) {
                children[i].setParentRecursive(parent, recursive);
            }
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setCullChecker(CullChecker cullChecker) {
        this.cullChecker = cullChecker;
    }

    /**
     * local use only, will override the x, y, z coordinates
     *
     * @param localMatrix the local position matrix information
     */
    public void setLocalMatrix(Matrix4f localMatrix) {
        // A null matrix leaves the translate fields unchanged.
        if (localMatrix != null) {
            translateX = localMatrix.getTranslateX();
            translateY = localMatrix.getTranslateY();
            translateZ = localMatrix.getTranslateZ();
        }
        if (this.localMatrix == null) {
            this.localMatrix = new Matrix4f();
        }
        this.localMatrix.set(localMatrix);
        // Marks the subtree dirty so the next computeTransform folds the new matrix into
        // worldMatrix.
        markTransformDirty();
    }

    /**
     * Reorders only the first childCount entries in place, which changes the order of measuring
     * and layout and which child wins depth ties in dispatchTouch.
     */
    public void sortChildren(Comparator<? super GLView> cmp) {
        if (children != null) {
            Arrays.sort(children, 0, childCount, cmp);
        }
    }

    /**
     * Handles an event on this view itself. A touch target takes every event; otherwise the touch
     * listener sees it first. Then, if the 0x40 or 0x80 bit is set, press, double-tap and
     * tap-timeout logic runs and the event counts as handled whatever the listeners returned.
     */
    protected boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        int flag = flags;
        boolean handled = false;
        if (this.touchTarget != null) {
            handled |= touchTarget.handleTouch(event);
        } else {
            if (touchListener != null) {
                handled |= touchListener.onTouch(event, this);
            }
            float x = event.getX();
            float y = event.getY();
            if ((flag & 0x40) == 0x40 || (flag & 0x80) == 0x80) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // A double tap needs a gesture listener plus a previous down and up; any
                        // pending tap timeout is cancelled first.
                        if (gestureListener != null) {
                            cancelPressTask();
                            if (lastDownEvent != null && lastUpEvent != null) {
                                if (isDoubleTap(lastDownEvent, lastUpEvent, event)) {
                                    doubleTapped = true;
                                    handled |= gestureListener.onDoubleTap(event, this);
                                    handled |= gestureListener.onDoubleTapEvent(event, this);
                                }
                            }
                        }
                        hasMoved = false;
                        longPressed = false;
                        downX = x;
                        downY = y;
                        // obtain makes a private copy that outlives this dispatch; the previous
                        // copy is recycled first.
                        if (lastDownEvent != null) {
                            lastDownEvent.recycle();
                        }
                        lastDownEvent = MotionEvent.obtain(event);
                        setPressed(true);
                        if (tapTimeoutTask == null) {
                            tapTimeoutTask = new TapTimeoutTask(this);
                        }
                        // Schedules the tap-timeout task after the system tap timeout; an up, a
                        // cancel or a move past slop removes it again.
                        root.getRenderEngine().getHandler().postDelayed(tapTimeoutTask, ViewConfiguration.getTapTimeout());
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        MotionEvent newUpEvent = MotionEvent.obtain(event);
                        if (lastUpEvent != null) {
                            lastUpEvent.recycle();
                        }
                        lastUpEvent = newUpEvent;
                        // doubleTapped is only set in the down branch that requires a
                        // gestureListener.
                        if (doubleTapped) {
                            handled |= gestureListener.onDoubleTapEvent(event, this);
                            // A double tap ends its press as a release does, so no long press
                            // follows it.
                            onScrollStop();
                            setPressed(false);
                        } else if (isPressed()) {
                            // A short tap that was neither long-pressed nor moved past slop posts
                            // longPressTask to run at once on the handler; the task object is made
                            // once and reused.
                            if (!longPressed && !hasMoved) {
                                if (longPressTask == null) {
                                    longPressTask = new ViewUpdateRunnable(this);
                                }
                                if (root != null) {
                                    root.getRenderEngine().getHandler().post(longPressTask);
                                }
                            }
                            cancelPressTask();
                            onCancelled();
                            setPressed(false);
                        }
                        // Cleared on every up, so a double tap lasts one down-up cycle.
                        doubleTapped = false;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        if (root != null) {
                            if (doubleTapped) {
                                handled |= gestureListener.onDoubleTapEvent(event, this);
                            } else {
                                // Tests the render engine's current pick ray against the world
                                // bounds: leaving them drops the pressed state and coming back
                                // restores it.
                                PickRay pickRay = root.getRenderEngine().getPickRay();
                                if (getBounds().intersectPickRay(pickRay)) {
                                    if (!isPressed()) {
                                        setPressed(true);
                                    }
                                    float slop = root.getRenderEngine().getTouchSlop();
                                    // Slop applies per axis, not as a distance. With slop 8 and a
                                    // down at x=100, a move to x=109 counts as moved, which
                                    // cancels the pending tasks and stops the up from posting
                                    // longPressTask.
                                    if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                                        hasMoved = true;
                                        cancelPressTask();
                                        onCancelled();
                                    }
                                } else {
                                    if (isPressed()) {
                                        setPressed(false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL: {
                        onScrollStop();
                    }
                    break;
                }
                // A view with either gesture bit reports every event as handled, so its parent
                // keeps routing the gesture to it.
                handled = true;
            }
        }
        return handled;
    }

    /**
     * With checkBounds, a child that the current pick ray misses never sees the event; a tracked
     * gesture passes false so that moves outside the child still reach it.
     */
    protected boolean dispatchToChild(MotionEvent ev, GLView child, boolean checkBounds) {
        if (checkBounds && !child.hitTest(root.getRenderEngine().getPickRay())) {
            return false;
        }
        return child.dispatchTouch(ev);
    }

    protected boolean isValidLayoutParams(LayoutParams lp) {
        return lp != null;
    }

    protected boolean isVisibleIn(Frustum frustum, RenderState state) {
        return !this.culled;
    }

    /**
     * Uses worldBounds as last computed by updateBounds, so hits only match the current placement
     * after bounds are brought up to date.
     */
    public boolean hitTest(PickRay pickRay) {
        return isVisible2() && this.worldBounds.intersectPickRay(pickRay);
    }

    public Handler getHandler() {
        return this.root == null ? null : this.root.getRenderEngine().getHandler();
    }

    public int getTag2() {
        return tag;
    }

    public Rect getClipRect() {
        return this.clipRect;
    }

    public void clearClipRect() {
        setClipRect((Rect) null);
    }

    public float getTranslationX() {
        return this.translation.getX();
    }

    public float getTranslationY() {
        return this.translation.getY();
    }

    public float getTranslationZ() {
        return this.translation.getZ();
    }

    /**
     * Reads the same 0x2000 bit that setAutoCache sets.
     */
    public boolean isLayoutFrozen() {
        return (this.stateFlags & 0x2000) == 0x2000;
    }

    /**
     * Asks for a new frame only while attached and while invalidateOnChange is true; it does not
     * touch the layout or redraw bits.
     */
    public void invalidate() {
        if (this.invalidateOnChange && this.root != null) {
            this.root.requestRender();
        }
    }

    /**
     * Returns the low two bits of flags; 0 means visible.
     */
    public int getVisibility2() {
        return this.flags & 3;
    }

    /**
     * Works only while bit 8 is set, which markTransformDirty and computeTransform raise. It
     * copies the local bounds and moves them into world space by worldMatrix; with
     * combineChildBounds it first updates each child and then merges that child's world bounds.
     * Clearing the bit makes further calls do nothing until the transform changes again.
     */
    public void updateBounds() {
        if ((flags & 8) == 8) {
            worldBounds.set(localBounds);
            worldBounds.transform(worldMatrix);
            if (combineChildBounds) {
                // combine all children's bounds information.
                int i;
                int len = childCount;
                for (i = 0; i < len; i++) {
                    GLView child = children[i];
                    child.updateBounds();
                    worldBounds.combine(child.getBounds());
                }
            }
            flags &= ~8; // remove the flag.
            // Rebuilds the bounds box geometry when bounds drawing is enabled.
            updateBoundsShape();
        }
    }

    public Geometry2 getShape() {
        return this.shape;
    }

    public LayoutHost getParent() {
        return this.parent;
    }

    /**
     * Creates the TransformState on first use; every transform setter calls this, and the getters
     * return defaults until then.
     */
    protected void ensureTransform() {
        if (transformState == null) {
            transformState = new TransformState();
        }
    }

    /**
     * Marks layout and redraw as needed, then runs layout on this subtree right away.
     */
    public void requestLayout() {
        stateFlags |= 0x200;
        stateFlags |= 4;
        layoutIfNeeded();
    }

    /**
     * Only views whose layout bit is set are walked, and a view without the bit does not visit its
     * children. The redraw bit is cleared either way, and ignoreLayout skips only onRelayout, not
     * the children.
     */
    @SuppressLint("WrongCall")
    public void layoutIfNeeded() {
        if ((stateFlags & 4) == 4) {
            if (!ignoreLayout) {
                onRelayout();
            }
            stateFlags &= ~4;
            final int len = this.childCount;
            for (int i = 0; i < len; i++) {
                GLView child = getItem(i);
                child.layoutIfNeeded();
            }
        }
        stateFlags &= ~0x200;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredDepth() {
        return measuredDepth;
    }

    public float getLocalX() {
        return this.translateX;
    }

    public float getLocalY() {
        return this.translateY;
    }

    public float getLocalZ() {
        return this.translateZ;
    }

    /**
     * Height of the shape's cached geometry bounds in pixels, or 0 without a shape.
     */
    protected int getSpanHeight() {
        return shape != null ? MeasureSpec.toPixels(shape.getGeometry().getCachedBounds(true).getSpanY()) : 0;
    }

    protected int getSpanWidth() {
        return shape != null ? MeasureSpec.toPixels(shape.getGeometry().getCachedBounds(true).getSpanX()) : 0;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    /**
     * Same as setParentRecursive with recursion on: every descendant gets the given view as
     * parentView.
     */
    public void propagateParent(GLView parent) {
        this.parentView = parent;
        final int childCount = this.childCount;
        for (int i = 0; i < childCount; i++) {
            children[i].propagateParent(parent);
        }
    }

    /**
     * Stores the params and asks for a redraw up the parent chain, so the next measure pass runs
     * even with unchanged specs.
     */
    public void setLayoutParams(LayoutParams lp) {
        this.layoutParams = lp;
        requestRedraw();
    }

    /**
     * Routes an event. On a down, a press-on-touch view claims the gesture itself and consumeTouch
     * may take the event; if it does not, visible clickable children hit by the pick ray are tried
     * front first. The first child that handles it becomes touchedChild, and later events go
     * straight to it until up or cancel. If this view handles an event itself while a child holds
     * the gesture, that child gets a cancel copy.
     */
    protected boolean dispatchTouch(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && (stateFlags & 0x800) == 0x800 && touchedChild == null) {
            touchedChild = this;
        }
        boolean handled = false;
        // on down, or while a touch target is set, this view may consume the event first.
        if (action == MotionEvent.ACTION_DOWN || touchedChild != null) {
            // dispatch to self
            handled = consumeTouch(event);
        }
        // on down, offer the event to the children from front to back if this view did not consume it.
        if (!handled && action == MotionEvent.ACTION_DOWN) {
            if (this instanceof DockCube) {
                System.out.println("on all apps click 111 --- >" + childCount);
            }
            int count = childCount;
            if (count > 0) {
                // Children are copied in reverse and then sorted; Arrays.sort on objects is
                // stable, so among equal depths the child added last is tried first.
                GLView children[] = new GLView[count];
                for (int i = 0, invert = count - 1; i < count; i++, invert--) {
                    children[i] = this.children[invert];
                }
                Arrays.sort(children, zOrderComparator);
                for (int i = 0; i < count; i++) {
                    GLView view = children[i];
                    // Skips hidden views and views without the clickable bit 0x400.
                    if ((view.flags & 3) == 0 && (view.stateFlags & 0x400) == 0x400) {
                        if (dispatchToChild(event, view, true)) {
                            this.touchedChild = view;
                            return true;
                        }
                    } else {
                        if (this instanceof DockCube) {
                            System.out.println("on all apps click 1111 --- >" + touchedChild);
                        }
                    }
                }
            }
        }
        // If no child accepted a down while an earlier child was still tracked, that earlier child
        // gets a cancel. Other events go to the tracked child, and an up or cancel ends the
        // tracking.
        if (this.touchedChild != null && !handled && this.touchedChild != this) {
            if (action == MotionEvent.ACTION_DOWN) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                handled = dispatchToChild(cancelEvent, this.touchedChild, false);
                touchedChild = null;
            } else {
                handled = dispatchToChild(event, this.touchedChild, false);
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    this.touchedChild = null;
                }
            }
        } else {
            // Reached when this view handled the event itself or no child is tracked; a tracked
            // child is cancelled before this view's own handleTouch runs.
            if (this.touchedChild != null && this.touchedChild != this) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                dispatchToChild(cancelEvent, this.touchedChild, false);
                touchedChild = null;
            }
            // The result of handleTouch replaces any earlier result.
            handled = handleTouch(event);
        }
        return handled;
    }

    protected LayoutParams createDefaultLayoutParams() {
        // Uses -2 in every dimension, which under a MIN_VALUE or 1073741824 parent becomes a spec
        // capped at the remaining space.
        return new LayoutParams(-2, -2, -2);
    }

    protected LayoutParams resolveLayoutParams(LayoutParams layoutParams) {
        return layoutParams;
    }

    /**
     * Sets the translation vector only; it moves the local bounds at the next setMeasuredSize, not
     * the world matrix.
     */
    public void setPosition(float x, float y, float z) {
        translation.setValues(x, y, z);
    }

    /**
     * The parameters run left, right, top, bottom, front, back; a redraw is requested only when at
     * least one value changed.
     */
    public void setMargins(int left, int right, int top, int bottom, int front, int back) {
        boolean requested = false;
        if (marginLeft != left) {
            requested = true;
            marginLeft = left;
        }
        if (marginTop != top) {
            requested = true;
            marginTop = top;
        }
        if (marginRight != right) {
            requested = true;
            marginRight = right;
        }
        if (marginBottom != bottom) {
            requested = true;
            marginBottom = bottom;
        }
        if (marginFront != front) {
            requested = true;
            marginFront = front;
        }
        if (marginBack != back) {
            requested = true;
            marginBack = back;
        }
        if (requested) {
            requestRedraw();
        }
    }

    /**
     * A shape has one owner: a shape owned by another view makes this throw, while passing the
     * current shape again does nothing. Local bounds are computed from the geometry and set as its
     * cached bounds.
     */
    public void setShape(Geometry2 shape) {
        if (shape != this.shape) {
            if (shape.getOwner() != null) {
                throw new IllegalArgumentException("Shape has been attach to other GLView");
            }
            this.shape = shape;
            this.shape.setOwner(this);
            Geometry geometry = this.shape.getGeometry();
            if (geometry != null) {
                geometry.computeBounds(localBounds);
                geometry.setCachedBounds(localBounds);
            }
        }
    }

    /**
     * Sets the texture on the shape's material, obtained with true; nothing happens without a
     * shape.
     */
    public void setTexture(Texture texture) {
        if (shape != null) {
            shape.obtainMaterial(true).setTexture(texture);
        }
    }

    /**
     * A null root is ignored, so detaching goes through detachFromRoot; a non-null root is pushed
     * down to every child.
     */
    protected void setRoot(GLRoot root) {
        if (root != null) {
            this.root = root;
            final int count = getCount();
            for (int i = 0; i < count; i++) {
                GLView child = children[i];
                child.setRoot(root);
            }
        }
    }

    public void addChild(GLView child, int index) {
        addChildAt(child, index, true);
    }

    /**
     * Rejects a child that already has a parent. Layout params become defaults when useDefaultLP
     * is set or none exist, and params that isValidLayoutParams rejects go through
     * resolveLayoutParams. The child is inserted at index with later children shifted right, and
     * it inherits this view's clip rect and root.
     */
    public void addChildInternal(GLView child, int index, boolean requestRedraw, boolean useDefaultLP) {
        final LayoutHost parent = child.parent;
        if (parent != null) {
            throw new IllegalArgumentException("child:" + child + " had a parent:" + parent);
        }
        LayoutParams lp = child.getLayoutParams();
        if (useDefaultLP) {
            lp = createDefaultLayoutParams();
        }
        if (lp == null) {
            lp = createDefaultLayoutParams();
        } else if (!isValidLayoutParams(lp)) {
            lp = resolveLayoutParams(lp);
        }
        child.layoutParams = lp;
        ensureChildrenCapacity(this.childCount + 1);
        // Inserting at index 1 of [A,B,C] moves B and C one slot right, giving [A,new,B,C].
        if (index < this.childCount) {
            System.arraycopy(children, index, children, index + 1, this.childCount - index);
        }
        children[index] = child;
        this.childCount++;
        child.setParentInternal(this);
        if (requestRedraw) {
            child.requestRedraw();
        }
    }

    public void onFocusChanged(boolean focusable, boolean children) {

    }

    /**
     * Hook asked after the first onMeasure; returning true runs onMeasure a second time.
     */
    protected boolean needsRemeasure(int paramInt1, int paramInt2, int paramInt3) {
        return false;
    }

    /**
     * Hook letting this view take an event before its children on a down, or while it tracks the
     * gesture itself; the default declines.
     */
    protected boolean consumeTouch(MotionEvent ev) {
        return false;
    }

    /**
     * Translation from the TransformState, 0 when none exists; it differs from getTranslationX and
     * getLocalX.
     */
    public float getTranslateX() {
        return transformState != null ? transformState.translateX : 0;
    }

    public float getTranslateY() {
        return transformState != null ? transformState.translateY : 0;
    }

    /**
     * Returns null when no transform has been set; otherwise rebuilds the matrix if it is dirty
     * before returning it.
     */
    protected Matrix4f getTransformMatrix() {
        if (transformState != null) {
            onStart();
            return transformState.matrix;
        } else {
            return null;
        }
    }

    public GLRoot getRoot() {
        return root;
    }

    /**
     * Asks the cull checker, or returns false when there is none.
     */
    public boolean isCulled() {
        return cullChecker != null ? cullChecker.onLongClick(this) : false;
    }

    /**
     * Removes only the tap-timeout task; onCancelled removes the delayed task.
     */
    public void cancelPressTask() {
        if (tapTimeoutTask != null && root != null) {
            root.getRenderEngine().getHandler().removeCallbacks(tapTimeoutTask);
        }
    }

    /**
     * A value of 0 clears bit 1 and any other value sets it. The change is passed to the children
     * and a render is requested, but only when the value differs from getVisibility2.
     */
    public void setVisibility(int v) {
        if (v != getVisibility2()) {
            if (v == 0) {
                flags &= ~1;
            } else {
                flags |= 1;
            }
            propagateVisibility(v);
            invalidate();
        }
    }

    /**
     * Without a shape, the size is 100 pixels per axis unless the spec gives a size, so mode 0
     * keeps 100 and mode 1073741824 of 250 gives 250. With a shape, the pixel span of its cached
     * bounds is capped or replaced by the spec. Children are measured afterwards against the same
     * specs.
     */
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        int width = 100;
        int height = 100;
        int depth = 100;
        if (this.shape != null && this.shape.getGeometry() != null) {
            BoundingBox bounds = this.shape.getGeometry().getCachedBounds(true);
            float widthSpan = bounds.getSpanX();
            float heightSpan = bounds.getSpanY();
            float depthSpan = bounds.getSpanZ();
            width = GLView.resolveDefaultSize(MeasureSpec.toPixels(widthSpan), widthSpec);
            height = GLView.resolveDefaultSize(MeasureSpec.toPixels(heightSpan), heightSpec);
            depth = GLView.resolveDefaultSize(MeasureSpec.toPixels(depthSpan), depthSpec);
        } else {
            width = GLView.resolveSpecSize(width, widthSpec);
            height = GLView.resolveSpecSize(height, heightSpec);
            depth = GLView.resolveSpecSize(depth, depthSpec);
        }
        setMeasuredSize(width, height, depth);
        layoutChildren(widthSpec, heightSpec, depthSpec);
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    /**
     * Each child is detached, which ends any gesture it holds and clears its root and parent,
     * before its slot is nulled.
     */
    public void removeAllChildren() {
        int count = this.childCount;
        final GLView[] children = this.children;
        for (int i = 0; i < count; i++) {
            detachChild(children[i]);
            children[i] = null;
        }
        this.childCount = 0;
    }

    /**
     * Clears the clip rect for this subtree and removes the root from every descendant.
     */
    protected void detachFromRoot() {
        setClipRect((Rect) null);
        int childCount = getCount();
        for (int i = 0; i < childCount; i++) {
            GLView child = (GLView) getItem(i);
            child.detachFromRoot();
        }
        this.root = null;
    }

    public LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public GLView getParentView() {
        return this.parentView;
    }

    public boolean isVisible2() {
        return (flags & 3) == 0;
    }

    /**
     * Bit 0x400 is the one dispatchTouch checks before offering a down event to a child.
     */
    public void setClickable() {
        stateFlags |= 0x400;
    }

    public void setNotClickable() {
        stateFlags &= ~0x400;
    }

    public boolean isPressed() {
        return (stateFlags & 1) == 1;
    }

    public void onDetach() {

    }

    public void onAttach() {

    }

    /**
     * Marks this view for transform and bounds recomputation and descends only into children not
     * already marked, so repeated calls stop early at subtrees that are already dirty.
     */
    public void markTransformDirty() {
        flags |= 0x4000;
        flags |= 8;
        final int len = this.childCount;
        for (int i = 0; i < len; i++) {
            GLView child = getItem(i);
            if ((child.flags & 0x4000) == 0) {
                child.markTransformDirty();
            }
        }
    }

    public void updateTransform() {
        computeTransform();
    }

    /**
     * Clears only this view's transform-dirty bit and raises the bounds bit for updateBounds. The
     * world matrix is the local matrix combined with the TransformState matrix, or either one
     * alone, or identity when neither exists, then multiplied with the parent's world matrix. The
     * parent's worldMatrix is read as stored, so it is current only if the parent was computed
     * first.
     */
    void computeTransform() {
        flags &= ~0x4000;
        flags |= 8; // the world bounds follow the new matrix
        Matrix4f transformMatrix = getTransformMatrix();
        if (localMatrix == null) {
            if (transformMatrix != null) {
                worldMatrix.set(transformMatrix);
            } else {
                worldMatrix.setIdentity();
            }
        } else if (transformMatrix != null) {
            tempMatrix.set(localMatrix);
            tempMatrix.multiplyA(transformMatrix);
            worldMatrix.set(tempMatrix);
        } else {
            worldMatrix.set(localMatrix);
        }
        if (parent != null) {
            Matrix4f parentMatrix = parent.getMatrix();
            worldMatrix.multiply(parentMatrix, worldMatrix);
        }
    }

    /**
     * Sets this view's redraw bit and climbs the parents until one already has it, so the chain is
     * walked once per pass; measure then re-runs onMeasure on views carrying the bit.
     */
    @Override
    public void requestRedraw() {
        stateFlags |= 0x200;
        if (parent != null && !parent.isRedrawRequested()) {
            parent.requestRedraw();
        }
    }

    @Override
    public boolean isRedrawRequested() {
        return (stateFlags & 0x200) == 0x200;
    }

    /**
     * Reads the lower and then the upper corner through one reused 3-float array. The first call
     * creates a box geometry owned by this view with its own render state; later calls rebuild
     * that geometry in place.
     */
    protected void updateBoundsShape() {
        if (boundsEnabled) {
            BoundingBox bounds = worldBounds;
            if (boundsArray == null) {
                boundsArray = new float[3];
            }
            bounds.getLower(boundsArray);
            float lx, ly, lz;
            lx = boundsArray[0];
            ly = boundsArray[1];
            lz = boundsArray[2];
            bounds.getUpper(boundsArray);
            float ux, uy, uz;
            ux = boundsArray[0];
            uy = boundsArray[1];
            uz = boundsArray[2];
            if (boundsShape == null) {
                boundsShape = new Geometry2();
                Geometry geo = GeometryFactory.buildBox(null, lx, ly, lz, ux, uy, uz);
                boundsShape.setGeometry(geo);
                boundsShape.setOwner(this);
                boundsShape.setRenderState(new RenderStateHolder());
            } else {
                Geometry geometry = boundsShape.getGeometry();
                GeometryFactory.buildBox(geometry, lx, ly, lz, ux, uy, uz);
            }
        }
    }

    public boolean isBoundsEnabled() {
        return boundsEnabled;
    }

    public Geometry2 getBoundsShape() {
        return boundsShape;
    }

    @Override
    public Matrix4f getMatrix() {
        return worldMatrix;
    }

    /**
     * Builds a path from each ancestor's name: a parent tag of "/a" and the name "b" give "/a/b",
     * a top view gives "/" plus its name, and a null name shows as "null".
     */
    @Override
    public String getTag() {
        return (parent != null ? parent.getTag() : "") + "/" + name;
    }

    public String getName() {
        return name;
    }

    public float getScaleX() {
        return transformState != null ? transformState.scaleX : 1;
    }

    public float getScaleY() {
        return transformState != null ? transformState.scaleY : 1;
    }

    public float getPivotX() {
        return transformState != null ? transformState.pivotX : 0;
    }

    /**
     * Replaces the local matrix with a pure translation, dropping any rotation or scale it held,
     * and marks the subtree dirty.
     */
    public void setLocalPosition(float x, float y, float z) {
        this.translateX = x;
        this.translateY = y;
        this.translateZ = z;
        if (this.localMatrix == null) {
            this.localMatrix = new Matrix4f();
        }
        localMatrix.setIdentity();
        localMatrix.setTranslate(x, y, z);
        markTransformDirty();
    }

    /**
     * Runs onMeasure only when a redraw was requested or any spec differs from the last one, and
     * stores the specs in either case. onMeasure must end in setMeasuredSize, which raises 0x100,
     * or this throws. The first pass may measure twice through needsRemeasure, while later passes
     * report size changes to onSizeChanged. Every pass that runs sets the layout bit for
     * layoutIfNeeded.
     */
    @SuppressLint("WrongCall")
    public final void measure(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
        if ((stateFlags & 0x200) == 0x200 || widthMeasureSpec != measureWidthSpec || heightMeasureSpec != measureHeightSpec || depthMeasureSpec != measureDepthSpec) {
            stateFlags &= ~0x100;
            int measuredWidth = this.measuredWidth;
            int measuredHeight = this.measuredHeight;
            int measuredDepth = this.measuredDepth;
            onMeasure(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
            if ((stateFlags & 0x100) != 0x100) {
                throw new IllegalStateException("onMeasure did not set the measured dimension by calling setMeasuredDimension()");
            }
            if ((flags & 0x10000) != 0x10000) {
                flags |= 0x10000;
                if (needsRemeasure(this.measuredWidth, this.measuredHeight, this.measuredDepth)) {
                    onMeasure(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
                }
            } else {
                if (measuredWidth != this.measuredWidth || measuredHeight != this.measuredHeight || measuredDepth != this.measuredDepth) {
                    onSizeChanged(this.measuredWidth, this.measuredHeight, this.measuredDepth, measuredWidth, measuredHeight, measuredDepth);
                }
            }
            stateFlags |= 4;
        }
        measureWidthSpec = widthMeasureSpec;
        measureHeightSpec = heightMeasureSpec;
        measureDepthSpec = depthMeasureSpec;
    }

    /**
     * When both rects are null nothing happens. Otherwise the rect is copied into this view's own
     * Rect, or dropped on null, and the same argument goes to each child, which copies it again.
     */
    public void setClipRect(Rect clipRect) {
        if (clipRect != null || this.clipRect != null) {
            if (clipRect != null) {
                if (this.clipRect == null) {
                    this.clipRect = new Rect();
                }
                this.clipRect.set(clipRect);
            } else {
                this.clipRect = null;
            }
            int count = childCount;
            for (int i = 0; i < count; i++) {
                GLView child = children[i];
                child.setClipRect(clipRect);
            }
        }
    }

    public void getPosition(Vector3f position) {
        position.set(this.translation);
    }

    public void setUserData(Object obj) {
        this.userData = obj;
    }

    /**
     * Returns the removed index, or -1 when the child is null or not found.
     */
    public int removeChild(GLView child) {
        if (child != null) {
            int index = indexOfChild(child);
            if (index != -1) {
                removeChildAt(index);
                return index;
            }
        }
        return -1;
    }

    /**
     * Throws for an index outside 0..childCount-1. Example: removing index 1 of [A,B,C] shifts C
     * left to give [A,C], then detaches B.
     */
    public GLView removeChildAt(int index) {
        if (index < 0 || index >= childCount) {
            throw new IllegalArgumentException("The child index does not exists in this view");
        }
        GLView child = children[index];
        children[index] = null;
        System.arraycopy(children, index + 1, children, index, childCount - index - 1);
        childCount--;
        detachChild(child);
        return child;
    }

    /**
     * Forces the measure to run by raising the redraw bit first, even when the specs match the
     * last ones.
     */
    public void layout(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
        stateFlags |= 0x200;
        measure(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
    }

    /**
     * Queued on the render engine, or dropped while detached.
     */
    public void postRenderCommand(Animation cmd) {
        if (root != null) {
            root.getRenderEngine().addRenderTask(cmd);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getUserData() {
        return userData;
    }

    public void onSelectedChanged(boolean selected) {

    }

    /**
     * Measures every child against the specs given to this view.
     */
    protected void layoutChildren(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
        final int count = this.childCount;
        for (int i = 0; i < count; i++) {
            GLView child = children[i];
            measureChild(child, widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
        }
    }

    public BoundingBox getBounds() {
        return this.worldBounds;
    }

    public void setBoundsEnabled(boolean enabled) {
        this.boundsEnabled = enabled;
    }

    public int getCount() {
        return this.childCount;
    }

    protected void onRelayout() {

    }

    /**
     * Raising 0x100 is what satisfies the check in measure.
     */
    protected final void setMeasuredSize(int w, int h, int d) {
        // Callers may pass EXACTLY specs (MeasureSpec.exactly): only the size counts.
        w = MeasureSpec.getSize(w);
        h = MeasureSpec.getSize(h);
        measuredWidth = w;
        measuredHeight = h;
        measuredDepth = d;
        // Local bounds start at the translation vector and span the measured size in world units;
        // a width of 200 pixels with translation x of 1 gives an x range from 1 to
        // toWorldUnits(200) + 1.
        localBounds.setLower(translation.getX(), translation.getY(), translation.getZ());
        localBounds.setUpper(MeasureSpec.toWorldUnits(w) + translation.getX(), MeasureSpec.toWorldUnits(h) + translation.getY(), MeasureSpec.toWorldUnits(d) + translation.getZ());
        stateFlags |= 0x100;
    }

    /**
     * Also copies the parent's clip rect and root into the subtree; a null parent only clears the
     * reference.
     */
    protected void setParentInternal(GLView parent) {
        this.parent = parent;
        if (parent != null) {
            setClipRect(parent.clipRect);
            setRoot(parent.root);
        }
    }

    /**
     * Compares with equals over the live entries; a null child throws.
     */
    public int indexOfChild(GLView child) {
        if (child == null) {
            throw new NullPointerException("child is null");
        }
        GLView children[] = this.children;
        int len = childCount;
        for (int i = 0; i < len; i++) {
            if (child.equals(children[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing when the indexes are equal or when either one is at or past childCount.
     */
    public void swapChildren(int firstIndex, int secondIndex) {
        if (firstIndex != secondIndex && firstIndex < childCount && secondIndex < childCount) {
            GLView first = children[firstIndex];
            children[firstIndex] = children[secondIndex];
            children[secondIndex] = first;
        }
    }

    public void setTranslationX(float x) {
        this.translation.setX(x);
    }

    public void addChild(GLView view) {
        addChild(view, getCount());
    }

    public void setTranslationY(float translationY) {
        this.translation.setY(translationY);
    }

    public void setTouchTarget(GLView target) {
        this.touchTarget = target;
    }

    public void setVisible() {
        setVisibility(0);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when no child was ever added; otherwise indexes the
     * backing array directly.
     */
    public GLView getItem(int index) {
        if (this.children == null) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this.children[index];
    }

    /**
     * Only marks the TransformState matrix dirty; the world matrix changes on the next
     * computeTransform.
     */
    public void setRotationY(float y) {
        ensureTransform();
        TransformState info = transformState;
        if (info.rotateY != y) { // only mark the matrix dirty when the value changes.
            info.rotateY = y;
            info.matrixDirty = true;
        }
    }

    public void setRotationX(float x) {
        ensureTransform();
        TransformState info = transformState;
        if (info.rotateX != x) {
            info.rotateX = x;
            info.matrixDirty = true;
        }
    }

    /**
     * Follows parentView up to the top and returns that view's world bounds center Z, so views
     * under the same top view get the same value.
     */
    public float getDistanceZ() {
        return this.parentView != null ? parentView.getDistanceZ() : this.worldBounds.getCenterZ();
    }

    public void setRotationZ(float z) {
        ensureTransform();
        TransformState info = transformState;
        if (info.rotateZ != z) {
            info.rotateZ = z;
            info.matrixDirty = true;
        }
    }


    public float getLeft() {
        return worldMatrix.getTranslateX();
    }

    public void setScaleX(float scaleX) {
        ensureTransform();
        TransformState info = transformState;
        if (info.scaleX != scaleX) {
            info.scaleX = scaleX;
            info.matrixDirty = true;
        }
    }

    public void setIgnoreLayout(boolean ignore) {
        this.ignoreLayout = ignore;
    }

    protected boolean hasShape() {
        return shape != null;
    }

    public void setScaleY(float scaleY) {
        ensureTransform();
        TransformState info = transformState;
        if (info.scaleY != scaleY) {
            info.scaleY = scaleY;
            info.matrixDirty = true;
        }
    }


    /**
     * Bit 0x800 makes dispatchTouch claim the gesture for this view itself on a down, before any
     * child is tried.
     */
    public void setPressOnTouch(boolean pressOnTouch) {
        if (pressOnTouch) {
            stateFlags |= 0x800;
        } else {
            stateFlags &= ~0x800;
        }
    }

    public void setTag(int value) {
        this.tag = value;
    }

    public void setFocusable(boolean focusable) {
        if (focusable) {
            flags |= 0x8000;
        } else {
            flags &= ~0x8000;
        }
    }

    /**
     * Setting a pivot also raises bit 0x20.
     */
    public void setPivotY(float y) {
        ensureTransform();
        TransformState info = transformState;
        // The bit is raised even when the value is unchanged.
        stateFlags |= 0x20;
        if (info.pivotY != y) {
            info.pivotY = y;
            info.matrixDirty = true;
        }
    }

    /**
     * Recurses only into children that are visible themselves; nothing else is done with the value
     * here.
     */
    protected void propagateVisibility(int visibility) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            GLView child = (GLView) getItem(i);
            if (child.getVisibility2() == 0) {
                child.propagateVisibility(visibility);
            }
        }

    }

    public void setAutoCache(boolean autoCache) {
        if (autoCache) {
            stateFlags |= 0x2000;
        } else {
            stateFlags &= ~0x2000;
        }
    }

    public void setPivotZ(float z) {
        ensureTransform();
        TransformState info = transformState;
        stateFlags |= 0x20;
        if (info.pivotZ != z) {
            info.pivotZ = z;
            info.matrixDirty = true;
        }
    }

    public void setMarginLeft(int margin) {
        if (margin != this.marginLeft) {
            this.marginLeft = margin;
            requestRedraw();
        }
    }


    public float getWorldWidth() {
        return MeasureSpec.toWorldUnits(measuredWidth);
    }


    public void setPivotX(float x) {
        ensureTransform();
        TransformState info = transformState;
        stateFlags |= 0x20;
        if (info.pivotX != x) {
            info.pivotX = x;
            info.matrixDirty = true;
        }
    }

    public void setMarginRight(int margin) {
        if (margin != this.marginRight) {
            this.marginRight = margin;
            requestRedraw();
        }
    }


    /**
     * Updates bit 1 and reapplies the matching texture on every call, even when the state is
     * unchanged.
     */
    public void setPressed(boolean pressed) {
        if (pressed) {
            stateFlags |= 1;
        } else {
            stateFlags &= ~1;
        }
        onPause();
    }

    public void setLongPressable(boolean longPressable) {
        if (longPressable) {
            flags |= 0x40;
        } else {
            flags &= ~0x40;
        }
    }

    public void setTranslateX(float x) {
        ensureTransform();
        TransformState info = transformState;
        if (info.translateX != x) {
            info.translateX = x;
            info.matrixDirty = true;
        }
    }

    public void setMarginBottom(int margin) {
        if (margin != this.marginBottom) {
            this.marginBottom = margin;
            requestRedraw();
        }
    }

    public void setInvisible() {
        setVisibility(2);
    }

    /**
     * Searches depth-first, this view before its children in array order, and returns the first
     * match or null.
     */
    public GLView findViewByTag(int tag) {
        if (this.tag == tag) {
            return this;
        } else {
            int len = childCount;
            for (int i = 0; i < len; i++) {
                GLView view = children[i];
                GLView target = view.findViewByTag(tag);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }


    public void setTranslateY(float y) {
        ensureTransform();
        TransformState info = transformState;
        if (info.translateY != y) {
            info.translateY = y;
            info.matrixDirty = true;
        }
    }

    public void setLongClickable(boolean longClickable) {
        if (longClickable) {
            flags |= 0x80;
        } else {
            flags &= ~0x80;
        }
    }


    /**
     * When set, updateBounds merges each child's world bounds into this view's.
     */
    public void setCombineChildBounds(boolean combine) {
        this.combineChildBounds = combine;
    }

    public void setTranslateZ(float z) {
        ensureTransform();
        TransformState info = transformState;
        if (info.translateZ != z) {
            info.translateZ = z;
            info.matrixDirty = true;
        }
    }

    /**
     * Texture from the shape's render state, or null when there is no shape or render state.
     */
    public Texture getShapeTexture() {
        return shape != null && shape.getRenderState() != null ? shape.getRenderState().getTexture() : null;
    }

    public Geometry getGeometry2() {
        return shape != null ? shape.getGeometry() : null;
    }

    /**
     * Calls getTag and getDistanceZ, which walk the parent and parentView chains.
     */
    @Override
    public String toString() {
        return "GLView@:" + getTag() + " childCount:" + childCount + "  mDistanceZ=" + getDistanceZ();
    }
}
