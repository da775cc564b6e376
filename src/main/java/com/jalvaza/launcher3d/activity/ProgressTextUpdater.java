/*
 * Writes a progress value as a percentage, for example 42 as 42%, into the holder's version text
 * view and logs it; because it updates a view, it must run on the UI thread.
 */
package com.jalvaza.launcher3d.activity;

class ProgressTextUpdater implements Runnable {
    final DownloadManagerActivity activity;
    final int progress;
    final ViewHolder holder;

    ProgressTextUpdater(DownloadManagerActivity activity, int progress, ViewHolder holder) {
        this.activity = activity;
        this.progress = progress;
        this.holder = holder;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(progress);
        builder.append("%");
        String progress = builder.toString();
        System.out.println("cur progress -- >" + progress);
        holder.version.setText(progress);
    }
}
