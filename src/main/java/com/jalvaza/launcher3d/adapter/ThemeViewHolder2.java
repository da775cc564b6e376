/*
 * Holds the views of one ThemeGridAdapter cell. ThemeDownloadCallback also keeps a holder to
 * update the cell while a download runs.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ThemeViewHolder2 {
    final ThemeGridAdapter adapter;

    public ThemeViewHolder2(ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView title;
    public ImageView image;
    public Button applyButton;
    public Button deleteButton;
    public ProgressBar progressBar;
}
