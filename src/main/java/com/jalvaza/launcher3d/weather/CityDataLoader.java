/*
 * Lazily parses the city asset into a static JSON object and derives a static map from city name
 * to weather id. getCityData and getWeatherIds trigger loading on first use, and the loaded flags
 * keep later calls from reading the asset or rebuilding the map again. Both caches live for the
 * process and are shared by every caller.
 */
package com.jalvaza.launcher3d.weather;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataLoader {
	private static boolean cityLoaded = false;
	private static JSONObject cityData;
	
	/**
	 * Reads the whole asset in 100-char chunks into one string, then parses it; any error is
	 * swallowed, leaving cityLoaded false so the next call retries.
	 */
	public static void readCityFile(Context ctx) {
		try {
			InputStream data = ctx.getAssets().open("newcity.txt");
			StringBuffer buffer = new StringBuffer(); 
			BufferedReader reader = new BufferedReader(new InputStreamReader(data));
			char[] buf = new char[100]; 
			int count;
			while ((count = reader.read(buf, 0, buf.length)) != -1) {
				buffer.append(buf, 0, count);
			}
			cityData = new JSONObject(buffer.toString());
			// Set only after a successful parse, so a failed read is never cached.
			cityLoaded = true;
		} catch (Exception ex) {
		}
	}
	
	private static HashMap<String, String> weatherIds;
	private static boolean weatherLoaded = false;
	/**
	 * Rebuilds the map on each call; if the file could not be parsed, cityData is null, the catch
	 * fires and an empty map is kept with weatherLoaded still false.
	 */
	public static void loadWeatherIds(Context ctx) {
		if (!cityLoaded) {
			readCityFile(ctx);
		}
		
		weatherIds = new HashMap<String, String>();
		try {
			JSONArray provArray = cityData.getJSONArray("citylist");
			for (int i = 0; i < provArray.length(); i++) {
				JSONObject prov = provArray.getJSONObject(i);
				String provName = prov.getString("n");
				JSONArray cityArray = prov.getJSONArray("list");
				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject cities = cityArray.getJSONObject(j);
					cities.getString("n");
					JSONArray countyArray = cities.getJSONArray("list");
					for (int k = 0; k < countyArray.length(); k++) {
						JSONObject cityInfo = countyArray.getJSONObject(k);
						cityInfo.getString("id");
						String cityWId = cityInfo.getString("wid");//城市天气id
						String cityName = cityInfo.getString("n");
						String searchName = cityName +"-"+ provName;//搜索名称：如 石家庄-河北
						// Same key scheme as ChooseCityActivity, so a repeated city name keeps its
						// last id.
						weatherIds.put(cityName, cityWId);
					}
				}
			}
			// Reached only when every entry parsed, so a partial map is rebuilt on the next
			// request.
			weatherLoaded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * May return an empty map when loading failed; never null once called.
	 */
	public static HashMap<String, String> getWeatherIds(Context ctx) {
		if (!weatherLoaded) {
			loadWeatherIds(ctx);
		}
		return weatherIds;
	}
	
	/**
	 * Returns null when the asset could not be read or parsed.
	 */
	public static JSONObject getCityData(Context ctx) {
		if (!cityLoaded) {
			readCityFile(ctx);
		}
		
		return cityData;
	}
	
}
