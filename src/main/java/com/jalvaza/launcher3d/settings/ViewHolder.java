/*
 * Holds a grid cell's label and icon views so AppGridAdapter can take them from the view's tag
 * instead of looking them up again.
 */
package com.jalvaza.launcher3d.settings;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
		public TextView label;
		public ImageView icon;
	}
