/*
 * Downloads the recommendation list, keeps only entries whose package is not installed, and
 * exposes them through static fields shared by every instance. Each run clears the list, fills it
 * from the "list" array, and calls the listener's onFinished only when at least one entry was
 * added. A static loading flag makes a run that starts during another load return at once.
 */
package com.jalvaza.launcher3d.task;

import android.content.Context;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.activity.TimeAdCallback;
import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取推荐列表
 */
public class RecommendListTask implements LauncherTask {

	/**
	 * Reset both on success and in the catch, so a failed load does not block later runs.
	 */
	public static boolean loading = false;
	/**
	 * Cleared at the start of each run, so readers may see it empty or partly filled while a load
	 * is in progress.
	 */
	public static ArrayList<AppEntry> recommendations = new ArrayList<AppEntry>();
	/**
	 * True once at least one uninstalled app has been added; reset to false when a load fails.
	 */
	public static boolean hasNew = false;

	private Context context;
	private TimeAdCallback listener;

	/** The listener hears once the list holds apps that are not installed. */
	public RecommendListTask(Context context, TimeAdCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void run() {

		if (!loading) {
			loading = true;
		} else
			return;

		try {

			recommendations.clear();
			hasNew = false;

			String url = AppUrls.buildLauncherUrl("recommendlist");
			HttpGet httpRequest = new HttpGet(url);

			HttpResponse httpResponse = HttpClientHelper.execute(httpRequest);
			String str = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String packageName = item.getString("packageName");
				
				boolean installed = false;
				// Falls back to the launcher instance when the task was built without a context.
				if(context != null)
					installed = LauncherUtils.isPackageInstalled(context, packageName);
				else
					installed = LauncherUtils.isPackageInstalled(Launcher.getInstance(), packageName);
				
				if (installed) {
					continue;
				}

				// These fields are read with getInt/getString, so a missing or mistyped one throws
				// and ends the whole load, although only name, downUrl, icoUrl, type and
				// packageName go into the entry.
				int id = item.getInt("id");
				int class_id = item.getInt("class_id");
				String file_size = item.getString("file_size"); 
				
				int order = item.getInt("order");
				int status = item.getInt("status");
				int download_id = item.getInt("download_id");
				String item_url = item.getString("icoUrl");
				String url_downlink = item.getString("downUrl");
				String item_name = item.getString("name");
				int item_type = item.getInt("type");
				AppEntry ent = new AppEntry(item_name, url_downlink, null,
						item_url, item_type, packageName);
				recommendations.add(ent);
				hasNew = true;
			}
			loading = false;
			if (hasNew && listener != null) {
				listener.onFinished();
			}

		} catch (Exception e) {
			// Entries added before the failure remain in the list, but hasNew is false and the
			// listener is not called.
			hasNew = false;
			e.printStackTrace();
			loading = false;
			System.out.println("recommendlist str --- >"+e.toString());
		}

	}

}
