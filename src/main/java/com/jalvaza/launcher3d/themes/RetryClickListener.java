/*
 * Next button of the theme dialog: posts a RetryTask to the launcher's worker, so
 * ThemeSwitcher.run stays off the UI thread.
 */
package com.jalvaza.launcher3d.themes;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ThemeDialogTask task;
    
    RetryClickListener(ThemeDialogTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        task.owner.launcher.getWorker().post(new RetryTask(this));
    }
}
