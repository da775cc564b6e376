/*
 * Puts both previews decoded from a local theme package into the dialog on the UI thread; unlike
 * the SetPreview tasks, it does not check isShowing.
 */
package com.jalvaza.launcher3d.themes;

class ShowPreviewsTask implements Runnable {
    final ThemeSwitcher owner;
    
    ShowPreviewsTask(ThemeSwitcher owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.dialog.showFirstPreview(owner.preview1);
        owner.dialog.showSecondPreview(owner.preview2);
    }
    
}
