/*
 * Toggles the torch using the camera held in launcher.camera, under the shared cameraLock so that
 * two toggles can't open or release it at the same time. The current state is read from the
 * camera's flash mode. If it is not torch, the camera is opened if needed and put in torch mode;
 * otherwise the torch is turned off and the camera released and cleared.
 */
package com.jalvaza.launcher3d;

import android.hardware.Camera;

import com.jalvaza.launcher3d.task.FlashLightStatTask;

import java.util.List;

class ToggleFlashlightTask implements Runnable{
	
	final Launcher launcher;

	ToggleFlashlightTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {

		synchronized (Launcher.cameraLock) {

			if (launcher.camera == null) {
				try {
					// With two or more cameras, camera 0 is opened explicitly; otherwise the
					// default camera is used. Failing to open shows the camera-busy toast and
					// stops.
					if (Camera.getNumberOfCameras() >= 2) {
						launcher.camera = Camera.open(0);

					} else {
						launcher.camera = Camera.open();
					}
				} catch (Exception e) {
					launcher.showToast("相机正由其他程序使用中...");
					return;
				}
			}

			// Camera.open() returns null on a device without a back-facing camera, which leads to
			// the unsupported toast at the end.
			if (launcher.camera != null) {

				try {
					launcher.camera.reconnect();
				} catch (Exception e){
					e.printStackTrace();
				}

				Camera.Parameters parameters = launcher.camera.getParameters();
				if (parameters!=null) {
					List<String> flashModeList = parameters.getSupportedFlashModes();

					if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {

						// The UI shows the light as on before the torch is set, and the catch
						// below resets it if setting up the torch throws.
						launcher.launcherUi.setFlashlightOn(true);

						try {

							if (flashModeList != null && flashModeList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
								// Turn on the flash
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
								launcher.camera.setParameters(parameters);
								// The camera stays open in launcher.camera, so the light stays on
								// and the next run sees FLASH_MODE_TORCH and takes the off branch.
								launcher.camera.startPreview();
								launcher.taskExecutor.submitRunnable(new FlashLightStatTask());
							} else {
								launcher.showToast("您的手机不支持手电筒功能！");
								launcher.camera.release();
								launcher.camera = null;
							}


						} catch (Exception e) {
							launcher.launcherUi.setFlashlightOn(false);
							if (launcher.camera != null) {
								launcher.camera.release();
								launcher.camera = null;
							}
						}
					} else {

						launcher.launcherUi.setFlashlightOn(false);

						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						launcher.camera.setParameters(parameters);
						// Releasing and clearing the camera means the next toggle opens it again
						// from scratch.
						launcher.camera.release();
						launcher.camera = null;
					}

				} else {
					launcher.showToast("您的手机不支持手电筒功能！");
					launcher.camera.release();
					launcher.camera = null;
				}


			} else {
				launcher.showToast("您的手机不支持手电筒功能！");
				launcher.camera = null;
			}

		}
	}
}
