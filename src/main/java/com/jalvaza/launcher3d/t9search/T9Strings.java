package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.config.ConfigManager;

/**
 * Looks strings up in ConfigManager's translation table.
 */
public class T9Strings {
	public static String translate(String content) {
		return ConfigManager.getInstance().getTranslation(content);
	}
}
