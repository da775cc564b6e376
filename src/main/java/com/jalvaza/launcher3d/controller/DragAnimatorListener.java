/*
 * Drives the animation that lifts a FolderView2 into a drag. Each update wobbles the view about a
 * pivot near its top. At the end, the view is detached from its parent, handed to the owner's
 * dragView, and measured and laid out. If its former container sits in a ScreenLayout, the drag
 * view moves to where the pick ray meets the z-plane, a cell is computed, and every registered
 * drop listener gets onItemDropped. Cancel only commits and redraws the view.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.util.WorkspaceMetrics;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;
import com.jalvaza.common.util.RandomUtils;

import java.util.Iterator;

class DragAnimatorListener implements AnimationListener {

    final DragController owner;
    final FolderView2 view;
    final PickRay ray;
    final ItemDropCallback dropListener;
    final Object dragData;
    final int position;

    DragAnimatorListener(DragController owner, FolderView2 view, PickRay ray,
            ItemDropCallback dropListener, Object dragData, int position) {
        this.owner = owner;
        this.view = view;
        this.ray = ray;
        this.dropListener = dropListener;
        this.dragData = dragData;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(float transition) {

        // Pivot at half the width and 30% of the height, so the rotation swings about a point near
        // the top.
        view.setPivotX(view.getWorldWidth() * 0.5f);
        view.setPivotY(view.getWorldHeight() * 0.3f);
        view.setScaleX(1 + 0 * transition);
        view.setScaleY(1 + 0 * transition);

        // The angle argument 6.2831855 * t * 2 spans two full 2π turns over the animation, and the
        // amplitude argument falls from 60 at t = 0 to 20 at t = 1; at t = 0.125 it is 55.
        view.setRotationZ(RandomUtils.sin(6.2831855f * transition * 2) * RandomUtils.toRadians(60 - 40 * transition));

        view.markTransformDirty();
        view.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {

        float x1 = ray.getIntersectZPlaneX();
        float y1 = ray.getIntersectZPlaneY();

        // Moves the drag view to where the pick ray meets the z-plane before the animation starts.
        owner.dragView.applyOffset(x1, y1, 0);

        float offsetX = MeasureSpec.toWorldUnits(owner.dragInfo.fromScreen);
        float offsetY = MeasureSpec.toWorldUnits(owner.dragInfo.fromCell);

        float fromX = view.getLeft() + offsetX;
        float fromY = view.getTop() + offsetY;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Fixes the animated transform before the view is moved to the drag layer.
        view.commitTransform();

        owner.dragView.setGeometry(view.getGeometry());

        owner.dragView.setPivotX(view.getWorldWidth() * 0.5f);
        owner.dragView.setPivotY(view.getWorldHeight() * 0.5f);
        owner.dragView.setScaleX(1f);
        owner.dragView.setScaleY(1f);

        // The parent is kept before removal because later steps check whether it sits in a
        // ScreenLayout.
        GLView container = (GLView) view.getParent();
        container.removeChild(view);

        // Clears the owner's reference so the finished animation is no longer tracked.
        owner.animator = null;

        owner.dragView.setDraggedView((GLView) view);

        // Builds measure specs from the view's current size converted to pixels.
        int w = MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(view.getWidth()), 1073741824);
        int h = MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(view.getHeight()), 1073741824);

        float widthUnit = view.getWidth();
        float heightUnit = view.getWidth();
        float offsetx = view.getHeight();

        // measure the drag view with the item temporarily set to a square size
        view.setSize(widthUnit, widthUnit);

        owner.dragView.measure(w, h, 0);

        owner.scene.requestLayout();

        owner.dragView.layoutIfNeeded();

        // Restores the real size: heightUnit holds the width and offsetx the height, so a view of
        // 2 by 3 is measured as 2 by 2 and then returned to 2 by 3.
        view.setSize(heightUnit, offsetx);

        if (container.getParent() instanceof ScreenLayout) {

            float x1 = ray.getIntersectZPlaneX();
            float y1 = ray.getIntersectZPlaneY();

            owner.dragView.applyOffset(x1, y1, 0);
            owner.dragView.measure(w, h, 0);
            owner.scene.requestLayout();

            owner.dragView.updateTransform();

            float offsetX = MeasureSpec.toWorldUnits(owner.dragInfo.fromScreen);
            float offsetY = MeasureSpec.toWorldUnits(owner.dragInfo.fromCell);

            float centerx = owner.launcher.getCenterX();
            float centery = owner.launcher.getCenterY();

            // The drag position relative to the launcher centre, less the source offsets, is
            // converted to a grid cell below.
            float localX = owner.dragView.getLeft() - centerx - offsetX;
            float localY = owner.dragView.getTop() - centery - offsetY;

            int[] cell = WorkspaceMetrics.pixelsToCellChecked(null, localX, localY, false);

            // Row 0 is moved to row 1, so the computed cell is never in the top row.
            if (cell[1] == 0) {
                cell[1] = 1;
            }

            float[] offset = WorkspaceMetrics.cellToPixels(cell[0], cell[1], null);

            float dropX = offsetX + (centerx + offset[0]);
            float dropY = offset[1] + centery + offsetY - MeasureSpec.toWorldUnits(Launcher.getIconSize()) * 0.2f;

            // Every entry in owner.dragListeners must be a DropTarget; each gets the callback,
            // data and position given to this listener's constructor.
            for (Iterator iterator = owner.dragListeners.iterator(); iterator.hasNext();) {
                DropTarget t = (DropTarget) iterator.next();
                t.onItemDropped(dropListener, dragData, position);
            }

            owner.isScrolling = true;
        }
    }

    @Override
    public void onAnimationCancel(Animation animation) {
        // Unlike the end callback, the view stays in its parent and is not handed to the drag
        // view.
        System.out.println("dragAnimator cancel...........");
        view.commitTransform();
        view.invalidate();
    }
}
