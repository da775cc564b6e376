/*
 * Holds FULL_TURN, one full circle in radians (2π) as a float.
 */
package com.jalvaza.launcher3d.menu;

/**
 * Angle constants of the preview ring layouts, in radians.
 */
class Angles {
	static final float FULL_TURN = 6.2831855F;
}
