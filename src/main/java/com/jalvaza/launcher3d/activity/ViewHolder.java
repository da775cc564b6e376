/*
 * Row child views looked up once and kept in the view tag for reuse.
 */
package com.jalvaza.launcher3d.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder  {
		public  ImageView icon;
		public TextView title;
		public Button actionButton;
		public TextView version;
	}
