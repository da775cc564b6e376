/*
 * Keeps a theme row's icon and title views so ThemeAdapter can rebind recycled rows without
 * lookups.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ThemeViewHolder {
    public ImageView icon;
    public TextView title;
}
