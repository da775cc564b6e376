/*
 * View holder caching one search row's label and icon views, stored in the row's tag.
 */
package com.jalvaza.launcher3d.search;

import android.widget.ImageView;
import android.widget.TextView;

class ResultHolder {
    public TextView labelView;
    public ImageView iconView;
    final SearchAdapter adapter;
    ResultHolder(SearchAdapter adapter) {
        this.adapter = adapter;
    }}
