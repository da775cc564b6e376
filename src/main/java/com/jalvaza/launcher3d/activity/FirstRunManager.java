/*
 * Keeps first-run state for the launcher in the "firstrun_preferences" store and shows full-screen
 * guide pages. Each page is an ImageView added straight to the window manager; showing one sets
 * the guidepage_showing flag, and a tap removes the page and clears it. The mark methods each flip
 * one default-true flag to false once, so a caller can read it to show a hint only on first use.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvaza.launcher3d.Launcher;
import com.show.launcher2.R;

public class FirstRunManager {
	private Launcher launcher;
	private SharedPreferences preferences;
	/**
	 * Indexed by showGuidePage; the first to third steps use 0, 1 and 2, so any other index
	 * throws.
	 */
	private int[] guidePageIds = { R.drawable.guidepage_1, R.drawable.guidepage_2, R.drawable.guidepage_4 };
	private WindowManager windowManager;
	private String appName;
	private Bitmap icon;
	private String label;
	private String description;
	private int guidePageIndex = 0;
	private LayoutInflater layoutInflater;
	public static String INSTALL_DIALOG_FLAG = "3gnavi_install_dialog";
	public static String INSTALL_FROM_ASSET_FLAG = "3gnavi_install_from_asset";
	public static String IN_ASSETS_FLAG = "3gnavi_in_assets";
	public static String GUIDEPAGE_SHOWING_FLAG = "guidepage_showing";
	boolean installDialogShown = false;
	boolean firstRunPending = true;

	public FirstRunManager(Launcher launcher) {
		this.launcher = launcher;
		// One private store holds all the first-run flags.
		this.preferences = this.launcher.getSharedPreferences("firstrun_preferences", Context.MODE_PRIVATE);
		this.windowManager = this.launcher.getWindowManager();
		this.layoutInflater = launcher.getLayoutInflater();
	}

	public void showFirstStep() {
		showGuidePage(0);
	}

	public void showSecondStep() {
		showGuidePage(1);
	}

	public void showThirdStep() {
		showGuidePage(2);
	}

	/** Shows one guide page over the launcher; a tap removes it. */
	private void showGuidePage(int index) {
		guidePageIndex = index;
		ImageView page = new ImageView(launcher);
		page.setImageResource(guidePageIds[index]);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each page removes itself, so several pages shown in a row go away one tap at a time.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManager.removeView(v);
				preferences.edit().putBoolean(GUIDEPAGE_SHOWING_FLAG, false).commit();
			}
		});
		// Full-screen application window with no flags and a translucent pixel format, so
		// transparent parts of the image show the launcher beneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
		windowManager.addView(page, params);
		// Set after addView, so the flag is written only when adding the page succeeded.
		markGuideShown();
	}

	public void markGuideShown() {
		preferences.edit().putBoolean(GUIDEPAGE_SHOWING_FLAG, true).commit();
	}

	/**
	 * Stores the text fields every time, but keeps the icon and posts GuideShowRunnable only when
	 * both icon and appName are non-null.
	 */
	public void showInstallPrompt(String appName, Bitmap icon, String label, String description) {
		this.appName = appName;
		this.label = label;
		this.description = description;
		if (icon != null && appName != null) {
			this.icon = icon;
			this.launcher.getHandler().post(new GuideShowRunnable(this));
		}
	}

	public void markFolderRunShown() {
		// Writes only while the flag is still at its default, so repeat calls cost no commit.
		if (preferences.getBoolean("folder_first_run", true)) {
			preferences.edit().putBoolean("folder_first_run", false).commit();
		}
	}

	public void markWorkspaceLongClickShown() {
		if (preferences.getBoolean("workspace_first_long_click", true)) {
			preferences.edit().putBoolean("workspace_first_long_click", false).commit();
		}
	}

	public void dismissGuides() {
	}

	public void markDockFlingShown() {
		if (preferences.getBoolean("dockspace_first_fling", true)) {
			preferences.edit().putBoolean("dockspace_first_fling", false).commit();
		}
	}

	public void markMenuPressedShown() {
		if (preferences.getBoolean("menu_first_pressed", true)) {
			preferences.edit().putBoolean("menu_first_pressed", false).commit();
		}
	}
}
