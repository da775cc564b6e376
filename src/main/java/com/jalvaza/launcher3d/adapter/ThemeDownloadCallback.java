/*
 * Receives the events of one theme download started by ApplyThemeClickListener and shows them in
 * that click's grid cell. Because the grid reuses cells, progress, completion and error change the
 * cell only while its apply button's tag is still this theme. Otherwise they refresh the adapter,
 * which rebinds from the theme's loading flag and file path. When the download completes, the cell
 * gets apply and delete buttons that use RetryDownloadClickListener and
 * DeleteDownloadedThemeListener.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;

import com.jalvaza.launcher3d.download.DownloadListener;
import com.jalvaza.launcher3d.themes.ThemeHelper;

class ThemeDownloadCallback implements DownloadListener {

    final ApplyThemeClickListener clickParent;

    ThemeDownloadCallback(ApplyThemeClickListener clickParent) {
        this.clickParent = clickParent;
    }

    /** False once the grid has reused the clicked cell, scrolled away, for another theme. */
    private boolean cellShowsTheme() {
        // Identity comparison against the tag that ThemeGridAdapter.getView sets to the bound
        // ThemeInfo.
        return clickParent.holder.applyButton.getTag() == clickParent.theme;
    }

    @Override
    public void onComplete() {
        // The path is stored on the theme before the cell check, so a later rebind finds the file
        // and shows the downloaded state.
        clickParent.theme.filePath = ThemeHelper.getThemeFilePath(clickParent.theme);
        if (!cellShowsTheme()) {
            // This theme's own cell, if shown, is bound afresh from its state.
            clickParent.adapter.notifyDataSetChanged();
            return;
        }
        clickParent.holder.deleteButton.setText("删除");
        clickParent.holder.deleteButton.setVisibility(View.VISIBLE);
        clickParent.holder.applyButton.setText("应用");
        clickParent.holder.progressBar.setVisibility(View.GONE);
        clickParent.holder.applyButton.setVisibility(View.VISIBLE);
        clickParent.holder.applyButton
                .setOnClickListener(new RetryDownloadClickListener(this));
        clickParent.holder.deleteButton.setOnClickListener(new DeleteDownloadedThemeListener(this));
    }

    @Override
    public void onProgress(int progress) {
        if (cellShowsTheme()) {
            clickParent.holder.progressBar.setProgress(progress);
        }
    }


    @Override
    public void onStart() {
        clickParent.holder.progressBar.setVisibility(View.VISIBLE);
        clickParent.holder.applyButton.setVisibility(View.GONE);
        // Setting the loading flag makes getView show the progress bar when this theme's cell is
        // bound again while the download runs.
        clickParent.theme.setIsLoading(true);
    }


    @Override
    public void onError() {
        // The flag is cleared whichever cell is shown, so any later rebind shows the download
        // button again.
        clickParent.theme.setIsLoading(false);
        if (!cellShowsTheme()) {
            // This theme's own cell, if shown, is bound afresh from its state.
            clickParent.adapter.notifyDataSetChanged();
            return;
        }
        clickParent.holder.progressBar.setVisibility(View.GONE);
        clickParent.holder.applyButton.setVisibility(View.VISIBLE);
    }
}
