/*
 * Computes and caches workspace geometry in world units in static fields, for a grid of 4 columns
 * by 6 rows. Height is RandomUtils.cos of a fixed angle times twice a depth of 6, and width is
 * that height times the screen's aspect ratio. Cell sizes come from resources, and gaps share out
 * the remaining space between fixed margins. Each accessor lazily initialises from the application
 * context, and any later init call overwrites all values.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

import java.lang.reflect.Method;

import com.jalvaza.common.util.RandomUtils;

public class WorkspaceMetrics {
	private static float workspaceWidth;
	private static float workspaceHeight;
	private static float cellWidth;
	private static float cellHeight;
	private static float gapX;
	private static float gapY;
	private static int screenHeight;
	private static boolean initialized = false;

	public static int getScreenHeight() {
		ensureInitialized();
		return screenHeight;
	}

	public static void initMetrics(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		d.getMetrics(displayMetrics);
		int displayWidth = displayMetrics.widthPixels;
		int realHeight = 0;

		// getRealSize is called by reflection to get the full height. If it is missing or fails,
		// realHeight stays 0 and the metrics height is used instead.
		try {
			Point realSize = new Point();
			Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
			realHeight = realSize.y;
			screenHeight = realHeight;
		} catch (Exception ex) {
		}
		if(realHeight==0) {
			realHeight = displayMetrics.heightPixels;
			screenHeight = realHeight;
		}
		int displayHeight = displayMetrics.heightPixels;

		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		int statusBarHeight = LauncherUtils.getStatusBarHeight(context.getResources());

		int navigationBarHeight = LauncherUtils.getNavigationBarHeight(context);
		boolean hasNavBar = false;
		int deltaPixels = realHeight - displayHeight;
		float workspaceRatio;
		if (deltaPixels == 0) {
			hasNavBar = false;
		} else {
			hasNavBar = true;
		}

		// Below SDK 18 the full real height is used. Otherwise the status bar is subtracted, and
		// the navigation bar too when the height delta or hasNavigationBar reports one. Example:
		// width 1080, both heights 1920, status bar 72 and no navigation bar give 1080/1848 ≈
		// 0.584.
		if (Build.VERSION.SDK_INT < 18) {
			workspaceRatio = (float) displayWidth / realHeight;
		} else {
			if (hasNavBar) {
				workspaceRatio = (float) displayWidth / (realHeight - navigationBarHeight - statusBarHeight);
			} else {
				if (hasNavigationBar(context)) {
					workspaceRatio = (float) displayWidth / (realHeight - statusBarHeight - navigationBarHeight);
				} else {
					workspaceRatio = (float) displayWidth / (realHeight - statusBarHeight);
				}
			}
		}
		float angle = 0.3926991f;
		float depth = 6;
		float viewHeight = RandomUtils.cos(angle) * depth * 2;
		workspaceHeight = viewHeight;
		workspaceWidth = workspaceRatio * viewHeight;
		 cellWidth = MeasureSpec.toWorldUnits(context.getResources().getInteger(R.integer.workspace_cell_width));
		 cellHeight = MeasureSpec.toWorldUnits(context.getResources().getInteger(R.integer.workspace_cell_height));
		 // Width minus four cells and the 0.075 side margins, split across 3 gaps; height minus
		 // six cells, 0.3 top and 0.2 bottom, split across 5 gaps. Example: width 6.0 and cell
		 // width 1.2 give gapX = (6.0 - 4.8 - 0.15) / 3 = 0.35.
		 gapX = (workspaceWidth - cellWidth*4 - 0.075f - 0.075f)/3;
		 gapY = (workspaceHeight - cellHeight*6 - 0.3f - 0.2f)/5;
		 initialized = true;
	}

	/**
	 * Reads the framework flag config_showNavigationBar, then lets the qemu.hw.mainkeys property
	 * override it: "1" or empty means no bar, "0" means a bar, and other values keep the flag. If
	 * the resource read fails, it returns false.
	 */
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		try {
			Context appC = context.createPackageContext("android", Context.CONTEXT_IGNORE_SECURITY);
			Resources rs = appC.getResources();
			int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				hasNavigationBar = rs.getBoolean(id);
			}
		} catch (Exception e) {
			System.out.println("cur delta 11 --- >" + e.toString());
			e.printStackTrace();
			return false;
		}
		try {
			// the emulator property overrides the framework resource
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			} else if ("".equals(navBarOverride)) {
				hasNavigationBar = false;
			}
		} catch (Exception e) {
			System.out.println("cur delta --- >" + e.toString());
			e.printStackTrace();
		}
		return hasNavigationBar;
	}

	/**
	 * Computes the same geometry from a supplied size. Below SDK 18 the status bar is taken off
	 * the height; from 18 on, the height is used as given.
	 */
	public static void initMetricsFromSize(Context context, int width, int height) {

		int statusBarHeight = LauncherUtils.getStatusBarHeight(context.getResources());
		float workspaceRatio;
		if (Build.VERSION.SDK_INT < 18) {
			workspaceRatio = (float) width / (height-statusBarHeight);
		} else {

			workspaceRatio = (float) width / height;
		}

		float angle = 0.3926991f;
		float depth = 6;
		float viewHeight = RandomUtils.cos(angle) * depth * 2;
		workspaceHeight = viewHeight;
		workspaceWidth = workspaceRatio * viewHeight;

		cellWidth = MeasureSpec.toWorldUnits(context.getResources().getInteger(R.integer.workspace_cell_width));
		cellHeight = MeasureSpec.toWorldUnits(context.getResources().getInteger(R.integer.workspace_cell_height));
		gapX = (workspaceWidth - cellWidth*4 - 0.075f - 0.075f)/3;
		gapY = (workspaceHeight - cellHeight*6 - 0.3f - 0.2f)/5;
		initialized = true;

	}

	/**
	 * Returns a cell's top-left world position as margin plus index times (cell plus gap). A null
	 * array is replaced, an array shorter than 2 throws, and indices are not range-checked.
	 */
	public static float[] cellToPixels(int cellX, int cellY, float[] outPosition) {
		ensureInitialized();
		if (outPosition == null) {
			outPosition = new float[2];
		}
		if (outPosition.length < 2) {
			throw new IllegalArgumentException("result length must >=2.");
		}
		outPosition[0] = 0.075f + (cellWidth + gapX) * cellX;
		outPosition[1] = 0.3f + (cellHeight + gapY) * cellY;

		return outPosition;
	}
	
	public static int[] pixelsToCell(int[] outCell, float pixX, float pixY) {
		return pixelsToCellChecked(outCell, pixX, pixY, true);
	}

	public static int[] pixelsToCellChecked(int[] outCell, float pixX, float pixY, boolean checkDown) {
		ensureInitialized();
		if (outCell == null) {
			outCell = new int[2];
		}
		if (outCell.length < 2) {
			throw new IllegalArgumentException("result length must >=2.");
		}
		// Adding half a cell before the truncating divide maps a point to the nearest cell start.
		// Example with cell 1.2 and gap 0.35: x 2.0 gives (1.925 + 0.6) / 1.55 ≈ 1.63, so column
		// 1.
		outCell[0] = (int) (((pixX - 0.075f) + (cellWidth * 0.5f)) / (cellWidth + gapX));
		outCell[1] = (int) (((pixY - 0.3f) + (cellHeight * 0.5f))/ (cellHeight + gapY));

		// Rows are capped at 4 when checkDown is set and at 5 otherwise; columns are not capped.
		if (outCell[1] >= 5 && checkDown) {
			outCell[1] = 4;
		} else if(outCell[1] >= 6){
			outCell[1] = 5;
		}
		return outCell;
	}

	public static float getWorkspaceWidth() {
		ensureInitialized();
		return workspaceWidth;
	}

	public static float getWorkspaceHeight() {
		ensureInitialized();
		return workspaceHeight;
	}

	

	private static void ensureInitialized() {
		if (!initialized) {
			initMetrics(LauncherApplication.getContext());
		}
	}
}
