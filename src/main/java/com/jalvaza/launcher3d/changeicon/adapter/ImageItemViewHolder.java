/*
 * Keeps an image row's icon and title views for ImageItemAdapter's recycled rows.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemViewHolder {
    public ImageView icon;
    public TextView title;
}
