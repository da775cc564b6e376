/*
 * Holds the title and content views of one FAQ row, kept in the row's tag.
 */
package com.jalvaza.launcher3d.activity;

import android.widget.TextView;

class FaqViewHolder {
	TextView titleView;
	TextView contentView;
}
