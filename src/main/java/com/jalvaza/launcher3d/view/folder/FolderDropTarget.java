/*
 * Acts as the drop target for an open folder's pages while an item is dragged. openFolder must run
 * first: it takes the pages' bounds, registers with the controller hub, and turns off screen
 * interaction and scrolling; onPause undoes these. During a drag, each move cancels a pending
 * close. On release, the drop point is mapped to a 4 x 5 cell. A cell inside the grid is handed to
 * the folder view. A drop outside the columns detaches the item and posts a delayed close through
 * one shared runnable.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.BoundingBox;

public class FolderDropTarget extends GLView implements DragItemHandler{
    private boolean opened; // 是否处于打开状态
    private FolderView2 folderView;
    private FolderView targetCell;
    WorkspaceLayer launcher;
    private BoundingBox bounds;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    
    public FolderDropTarget(WorkspaceLayer launcher) {
        this.launcher = launcher;
    }
    
    private int[] cellIndex = new int[2];
    private float[] lowerCorner = new float[3];
    

    // Maps a position inside the bounds to a cell of the 4 x 5 folder grid; cellX is -1 left of the grid.
    void computeCell(float x, float y, int[] cell) {
        bounds.getLower(lowerCorner);

        float cx = x - lowerCorner[0];
        float cy = y - lowerCorner[1];

        float pl = paddingLeft;
        float pr = paddingRight;
        float pt = paddingTop;
        float pb = paddingBottom;

        // The padded width is split into 4 columns and the padded height into 5 rows. With a span
        // of 4.4 and 0.2 padding on each side, a column is 1.0 wide.
        float xRange = (bounds.getSpanX() - pl - pr) / 4.0f;
        float yRange = (bounds.getSpanY() - pt - pb) / 5.0f;

        // A point left of the padding gives -1 instead of truncating toward 0, so it is told apart
        // from column 0.
        final int cellX = (cx - pl < 0 ? -1 : (int) ((cx - pl) / xRange));
        int cellY = (int) ((cy - pb) / yRange);
        // The raw row becomes its distance from the row at 85% of the layer height shifted by the
        // folder view's translation, and abs keeps it non-negative.
        cellY = Math.abs(cellY - (int) ((launcher.getHeightPx() * 0.85f + targetCell.getTranslateY()) / yRange));

        cell[0] = cellX;
        cell[1] = cellY;
    }
    
    @Override
    public void onDragStart(DragItem dragItem) {
        System.out.println("on drag complete --- >" + dragItem);
    }

   

    public void openFolder(FolderView2 feView) {
        opened = true;
        folderView = feView;
        // getBounds and computeCell both read these bounds, so openFolder must run before any drag
        // ends here.
        bounds = new BoundingBox(launcher.getFolderLayout().getFolderPages().getBounds());
        launcher.getControllerHub().addDropTarget(this);
        targetCell = folderView.getFolderView();
        launcher.getScreenLayout().setInteractive(false);
        setOpened(true);
        launcher.getControllerHub().setScrollEnabled(false);
        // The same 0.2 is subtracted on every side in computeCell before the area is split into
        // cells.
        paddingLeft = paddingRight =  paddingTop =  paddingBottom = 0.2f;
    }

   

    @Override
    public void onDragMove(DragItem dragItem) {
        System.out.println("Folder::Enter..");
        // Each move cancels the close that onScrollStop posted, so a drag that stays over the
        // folder keeps it open.
        onStart();
    }

    @Override
    public void onDragEnd(DragItem dragItem) {
        if(targetCell!=null){
            computeCell(dragItem.offsetX, dragItem.offsetY, cellIndex);
            int cellX = cellIndex[0];
            // Column -1 (left of the grid) and column 4 (one past the last of 4 columns) count as
            // leaving the folder, so the item is dropped rather than placed.
            if (cellX < 0) {
                 onDragDrop(dragItem);
            } else if (cellX == 4) {
                // 如果是第一个或者是最后一个
                 onDragDrop(dragItem);

            } else {
                // Any other column is passed, with the row, to the folder view as the drag cell.
                targetCell.setDragCell(cellIndex[0], cellIndex[1]);
            }
        }

    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    @Override
    public void onDragDrop(DragItem dragItem) {
        // The dragged view is detached, the folder it came from refreshes its icons, and the 50 ms
        // close starts. dropCallback must be a FolderView or the cast throws.
        dragItem.dragView.removeFromParent(false);
        ((FolderView)dragItem.dropCallback).getFolderData().refreshChildIcons();
        onScrollStop();
    }

    @Override
    public DragItemHandler findTarget(DragItem dragItem) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return opened;
    }

    @Override
    public BoundingBox getBounds() {
        return bounds;
    }

    @Override
    public boolean canDrop(DragItem dragItem) {
        // Drops are accepted only while this view is visible.
        return isVisible2();
    }
    
    /**
     * A single instance is posted and removed, so removeCallbacks in onScrollStop and onStart can
     * find the pending close.
     */
    private Runnable resetHoverRunnable = new ResetDragRunnable(this);
    public void onPause() {
        // Undoes openFolder: clears the folder reference, restores screen interaction and
        // scrolling, and unregisters from the hub.
        folderView = null;
        launcher.getScreenLayout().setInteractive(true);
        launcher.getControllerHub().setScrollEnabled(true);
        launcher.getControllerHub().removeDropTarget(this);
        setOpened(true);
        
        System.out.println("is folder accept drop --- >");
    }
    
    /**
     * Cancels any pending close and reposts it, so the folder closes 50 ms after the drag last left it.
     */
    public void onScrollStop() {
        launcher.getHandler().removeCallbacks(resetHoverRunnable);
        launcher.getHandler().postDelayed(resetHoverRunnable, 50);
    }
    
    /**
     * A drag that comes back into the folder cancels the pending close.
     */
    public void onStart() {
        launcher.getHandler().removeCallbacks(resetHoverRunnable);
    }

    
}
