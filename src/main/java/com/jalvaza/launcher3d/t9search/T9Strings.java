package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.config.ConfigManager;

/**
 * Gives the pinyin of a character through ConfigManager.
 */
public class T9Strings {
	public static String translate(String content) {
		return ConfigManager.getInstance().getSpelling(content);
	}
}
