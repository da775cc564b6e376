/*
 * Records the top and bottom system insets on the first fitSystemWindows call and substitutes them
 * on later calls. Launcher is flagged as having a navigation bar when that first bottom inset
 * matches the navigation bar height.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.util.LauncherUtils;

public class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context) {
		super(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	int fitBottom = -1;
	int fitTop = -1;

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		if (fitBottom != -1) {
			// The cached top is restored here but cleared just below, so only the cached bottom
			// reaches the superclass.
			insets.top = fitTop;
			insets.bottom = fitBottom;
		} else {
			fitTop = insets.top;
			fitBottom = insets.bottom;
			if (insets.bottom == LauncherUtils.getNavigationBarHeight(getContext())) {
				Launcher.setHasNavigationBar(true);
			}
		}
		insets.top = 0;
		return super.fitSystemWindows(insets);
	}

}
