/*
 * Turns JSON arrays from a theme and wallpaper catalogue into model objects. Each method walks its
 * array by index, reads the required keys with getString or getJSONArray, copies them through
 * setters and appends one object per element. A missing key or wrong type throws JSONException and
 * stops the parse. Items already appended to the caller's list stay there.
 * parseWallpaperCategories uses parseWallpapers for each category's nested array. parseThemes
 * skips themes whose file already exists on external storage.
 */
package com.jalvaza.launcher3d.themes;

import android.os.Environment;

import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeJsonParser {

	public static final int[] COLORS = new int[] { -8683075, -6502838, -10245418, -3827994, -10662, -5459767, -548155, -9718042 };

	/**
	 * Returns a new list with one MyWallpaperInfo per element, in array order; an empty array
	 * gives an empty list. The love count stays a string and goes to setLikeCount unchanged.
	 */
	public static List<MyWallpaperInfo> parseWallpapers(JSONArray arr) throws JSONException {

		List<MyWallpaperInfo> wallpapers = new ArrayList<MyWallpaperInfo>();
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			JSONObject wallpaper = arr.getJSONObject(i);
			String name = wallpaper.getString("name");
			String id = wallpaper.getString("id");
			String mid_pic = wallpaper.getString("mid_pic");
			String big_pic = wallpaper.getString("big_pic");
			DebugLog.log("image --- >" + big_pic + " " + mid_pic);
			String love = wallpaper.getString("love");
			MyWallpaperInfo wallpaperInfo = new MyWallpaperInfo();
			wallpaperInfo.setBigImage(big_pic);
			wallpaperInfo.setId(id);
			wallpaperInfo.setLikeCount(love);
			wallpaperInfo.setMiddleImage(mid_pic);
			wallpaperInfo.setName(name);
			wallpapers.add(wallpaperInfo);
		}
		return wallpapers;
	}

	/**
	 * Appends to the given list rather than replacing it, so two calls with the same array add the
	 * same themes twice unless their files exist.
	 */
	public static final void parseThemes(JSONArray arr, List<ThemeInfo> list) throws JSONException {
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			ThemeInfo theme = new ThemeInfo();
			JSONObject jobj = arr.getJSONObject(i);

			String resourceId = jobj.getString("resourceId");
			String class_id = jobj.getString("class_id");
			String resourceName = jobj.getString("resourceName");
			String class_long = jobj.getString("class_long");
			String iconUrl = jobj.getString("iconUrl");
			String pic = jobj.getString("pic");
			String link_url = jobj.getString("link_url");
			String shotInfo = jobj.getString("shot_info");
			String fileSize = jobj.getString("file_size");
			String picColor = jobj.getString("pic_color");
			String themePicUrl = jobj.getString("theme_pic_url");
			String updateAt = jobj.getString("updateAt");
			JSONArray picArr = jobj.getJSONArray("picList");
			List<String> picList = new ArrayList<String>();
			int picLength = picArr.length();
			// Each picList entry needs both id and picUrl. The id is read and then discarded, but
			// a missing id still throws. Only the URL is kept, in array order.
			for (int j = 0; j < picLength; j++) {
				JSONObject picObj = picArr.getJSONObject(j);
				picObj.getString("id");
				String picUrl = picObj.getString("picUrl");
				picList.add(picUrl);
			}

			// The file name is resourceId followed directly by resourceName and .brt; for example,
			// id 12 and name Ocean give 12Ocean.brt in the themes download folder.
			final String filePath = resourceId + resourceName + ".brt";
			File themeFile = new File(Environment.getExternalStorageDirectory() + "/jalvaza_download/shangcheng/themes/" + filePath);
			// A theme whose file is already there is not added. All of its fields have been read
			// first, so a malformed entry throws even when its file exists.
			if (!themeFile.exists()) {
				theme.setTitle(resourceName);
				theme.setThemeInfo(shotInfo);
				theme.setPicColor(picColor);
				theme.setThemePicUrl(themePicUrl);
				theme.setFileSize(fileSize);
				theme.setResourceId(resourceId);
				theme.setClass_id(class_id);
				theme.setClass_long(class_long);
				theme.setIconUrl(iconUrl);
				theme.setPic(pic);
				theme.setLink_url(link_url);
				theme.setPicList(picList);
				theme.setDate(updateAt);

				list.add(theme);
			}
		}
	}

	/**
	 * total and classId are kept as strings exactly as they appear in the JSON, and one
	 * ThemeClassInfo is appended per element.
	 */
	public static final void parseThemeClasses(JSONArray arr, List<ThemeClassInfo> list) throws JSONException {
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			ThemeClassInfo themeClass = new ThemeClassInfo();
			JSONObject jobj = arr.getJSONObject(i);
			String background_pic = jobj.getString("background_pic");
			String total = jobj.getString("total");
			String classId = jobj.getString("classId");
			String className = jobj.getString("className");
			themeClass.setBackgroundPic(background_pic);
			themeClass.setClassId(classId);
			themeClass.setClassName(className);
			themeClass.setTotal(total);

			list.add(themeClass);
		}
	}

	/**
	 * Each category needs title, info and a nested array under the key wallaper. That array is
	 * parsed with parseWallpapers and attached to the category.
	 */
	public static final void parseWallpaperCategories(JSONArray arr, List<WallpaperCategory> list) throws JSONException {
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			WallpaperCategory category = new WallpaperCategory();

			JSONObject jobj = arr.getJSONObject(i);
			String title = jobj.getString("title");
			String info = jobj.getString("info");
			JSONArray wallaperArray = jobj.getJSONArray("wallaper");
			List<MyWallpaperInfo> wallpapers = parseWallpapers(wallaperArray);
			category.setTitle(title);
			category.setInfo(info);
			category.setWallpapers(wallpapers);
			list.add(category);
		}
	}

	/**
	 * Fills WallpaperCategory objects from a class listing: className becomes the title, and no
	 * info or wallpapers are set.
	 */
	public static final void parseClassCategories(JSONArray arr, List<WallpaperCategory> list) throws JSONException {
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			WallpaperCategory category = new WallpaperCategory();

			JSONObject jobj = arr.getJSONObject(i);
			String backgroundPic = jobj.getString("background_pic");
			String classId = jobj.getString("classId");
			String className = jobj.getString("className");
			String picUrl = jobj.getString("picUrl");

			category.setBackgroundPic(backgroundPic);
			category.setTitle(className);
			category.setPicUrl(picUrl);
			category.setClassId(classId);
			list.add(category);

		}
	}

}
