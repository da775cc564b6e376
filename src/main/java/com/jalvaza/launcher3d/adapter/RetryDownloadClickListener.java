/*
 * Applies a downloaded theme when the apply button is tapped after a download has finished.
 * ThemeDownloadCallback.onComplete installs it on the cell, and each tap calls
 * ThemeHelper.applyTheme with the adapter's context and the clicked theme.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.themes.ThemeHelper;

class RetryDownloadClickListener implements OnClickListener {

    final ThemeDownloadCallback callback;

    RetryDownloadClickListener(ThemeDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View arg0) {
        ThemeHelper.applyTheme(callback.clickParent.adapter.context, callback.clickParent.theme);
    }
}
