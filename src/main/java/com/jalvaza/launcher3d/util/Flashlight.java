/*
 * Toggles the camera torch through the deprecated Camera API. The open camera is kept in a static
 * field between calls so the next toggle can read its flash mode. Each toggle runs under the
 * shared lock: with no camera it opens one, then reads the flash mode. If the mode is anything but
 * torch, it switches to torch and starts preview; if it is torch, it switches off and releases the
 * camera. The single static listener hears each outcome.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.util.List;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

public class Flashlight {

	public static Camera camera;

	public static final Object lock = new Object();

	@SuppressWarnings("deprecation")
	public static void toggleFlash(Context context) {

		synchronized (lock) {

			if (camera == null) {
				try {
					// With two or more cameras it opens id 0; otherwise it calls the default
					// open(), which can return null and then reaches the final else branch.
					if (Camera.getNumberOfCameras() >= 2) {
						camera = Camera.open(0);
					} else {
						camera = Camera.open();
					}
				} catch (Exception e) {
					ToastUtils.showLong(context, "相机正由其他程序使用中...");
					if (listener != null) {
						listener.onFlashError();
					}
					return;
				}

			}
			if (camera != null) {
				try {
					// A failed reconnect only notifies onFlashError; the method still goes on to
					// read the parameters.
					camera.reconnect();
				} catch (Exception e) {

					e.printStackTrace();
					if (listener != null) {
						listener.onFlashError();
					}
				}
				Parameters parameters = camera.getParameters();
				if (null != parameters) {
					List<String> modes = parameters.getSupportedFlashModes();
					String flashMode = parameters.getFlashMode();
					// A null or any non-torch mode counts as off, so this call turns the torch on.
					if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
						// Turn on the flash
						try {
							if (modes != null && modes.contains(Parameters.FLASH_MODE_TORCH)) {
								parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
								camera.setParameters(parameters);
								camera.startPreview();
								DebugLog.log("flash state --- >" + listener);
								if (listener != null) {
									listener.onFlashOn();
								}
							} else {
								ToastUtils.showLong(context, "您的手机不支持手电筒功能！");
								camera.release();
								camera = null;
							}

						} catch (Exception e) {
							camera.release();
							camera = null;
						}

					} else {
						parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameters);
						camera.release();
						camera = null;

						if (listener != null) {
							listener.onFlashOff();
						}
					}
				} else {
					ToastUtils.showLong(context, "您的手机不支持手电筒功能！");
					camera.release();
					camera = null;
				}
			} else {
				ToastUtils.showLong(context, "您的手机不支持手电筒功能！");
				camera = null;
			}
		}
	}

	/**
	 * Reads without taking the lock. Returns true only while a camera is held in torch mode, and
	 * false on any exception.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isFlashOn(Context context) {
		try {
			if (camera != null) {
				Parameters param = camera.getParameters();
				if (param != null) {
					String flashMode = param.getFlashMode();
					return Parameters.FLASH_MODE_TORCH.equals(flashMode);
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static FlashListener listener;

	public static void setListener(FlashListener listener) {
		Flashlight.listener = listener;
	}

}
