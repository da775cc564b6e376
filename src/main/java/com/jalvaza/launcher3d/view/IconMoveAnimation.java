/*
 * Animates an item view between two positions by writing interpolated values into its
 * CellLayoutParams each frame. When it finishes, it marks the source cells with true and the
 * target cells with false on the current screen's layout, requests a redraw and runs an optional
 * callback.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;

class IconMoveAnimation extends AnimationAdapter {
    final Workspace workspace;
    final CellLayoutParams cellPosition;
    final int startX;
    final int endX;
    final int startY;
    final int endY;
    final GLView itemView;
    final int fromCellX;
    final int fromCellY;
    final ItemInfo item;
    final int toCellX;
    final int toCellY;
    final Runnable onEnd;

    IconMoveAnimation(Workspace workspace, CellLayoutParams cellPosition, int startX, int endX, int startY, int endY, GLView itemView, int fromCellX, int fromCellY, ItemInfo item, int toCellX, int toCellY, Runnable onEnd) {
        this.workspace = workspace;
        this.cellPosition = cellPosition;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.itemView = itemView;
        this.fromCellX = fromCellX;
        this.fromCellY = fromCellY;
        this.item = item;
        this.toCellX = toCellX;
        this.toCellY = toCellY;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // Only the delta is cast to int, truncating toward zero: start 10, end 40, progress 0.5
        // gives 10 + 15 = 25.
        cellPosition.cellX = startX + (int) ((endX - startX) * progress);
        cellPosition.cellY = startY + (int) ((endY - startY) * progress);

        itemView.requestRedraw();
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // The layout is looked up at the end from workspace.currentPage rather than captured at
        // start, and the item's spanX and spanY size both markCells calls.
        ScreenLayout cellLayout = (ScreenLayout) workspace
                .getItem(workspace.currentPage);
        cellLayout.markCells(fromCellX, fromCellY, item.spanX,
                item.spanY, true);
        cellLayout.markCells(toCellX, toCellY, item.spanX,
                item.spanY, false);

        workspace.requestRedraw();

        if (onEnd != null) {
            onEnd.run();
        }

        // dropInProgress is cleared after onEnd runs, so the callback still sees it set.
        workspace.dropInProgress = false;
    }
}
