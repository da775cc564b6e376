/*
 * Renders the item that follows the finger during a drag, either as its own textured quad or, once
 * setDraggedView runs, as that child view, plus sibling sprites for a multi-item drag. applyOffset
 * turns world-space pointer positions into pixel offsets in its SubviewOffset layout params, and
 * the getDrop methods turn them back. One shared AnimationSet drives the show and hide fades
 * through two listeners, which write colorDelta and switch wobbling; isVisibleIn applies the
 * wobble. collapseItems moves sprites toward their recorded origins using the page offset
 * animateBack computes.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLRoot;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;
import com.kusoman.math.Vector3f;

import com.jalvaza.common.util.RandomUtils;

import java.util.ArrayList;

public class DragView extends GLView {
    private DraggableItem dragItem;
    /**
     * Set when the show animation ends and cleared by the hide listener and reset(); while true,
     * isVisibleIn rocks the view on each cull check.
     */
    boolean wobbling;
    private GLView overlayView;
    private GLView draggedView;
    /**
     * Wobble position in 0..1, advanced by 0.1 per cull check.
     */
    float phase;
    private float anchorX;
    private float anchorY;
    private float scrollOffset;// 拖动的offset
    private int dragIndex;//在哪个屏幕index
    /**
     * True once setDraggedView adds a child; it turns off this view's own quad through hasShape.
     */
    boolean hasChild = false;
    GLDragLayer owner;
    /**
     * Where the pointer grabbed the item, subtracted in applyOffset and added back in
     * getDropX/Y/Z.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    private float dragOffsetZ;
    private boolean paused = false;
    /**
     * Index 0 is the fade amount from the animations; index 1 is the alpha given to
     * setColorDeltaAlpha less one. The array is bound as u_color_delta.
     */
    float[] colorDelta = new float[2];

    /**
     * Cleared when the show animation ends; isVisibleIn sets it again after zeroing the rotation
     * once wobbling stops.
     */
    boolean idle = true;

    // 动画开始监听
    private AnimationListener showListener = new DragShowListener(this);

    private AnimationListener hideListener = new DragHideListener(this);


    /**
     * The quad is a square 60% of a cell height on each side. setCullChecker gets a non-null
     * frameListener although that field is declared last, because Java runs all field initializers
     * before the constructor body.
     */
    public  DragView() {
        super("GLDragView");
        float size = MeasureSpec.toWorldUnits((int)
                (Launcher.getCellHeight() * 0.6f));
        Geometry renderable = GeometryFactory.create(new RectParams(
                1, size, size, 0, false));

        Geometry2 renderState = RenderItemFactory.createRenderItem(null,
                renderable, ShaderPrograms.colorDelta());
        setShape(renderState);

        animator = new AnimationSet();

        animator.setDuration(100000000);
        setCullChecker(frameListener);
        setFocusable(true);
    }

    static void updateColorDelta(DragView view, float delta) {
        view.setColorDelta(delta);
    }

    private void setColorDelta(float delta) {
        this.colorDelta[0] = delta;
    }

    /**
     * scrollOffset is the horizontal distance between the item's home page and the current page;
     * e.g. home screen 2, current page 0 and getContentX() of 5 give 10, which collapseItems adds
     * so sprites head back to their page.
     */
    private void animateBack(final boolean drag) {
        Workspace workspace = owner.getWorkspaceView();
        int currentPage = workspace.getPage();
        float pageOffset = dragIndex - currentPage;

        scrollOffset = workspace.getContentX() * pageOffset;

        AnimationSet animator = new AnimationSet();

        animator.setDuration(300000000);
        animator.setInterpolator(new DecelerateInterpolator());
        GLRoot root = getRoot();

        animator.setListener(new FolderAnimationListener(this, drag));
        root.getRenderEngine().addRenderTask(animator);
    }

    final void snapBack() {
        animateBack(true);
    }

    public void setColorDeltaAlpha(float delta) {
        // E.g. alpha 1 stores 0 and alpha 0.5 stores -0.5.
        this.colorDelta[1] = delta - 1;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * Does nothing until layout params are set, and those must be a SubviewOffset. The stored
     * offset is pointer minus grab offset minus anchor, in pixels; e.g. x = 3, dragOffsetX = 0.5
     * and anchorX = 0.2 store the pixels for 2.3, and getDropX later returns 2.3 + 0.5 = 2.8.
     */
    public void applyOffset(float x, float y, float z) {
        if (getLayoutParams() != null) {
            SubviewOffset offset = (SubviewOffset) getLayoutParams();
            offset.offsetX = MeasureSpec.toPixels(x - this.dragOffsetX - anchorX);
            offset.offsetY = MeasureSpec.toPixels(y - this.dragOffsetY - anchorY);
            offset.offsetZ = MeasureSpec.toPixels(z);
            requestRedraw();

        }
    }

    public void setOwner(GLDragLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onShapeChanged(Geometry2 renderState) {
        renderState.setUniform("u_color_delta", colorDelta);
    }

    public void setDragTexture(Texture texture) {
        getShape().getRenderState().setTexture(texture);
    }

    /**
     * A FolderView2 is centred horizontally over the icon-sized square and shifted by its own
     * offsetY; e.g. a square of 1 and a folder 1.4 wide place it at x = -0.2. Other views sit at
     * the origin.
     */
    public void setDraggedView(GLView view) {
        hasChild = true;
        this.draggedView = view;
        if (draggedView instanceof FolderView2) {
            float size = MeasureSpec.toWorldUnits((int) (Launcher
                    .getCellHeight() * 0.6f));
            float y = -((FolderView2) draggedView).getOffsetY();
            float x = size * 0.5f - draggedView.getWorldWidth() * 0.5f;
            draggedView.setLocalPosition(x, y, 0);
        } else {
            draggedView.setLocalPosition(0, 0, 0);
        }

        addChild(draggedView);
    }

    public void setGeometry(Geometry geometry) {
        getShape().setGeometry(geometry);
    }

    @Override
    protected boolean hasShape() {
        return !hasChild;
    }

    public void setOffset(Vector3f offset) {
        applyOffset(offset.getX(), offset.getY(), offset.getZ());
    }

    /**
     * Each other item gets a sprite with its texture that starts at its offset from the dragged
     * item and ends stacked at (0, 0, -0.1 * i), with angles spread over 1.5707964 radians from
     * the start angle. The dragged item is skipped but still uses an index; e.g. three items give
     * a step of 0.785, so indices 0 to 2 sit at start, start + 0.785 and start + 1.571.
     */
    public void fanOutItems(ArrayList<DraggableItem> list, DraggableItem item) {
        int size = list.size();
        dragItem = item;

        ItemInfo itemInfo = (ItemInfo) item.getUserData();
        dragIndex = itemInfo.screen;

        /**开始拖拽的位置**/
        float offX = item.getLeft();
        float offY = item.getTop();
        float randomAngle = -RandomUtils.toRadians(45.0F);
        /**每次增长的角度**/
        float subAngle = 1.5707964F / Math.max(size - 1, 1);

        for (int i = 0; i < size; ++i) {

            DraggableItem other = list.get(i);
            if (other != item) {
                IconLoadTask iconTask = new IconLoadTask();
                iconTask.startX = other.getLeft() - offX;
                iconTask.startY = other.getTop() - offY;
                iconTask.startZ = 0;
                iconTask.angle = randomAngle + subAngle * (float) i;
                iconTask.endX = 0;
                iconTask.endY = 0;
                iconTask.endZ = -0.1F * (float) i;

                iconTask.originX = other.getLeft();
                // The origin includes the item's offsetY, which collapseItems aims back at.
                iconTask.originY = other.getTop() + other.getOffsetY();
                iconTask.alpha = other.getAlpha();   //透明
                other.setVisibility(1);
                RenderStateHolder renderStateHolder = new RenderStateHolder();
                renderStateHolder.setShader(ShaderAttrib.DEFAULT);
                renderStateHolder.setMaterial(RenderMode.DEFAULT);
                renderStateHolder.setTexture(other.getTexture());

                Geometry2 renderState = new Geometry2();
                renderState.setRenderState(renderStateHolder);
                renderState.setGeometry(GeometryFactory.createRect(other.getWidth(), other.getHeight(), other.getDepth(), false));
                renderState.setShaderProgram(ShaderPrograms.textured());


                GLView sprite = new ColorDeltaSprite(this, "GLDragView.Subview#" + i, renderState);
                sprite.setUserData(iconTask);
                addChild(sprite);
            }
        }
    }

    /**
     * 是否在屏幕内
     */
    @Override
    protected boolean isVisibleIn(Frustum frustum, RenderState items) {

        // Runs on each cull check, before the visibility test. When the wobble has just stopped,
        // the rotation is zeroed once and idle set; while wobbling it rotates about its centre by
        // phase * 0.0872664626 up to phase 0.5 and by -phase * 0.5 * 0.0872664626 after, e.g. 0.3
        // gives 0.0262 and 0.8 gives -0.0349.
        if (!idle && !wobbling) {
            setRotationZ(0);
            markTransformDirty();
            invalidate();
            idle = true;
        } else if (wobbling) {
            setPivotX(getWorldWidth() * 0.5F);
            setPivotY(getWorldHeight() * 0.5F);
            if (phase <= 0.5F) {
                setRotationZ(phase * 0.0872664626F);
            } else {
                setRotationZ(-phase * 0.5F * 0.0872664626F);
            }

            phase += 0.1F;


            if (phase >= 1.0F) {
                phase = 0.0F;
            }

            markTransformDirty();
            invalidate();
        }
        return super.isVisibleIn(frustum, items);
    }

    public void interpolateItems(float v1) {
        // Every child must carry an IconLoadTask, as the cast is unchecked; v1 = 0 leaves sprites
        // at their start offsets, and v1 = 1 puts them at their stacked end points with full
        // angle.
        int size = childCount;

        for (int i = 0; i < size; ++i) {
            GLView item = getItem(i);
            IconLoadTask itemTask = (IconLoadTask) item.getUserData();
            item.setPivotX(item.getWorldWidth() * 0.5F);
            item.setPivotY(item.getWorldHeight() * 0.5F);
            item.setRotationZ(itemTask.angle * v1);

            float v2 = itemTask.startX + (itemTask.endX - itemTask.startX) * v1;
            float v3 = itemTask.startY + (itemTask.endY - itemTask.startY) * v1;
            float v4 = itemTask.startZ + (itemTask.endZ - itemTask.startZ) * v1;

            item.setLocalPosition(v2, v3, v4);
        }

    }

    public void setDragPosition(Vector3f pos) {
        this.dragOffsetX = pos.getX();
        this.dragOffsetY = pos.getY();
        this.dragOffsetZ = pos.getZ();
    }

    @Override
    protected boolean consumeTouch(MotionEvent event) {
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        // With children, this view takes the measured size of its first child.
        if (getCount() > 0) {
            layoutChildren(widthSpec, heightSpec, depthSpec);
            GLView item = getItem(0);
            setMeasuredSize(item.getMeasuredWidth(),
                    item.getMeasuredHeight(), item.getMeasuredDepth());
        } else {
            super.onMeasure(widthSpec, heightSpec, depthSpec);
        }

    }

    /**
     * Reverse of the fan-out: v1 = 0 puts each sprite at this view's origin with its full angle,
     * and v1 = 1 puts it at its recorded origin relative to this view plus scrollOffset,
     * unrotated. Children without an IconLoadTask, such as a dragged view, are left alone.
     */
    public void collapseItems(float v1) {
        /**图标数量**/
        int size = childCount;
        float parentX = getLeft();
        float parentY = getTop();

        for (int i = 0; i < size; ++i) {
            GLView item = getItem(i);
            if (item.getUserData() instanceof IconLoadTask) {
                IconLoadTask iconTask = (IconLoadTask) item.getUserData();
                item.setRotationZ(iconTask.angle * (1.0F - v1));
                item.setLocalPosition((iconTask.originX - parentX + scrollOffset) * v1, (iconTask.originY - parentY) * v1, 0.0F);
            }
        }

    }

    /**
     * With children the return animation runs; otherwise only the visibility changes.
     */
    public void endDrag(boolean remove) {
        if (getCount() > 0) {
            animateBack(remove);
        } else {
            setVisibility(1);
        }
    }

    /** Ends the wobble and scale of the drag; the drop position stays. */
    public void reset() {
        wobbling = false;
        phase = 0;
        setScaleX(1f);
        setScaleY(1f);
        setRotationZ(0);
        markTransformDirty();
    }

    /** World position of the dragged item's origin. */
    public float getDropX() {
        return MeasureSpec.toWorldUnits(((SubviewOffset) getLayoutParams()).offsetX) + dragOffsetX;
    }

    /**
     * Like getDropX, the inverse of applyOffset up to pixel rounding, and it needs SubviewOffset
     * params already set.
     */
    public float getDropY() {
        return MeasureSpec.toWorldUnits(((SubviewOffset) getLayoutParams()).offsetY) + dragOffsetY;
    }

    public float getDropZ() {
        return MeasureSpec.toWorldUnits(((SubviewOffset) getLayoutParams()).offsetZ) + dragOffsetZ;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    @Override
    public void setVisible() {
        // Resets the fade and alpha before showing.
        setColorDelta(0.0F);
        setColorDeltaAlpha(1.0F);
        setVisibility(0);
    }

    @Override
    public float getDistanceZ() {
        return 100.0F;
    }

    private AnimationSet animator;

    /**
     * onStart and startHideAnimation share one AnimationSet, so starting either replaces the
     * other's listener; the set is reset before each run so it can be reused.
     */
    public void onStart() {
        animator.reset();
        animator.start();
        animator.setListener(showListener);
        getRoot().getRenderEngine().addRenderTask(animator);
    }

    public void onCancelled() {
        setVisibility(1);
        finishDrag();
        commitTransform();
        // Clearing hasChild lets hasShape draw this view's own quad again for the next drag.
        hasChild = false;
        draggedView = null;
        overlayView = null;
    }

    @Override
    public void setInvisible() {
        endDrag(true);
    }

    public void finishDrag() {
        removeAllChildren();
    }

    public void startHideAnimation() {
        animator.reset();
        animator.start();
        animator.setListener(hideListener);
        getRoot().getRenderEngine().addRenderTask(animator);
    }

    public final Runnable endAction = new ViewRefreshRunnable(this);

    private CullChecker frameListener = new DragMoveListener(this);

    private StateListener clickListener = new EmptyEventListener(this);
}
