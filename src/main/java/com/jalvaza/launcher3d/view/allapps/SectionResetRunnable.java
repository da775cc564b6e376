/*
 * A delayed task posted after an app launch that takes the section's workspace out of edit mode.
 */
package com.jalvaza.launcher3d.view.allapps;

class SectionResetRunnable implements Runnable {
    final LetterSection section;

    SectionResetRunnable(LetterSection section) {
        this.section = section;
    }

    @Override
    public void run() {
        section.context.exitEditMode();
    }
}
