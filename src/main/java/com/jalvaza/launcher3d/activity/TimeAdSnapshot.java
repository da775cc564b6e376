/*
 * Position and z-order of an ad slot; the copy constructor makes an independent copy, so later
 * edits to the source leave it unchanged.
 */
package com.jalvaza.launcher3d.activity;

public class TimeAdSnapshot {
	public int originX;
	public int originY;
	public int zOrder;

	public TimeAdSnapshot() {

	}

	public TimeAdSnapshot(TimeAdSnapshot snapshot) {
		this.originX = snapshot.originX;
		this.originY = snapshot.originY;
		this.zOrder = snapshot.zOrder;
	}
}
