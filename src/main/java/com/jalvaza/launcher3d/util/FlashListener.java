/*
 * Callbacks that Flashlight fires after the torch turns on, turns off, or fails.
 */
package com.jalvaza.launcher3d.util;

public interface FlashListener {

	public void onFlashOn();

	public void onFlashOff();

	public void onFlashError();

}
