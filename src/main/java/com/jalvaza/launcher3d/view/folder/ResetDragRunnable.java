package com.jalvaza.launcher3d.view.folder;

/**
 * Clears the dragging flag; it is posted with a delay so it can be cancelled if a drag continues.
 */
class ResetDragRunnable implements Runnable {
    final FolderDropTarget dropTarget;
    ResetDragRunnable(FolderDropTarget dropTarget) {
        this.dropTarget = dropTarget;
    }
    
    @Override
    public void run() {
        dropTarget.launcher.getDragController().resetDragType();
    }
}
