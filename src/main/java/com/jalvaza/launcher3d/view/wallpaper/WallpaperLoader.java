/*
 * Entry point for a one-tap wallpaper change. start decides between local and network and runs
 * WallpaperDownloadTask on a new thread, or first asks the user through a dialog on mobile data.
 * The package-private fields are shared with the dialog listeners and the task, which set
 * fromLocal and start the thread themselves.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.os.Environment;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;

import com.jalvaza.common.util.RandomUtils;

import java.io.File;

public class WallpaperLoader {

	/**
	 * Set by start; cleared by the task's finally or by cancel. While it is true, start returns
	 * false.
	 */
	boolean loading;
	WallpaperDownloadTask loadTask;
	WallpaperCallback callback;
	Launcher launcher;
	private WallpaperCache cache;

	boolean fromLocal = false;

	/**
	 * Marks a network request in flight; set and reset by the download task.
	 */
	boolean requesting;

	/**
	 * Makes cancel act once per start; start resets it.
	 */
	private boolean paused;

	Thread loadThread;

	Runnable timeoutTask = new NetworkSlowToast(this);

	final static String wallpaperDir = Environment
			.getExternalStorageDirectory()
			+ "/jalvaza_download/shangcheng/brwallpaper/";

	public WallpaperLoader(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Only the first call after a start notifies the callback and interrupts a running load; later
	 * calls return at once.
	 */
	public void cancel() {
		if (paused) {
			return;
		}
		paused = true;
		if (callback != null) {
			callback.onCancelled();
		}

		if (loading) {
			loading = false;
			if (loadThread != null) {
				loadThread.interrupt();
			}
		}

	}

	/**
	 * The cache is created and initialized with the launcher on first use.
	 */
	final WallpaperCache getCache() {
		if (cache == null) {
			cache = new RandomWallpaperSource();
			cache.init(launcher);
		}
		return cache;
	}

	public void setCallback(WallpaperCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns false while a load is running. Local is forced by the argument, used with no
	 * network, or chosen on a 30% random draw once the directory holds at least 10 entries.
	 * Example: 12 entries and a draw of 0.2 go local; with 8 entries the network is always used.
	 */
	public boolean start(boolean loadLocalWallpaper) {
		if (loading) {
			return false;
		}

		loading = true;

		paused = false;

		if (loadTask == null) {
			loadTask = new WallpaperDownloadTask(this);
		}
		// 启动任务
		if (callback != null) {
			callback.onStart();
		}
		// 如果为本地壁纸
		if (loadLocalWallpaper) {
			System.out.println("wallpaper start 9");
			fromLocal = true;
			System.out.println("wallpaper start 10");
			loadThread = new Thread(loadTask);
			loadThread.start();
			return true;
		}

		HttpConnectionStatus.ConnectionStatus status = HttpConnectionStatus
				.getStatus();

		float random = RandomUtils.nextFloat();

		boolean randomLoadLocal = random < 0.3F;
		// 判断是否有数量充裕的本地壁纸
		File file = new File(wallpaperDir);
		if (file.exists()) {
			System.out.println("wallpaper start 5");
			File[] items = file.listFiles();

			if (items == null || items.length < 10) {
				randomLoadLocal = false;
			}

		} else {
			System.out.println("wallpaper start 6");
			randomLoadLocal = false;
		}

		// 仅当有网络并且没有随机到本地模式才进行加载
		if (status.isAvailable() && !randomLoadLocal) {
			// 如果是移动网络
			if (status.isMobile()) {
				if (LauncherPrefs
						.isOnekeyChangeWallpaperCheckboxChecked(launcher)) {
					boolean checked = LauncherPrefs
							.getLauncherOnekeyChangeWallpaper(launcher) == 1;
					// A remembered choice of 1 means local, anything else means network.
					fromLocal = checked;
					System.out.println("wallpaper start 10");
					loadThread = new Thread(loadTask);
					loadThread.start();
				} else {
					// The dialog path returns true without starting a thread; its listeners start
					// it, or cancelling the dialog cancels this loader.
					launcher.runOnUiThread(new WallpaperDialogTask(this));
				}

			} else {
				System.out.println("wallpaper start 7");
				fromLocal = false;
				System.out.println("wallpaper start 10");
				loadThread = new Thread(loadTask);
				loadThread.start();
			}
		} else {
			System.out.println("wallpaper start 8");
			fromLocal = true;
			System.out.println("wallpaper start 10");
			loadThread = new Thread(loadTask);
			loadThread.start();
		}

		return true;
	}

}
