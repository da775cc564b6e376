/*
 * Runs on the UI thread after PreviewLoadTask decodes the second screenshot, and sets it only
 * while the dialog is still showing.
 */
package com.jalvaza.launcher3d.themes;

class SetPreview2Task implements Runnable {
    final PreviewLoadTask parent;
    
    SetPreview2Task(PreviewLoadTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.owner.dialog.isShowing()) {
            parent.owner.dialog.showSecondPreview(parent.owner.preview2);
        }
    }
}
