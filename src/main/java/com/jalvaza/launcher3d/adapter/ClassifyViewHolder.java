/*
 * Holds the title, preview image and like-count views of one ThemeGridAdapter2 row, so a recycled
 * row skips findViewById.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassifyViewHolder {
    final ThemeGridAdapter2 adapter;

    ClassifyViewHolder(ThemeGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    public TextView title;
    public ImageView image;
    public TextView likeCount;
}
