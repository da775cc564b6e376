/*
 * Keeps a group row's icon and title views for ImageGroupAdapter's recycled rows.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

 class GroupViewHolder {
    public ImageView icon;
    public TextView title;
}
