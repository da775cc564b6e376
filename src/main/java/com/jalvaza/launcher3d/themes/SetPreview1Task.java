/*
 * Runs on the UI thread after PreviewLoadTask decodes the first screenshot, and sets it only while
 * the dialog is still showing.
 */
package com.jalvaza.launcher3d.themes;

class SetPreview1Task implements Runnable {
    final PreviewLoadTask parent;
    
    SetPreview1Task(PreviewLoadTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.owner.dialog.isShowing()) {
            parent.owner.dialog.showFirstPreview(parent.owner.preview1);
        }
    }
}
