/*
 * A callback that receives the icon container's scroll progress on each scroll step.
 */
package com.jalvaza.launcher3d.view.folder;

public interface IconContainerListener {
	void onProgress(float progress);
}
