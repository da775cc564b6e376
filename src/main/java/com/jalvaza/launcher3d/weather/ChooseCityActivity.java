/*
 * Lets the user pick a city and returns it, with its weather id, as the activity result. onCreate
 * wires a search box, a grid of one city per province and a search-result list, then loadCityList
 * fills the shared lists and map from the parsed city data. The helper watcher, adapters and click
 * listeners read those package-private fields directly, so this activity is the single owner of
 * their state.
 */
package com.jalvaza.launcher3d.weather;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCityActivity extends Activity {
	EditText searchBox;
	GridView hotCityGrid;
	ListView searchList;
	HotCityAdapter hotCityAdapter;
	SearchResultAdapter searchAdapter;
	/**
	 * Grid labels: a fixed first entry, then one city per province.
	 */
	List<String> hotCityNames = new ArrayList<String>();
	/**
	 * Every "city-province" entry the search filters over; created in onCreate before loading.
	 */
	List<String> searchEntries; 
	List<String> matchedCities = new ArrayList<String>();
	/**
	 * City name to weather id; a repeated city name keeps the id of its last occurrence.
	 */
	HashMap<String, String> cityWeatherIds = new HashMap<String, String>();
	JSONObject cityJson;
	/**
	 * Walks province, city group and county levels of the JSON and fills hotCityNames,
	 * searchEntries and cityWeatherIds in one pass.
	 */
	private void loadCityList() {
		try {
			// Added before any parsing, so the grid always has this entry at position 0 even if
			// loading fails.
			hotCityNames.add("自动定位");
			cityJson = CityDataLoader.getCityData(this);
			JSONArray provArray = cityJson.getJSONArray("citylist");
			for (int i = 0; i < provArray.length(); i++) {
				JSONObject prov = provArray.getJSONObject(i);
				String provName = prov.getString("n");
				JSONArray cityArray = prov.getJSONArray("list");
				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject cities = cityArray.getJSONObject(j);
					// A missing key here or below throws, jumping to the catch and keeping only
					// the entries added so far.
					cities.getString("n");
					JSONArray countyArray = cities.getJSONArray("list");
					for (int k = 0; k < countyArray.length(); k++) {
						JSONObject cityInfo = countyArray.getJSONObject(k);
						cityInfo.getString("id");
						String areaId = cityInfo.getString("wid");//城市天气id
						String cityName = cityInfo.getString("n");
						String searchName = cityName +"-"+ provName;//搜索名称：如 石家庄-河北
						// the first city of each province's first group is shown in the grid
						if (k == 0 && j == 0) {
							hotCityNames.add(cityName);
						}
						
						searchEntries.add(searchName);
						System.out.println("put in city map --- >" + cityName + " " + areaId);
						cityWeatherIds.put(cityName, areaId);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		LauncherUtils.setWallpaperBackground(this);
		searchBox = (EditText) findViewById(R.id.et_city);
		searchBox.addTextChangedListener(new CityNameWatcher(this));
		hotCityAdapter = new HotCityAdapter(this);
		searchAdapter = new SearchResultAdapter(this);
		hotCityGrid = (GridView) findViewById(R.id.gv_city);
		hotCityGrid.setAdapter(hotCityAdapter);
		searchList = (ListView) findViewById(R.id.lv_city);
		searchList.setAdapter(searchAdapter);
		// Must come before loadCityList, which appends to this list.
		searchEntries = new ArrayList<String>();
		hotCityGrid.setOnItemClickListener(new HotCityClickListener(this));
		searchList.setOnItemClickListener(new SearchResultClickListener(this));
		
		// Runs on the UI thread, after the adapters are set, so the grid and list read the filled
		// lists when they draw.
		loadCityList();
	}
}
