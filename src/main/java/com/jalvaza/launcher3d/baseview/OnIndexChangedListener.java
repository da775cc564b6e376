/*
 * Single-method callback told which int index was selected.
 */
package com.jalvaza.launcher3d.baseview;

public interface OnIndexChangedListener {
    void onIndexSelected(int i);
}
