/*
 * Runnable for the dock's folder item. It posts to the UI thread and opens the owner's rename
 * dialog there, because Android views and dialogs must be shown on that thread.
 */
package com.jalvaza.launcher3d.menu;

/**
 * "Folder" item of the add page: asks for the new folder's name on the UI thread. The busy flag
 * is cleared by the ResetAnimatingRunnable posted with this task.
 */
class CreateFolderTask implements Runnable {
    final PreviewDock owner;

    CreateFolderTask(PreviewDock owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.showRenameDialog();
            }
        });
    }
}
