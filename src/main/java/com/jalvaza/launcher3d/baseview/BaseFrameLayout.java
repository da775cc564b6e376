/*
 * Caches the bottom system inset from the first fitSystemWindows call and reuses it on every later
 * call, while always zeroing the top inset. When that first bottom inset equals the navigation bar
 * height, Launcher is flagged as having a navigation bar. setmFitBottom can preset or replace the
 * cached value, with -1 meaning none yet.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;

public class BaseFrameLayout extends FrameLayout {

	/**
	 * -1 until the first insets arrive; after that, every later inset's bottom is overwritten with
	 * this value.
	 */
	private int fitBottom = -1;
	private int fitTop = -1;

	private boolean needFit = false;

	public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		if (fitBottom != -1) {
			insets.bottom = fitBottom;
		} else {
			fitBottom = insets.bottom;
			if (insets.bottom == LauncherUtils.getNavigationBarHeight(getContext())) {
				Launcher.setHasNavigationBar(true);
			}
		}
		// Clearing the top inset means the default handling applies no top padding for the status
		// bar.
		insets.top = 0;
		DebugLog.log("framelayout insets --- >" + insets.bottom + " " + insets.top + " " + needFit
				+ " " + fitBottom);
		return super.fitSystemWindows(insets);
	}

	public int getmFitBottom() {
		return fitBottom;
	}

	public void setNeedFit(boolean needFit) {
		this.needFit = needFit;
	}

	public void setmFitBottom(int fitBottom){
		this.fitBottom = fitBottom;
	}

}
