/*
 * Turns radio group changes into tab switches on ThemeAndWallpaperActivity: theme is index 0 and
 * wallpaper is index 1. It also sets the title to match and shows the sort entry only on the theme
 * tab.
 */
package com.jalvaza.launcher3d.themes;

import android.view.View;
import android.widget.RadioGroup;

import com.show.launcher2.R;

class ThemeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ThemeAndWallpaperActivity owner;

	ThemeTabCheckListener(ThemeAndWallpaperActivity a) {
		owner=a;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.rb_theme_activity_theme:
			owner.switchTab(0);
			owner.titleView.setText(R.string.theme);
			owner.findView(R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list)
							.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_wallpaper_activity_theme:
			owner.switchTab(1);
			owner.titleView.setText(R.string.wallpaper);
			// INVISIBLE keeps the entry's space in the layout, so the header does not shift
			// between tabs.
			owner.findView(R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list)
							.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
