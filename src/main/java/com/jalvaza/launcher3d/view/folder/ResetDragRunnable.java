package com.jalvaza.launcher3d.view.folder;

/**
 * Closes the open folder once a drag has taken an item out of it; it is posted with a delay so a
 * drag that comes back into the folder cancels it.
 */
class ResetDragRunnable implements Runnable {
    final FolderDropTarget dropTarget;
    ResetDragRunnable(FolderDropTarget dropTarget) {
        this.dropTarget = dropTarget;
    }
    
    @Override
    public void run() {
        dropTarget.launcher.getDragController().closeFolder(false);
    }
}
