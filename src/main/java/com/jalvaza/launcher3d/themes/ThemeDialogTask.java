/*
 * Points the switcher's single dialog, which is created on first use, at one theme choice: a
 * download intent or a local file path.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Intent;

import com.jalvaza.launcher3d.dialog.OneKeyChangeThemeDialog;

class ThemeDialogTask implements Runnable {
    
    final ThemeSwitcher owner;
    
    final Intent intent;
    
    final String themePath;
    
    ThemeDialogTask(ThemeSwitcher owner, Intent intent, String themePath) {
        this.owner = owner;
        this.intent = intent;
        this.themePath = themePath;
    }
    
    @Override
    public void run() {
        // The cancel and next listeners use only owner, so binding them once to the first task is
        // enough.
        if (owner.dialog == null) {
            owner.dialog = new OneKeyChangeThemeDialog(owner.launcher);
            owner.dialog.setCancelButton(null, new DismissClickListener(this));
            owner.dialog.setNextListener(new RetryClickListener(this));
        }
        // Replaced on each run, so confirm acts on this task's choice.
        owner.dialog.setConfirmListener(new DownloadClickListener(this));
        owner.dialog.resetPreviews();
        if (!owner.dialog.isShowing()) {
            owner.dialog.show();
        }
    }
    
}
