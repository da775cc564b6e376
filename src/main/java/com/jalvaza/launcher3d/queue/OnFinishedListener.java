/*
 * Single callback an animation calls when its queued work is done.
 */
package com.jalvaza.launcher3d.queue;

public interface OnFinishedListener {

	public void onFinished();
}
