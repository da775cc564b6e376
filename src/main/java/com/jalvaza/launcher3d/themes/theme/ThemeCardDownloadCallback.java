/*
 * Download listener for a theme started from a deck card. Progress is written as a percentage into
 * the card's download label when there is one. On completion the activity is finished and the
 * downloaded theme is applied. Start and error events do nothing.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.download.DownloadListener;
import com.jalvaza.launcher3d.themes.ThemeHelper;

class ThemeCardDownloadCallback implements DownloadListener {
    final NewCardStyleActivity activity;
    final ThemeInfo themeInfo;
    final TextView view;

    ThemeCardDownloadCallback(NewCardStyleActivity activity, TextView view, ThemeInfo themeInfo) {
        this.activity = activity;
        this.view = view;
        this.themeInfo = themeInfo;
    }

    @Override
    public void onComplete() {
        // Any exception from applying the theme is only printed, after the activity has already
        // been asked to finish.
        try {
            activity.finish();
            ThemeHelper.applyTheme(activity, themeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (view != null) {
            view.setText(progress + "%");

        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onStart() {

    }
}
