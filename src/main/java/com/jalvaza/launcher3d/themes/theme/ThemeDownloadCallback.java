/*
 * Tracks one theme download started from the change-theme dialog at a given pager position.
 * Starting records that position in the fragment's downloadId and locks pager swiping, and
 * progress shows as a percentage on the confirm button. An error restores the download label and
 * unlocks the pager. Completion applies the theme and cancels the dialog if it is still showing.
 */
package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.download.DownloadListener;
import com.jalvaza.launcher3d.themes.ThemeHelper;
import com.show.launcher2.R;

class ThemeDownloadCallback implements DownloadListener {
    final ChangeThemeDIalogFragment fragment;
    final int position;
    final ThemeInfo themeInfo;

    ThemeDownloadCallback(ChangeThemeDIalogFragment fragment, int position, ThemeInfo themeInfo) {
        this.fragment = fragment;
        this.position = position;
        this.themeInfo = themeInfo;
    }

    @Override
    public void onProgress(int progress) {
        fragment.confirmView.setText(progress + "%");
    }

    @Override
    public void onError() {
        fragment.confirmView.setText(R.string.download);
        // downloadId is cleared only while it still holds this position, so a download finishing
        // after another one has started leaves the newer marker in place.
        if (fragment.downloadId == position) {
            fragment.downloadId = 0;
        }
        fragment.previewPager.setCanScroll(true);
    }

    @Override
    public void onStart() {
        fragment.downloadId = position;
        fragment.previewPager.setCanScroll(false);
    }

    @Override
    public void onComplete() {
        if (fragment.downloadId == position) {
            fragment.downloadId = 0;
        }
        DebugLog.log("download theme finish --- >");
        ThemeHelper.applyTheme(fragment.getActivity(), themeInfo);
        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.getDialog().cancel();
            fragment.previewPager.setCanScroll(true);
        }
    }
}
