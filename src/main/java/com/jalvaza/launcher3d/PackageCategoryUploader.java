/*
 * Runnable that asks the server for categories of packages not yet in LauncherModel.packageIds and
 * stores the answers there and in usedIds. Unique package names are posted as JSON; packages the
 * reply omits get category 12. Any exception ends the run silently, keeping whatever was stored
 * before it.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class PackageCategoryUploader implements Runnable {

	PackageCategoryUploader(ArrayList items) {
		this.items = items;
	}

	final ArrayList items;

	@Override
	public void run() {
		try {
			JSONObject request = new JSONObject();
			HashSet pns = new HashSet<String>();

			JSONArray jsonData = new JSONArray();
			int count = items.size();
			for (int i = 0; i < count; i++) {
				// Each item is cast to AppInfo; another type throws and ends the run through the
				// catch below.
				AppInfo appInfo = (AppInfo) items.get(i);
				if (appInfo.componentName != null) {
					String packageName = appInfo.componentName.getPackageName();
					// A blank component package falls back to the package read from the item's
					// intent.
					if (packageName == null || packageName.trim().length() == 0) {
						packageName = ItemInfo.packageNameOf(appInfo.intent);
					}
					// Packages already categorized or already queued are skipped, so each name is
					// sent once.
					if (LauncherModel.packageIds.containsKey(packageName)) {
						continue;
					}
					if (pns.contains(packageName)) {
						continue;
					}
					pns.add(packageName);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("p", packageName);
					jsonData.put(jsonObject);
				}
			}

			// Body looks like {"all":1,"data":[{"p":"pkg"}]}.
			request.put("all", 1);
			request.put("data", jsonData);

			String url = AppUrls.buildCategoryPackageUrl();
			HttpPost httpPost = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
			httpPost.setEntity(stringEntity);

			HttpResponse httpResponse = HttpClientHelper.execute(httpPost);
			String responseText = EntityUtils.toString(httpResponse.getEntity());

			JSONObject response = new JSONObject(responseText);

			JSONArray datas = response.getJSONArray("data");

			int len = datas.length();

			for (int i = 0; i < len; i++) {
				JSONObject data = datas.getJSONObject(i);
				String pn = data.getString("p");
				// The category arrives as a string; a non-numeric value throws and skips the rest
				// of the reply.
				int category = Integer.parseInt(data.getString("c"));
				// Removing answered packages leaves pns holding only those the reply did not
				// mention.
				pns.remove(pn);
				LauncherModel.packageIds.put(pn, category);
				LauncherModel.usedIds.add(category);
			}

			// packages the server did not classify get category 12
			for (Object obj : pns) {
				String pn = (String) obj;
				LauncherModel.usedIds.add(12);
				LauncherModel.packageIds.put(pn, 12);
			}
		} catch (Exception e) {
			return;
		}
	}
}
