/*
 * Records which common apps have been launched by writing the value 1 under a per-app key in the
 * "preference_statistic" shared preferences. bind stores the launched shortcut and immediately
 * runs recordLaunch. recordLaunch identifies the app either by comparing its title with localized
 * app-name strings or by its screen and item id.
 */
package com.jalvaza.launcher3d.statistics;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.show.launcher2.R;

public class StatisticsReporter {

	AppShortcutInfo item;

	public void recordLaunch() {
		// Only shortcuts whose container id is -101 are recorded; any other container returns
		// without writing.
		long container = item.container;
		String title = (String) item.title;
		//统计常用应用
		if (container == -101L) {

			// Each title check is independent and stores 1 rather than a count, so repeated
			// launches leave the stored value unchanged.
			if (title.equals(Launcher.getInstance().getString(R.string.app_contacts))) {
				Launcher
						.getInstance()
						.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
						.edit().putInt("statistic_contacts", 1).commit();

			}
			if (title.equals(Launcher.getInstance().getString(R.string.app_sms))) {
				Launcher
						.getInstance()
						.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
						.edit().putInt("statistic_message", 1).commit();
			}
			if (title.equals(Launcher.getInstance().getString(R.string.app_browser))) {
				Launcher
						.getInstance()
						.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
						.edit().putInt("statistic_browser", 1).commit();
			}
			if (title.equals(Launcher.getInstance().getString(R.string.app_dialer))) {
				Launcher
						.getInstance()
						.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
						.edit().putInt("statistic_phone", 1).commit();
			}
			// On screen 3 the app is picked by item id instead of title, and ids outside 1 to 5
			// write nothing.
			if (item.screen == 3) {
				switch ((int) item.itemId) {
				case 2:
					Launcher
							.getInstance()
							.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
							.edit().putInt("statistic_gallery", 1).commit();
					break;
				case 1:
					Launcher
							.getInstance()
							.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
							.edit().putInt("statistic_camera", 1).commit();
					break;
				case 5:
					recordStatistic("statistic_clock");
					break;
				case 4:
					recordStatistic("statistic_calculator");
					break;
				case 3:
					Launcher
							.getInstance()
							.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE)
							.edit().putInt("statistic_settings", 1).commit();
					break;
				}
			}
		}

	}

	/**
	 * The item must be non-null, since recordLaunch reads its container and title straight away.
	 */
	public void bind(AppShortcutInfo item) {
		this.item = item;
		recordLaunch();
	}

	/**
	 * commit applies the edit synchronously, and its success result is not checked.
	 */
	public void recordStatistic(String key) {
		Launcher.getInstance()
				.getSharedPreferences("preference_statistic", Launcher.MODE_PRIVATE).edit()
				.putInt(key, 1).commit();
	}

	public void recordTheme() {
		recordStatistic("statistic_theme");
	}

}
