/*
 * Callbacks for memory use: a release starting, the periodic used fraction, and the used fraction
 * after a release.
 */
package com.jalvaza.launcher3d.view.memory;

public interface MemoryListener {
	void onStart();

	void onProgress(float progress);

	void onComplete(float progress);
}
