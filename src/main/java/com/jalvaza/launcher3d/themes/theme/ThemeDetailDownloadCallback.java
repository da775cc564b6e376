/*
 * Shows a theme download's state on the detail screen. Each progress step moves the progress bar
 * and puts the percentage on the download button. Completion hides the bar, keeping its layout
 * space because it uses INVISIBLE, and sets a fixed button label. Start and error events are
 * ignored.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.view.View;

import com.jalvaza.launcher3d.download.DownloadListener;

class ThemeDetailDownloadCallback implements DownloadListener {
    final ThemeDetailActivity activity;

    ThemeDetailDownloadCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.progressBar.setProgress(progress);
        activity.downloadButton.setText(progress + "%");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.downloadButton.setText("应用");
    }
}
