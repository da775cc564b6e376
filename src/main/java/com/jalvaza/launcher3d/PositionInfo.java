/*
 * Mutable name plus x and y coordinates, both -1 until assigned.
 */
package com.jalvaza.launcher3d;

class PositionInfo {

	public String name;
	public int x = -1;
	public int y = -1;
}
