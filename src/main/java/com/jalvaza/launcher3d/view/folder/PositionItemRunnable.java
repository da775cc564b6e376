/*
 * Moves the folder view's add icon to the grid cell of its last child and redraws it.
 */
package com.jalvaza.launcher3d.view.folder;

class PositionItemRunnable implements Runnable {
    final FolderView folderView;
    PositionItemRunnable(FolderView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public void run() {
        GridLayoutParams layoutParams = (GridLayoutParams)folderView.addIcon.getLayoutParams();
        // With 4 columns and 6 children, index 5 gives column 1 and row 1.
        layoutParams.gridX = (folderView.getCount() - 1) % folderView.columns;
        layoutParams.gridY = (folderView.getCount() - 1) /folderView.columns;
        folderView.addIcon.requestRedraw();
    }
}
