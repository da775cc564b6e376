package com.jalvaza.launcher3d.changeicon.iconlist;

import org.json.JSONArray;

/**
 * Receives the "list" array from IconDownloadTask; it is never called when the request fails.
 */
public interface OnIconsLoadedListener {
	
	/**
	 * 加载图标的应答
	 * @param jsonArray 返回的图标
	 */
	void onLoaded(JSONArray jsonArray);
}
