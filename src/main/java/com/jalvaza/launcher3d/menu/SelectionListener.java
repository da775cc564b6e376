/*
 * Receives the previous and new tab tags; previous is -1 on the first selection.
 */
package com.jalvaza.launcher3d.menu;

public interface SelectionListener {

	void onSelectionChanged(int old, int newIndex);
}
