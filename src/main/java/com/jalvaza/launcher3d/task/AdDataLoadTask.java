/*
 * Downloads the ad list as JSON and stores every camera and browser entry through
 * LauncherModel.saveAdInfo. The work is done in two passes over the same arrays. The first pass
 * saves each entry without an icon. The second pass fetches each icon and saves the entry again
 * with the bitmap.
 */
package com.jalvaza.launcher3d.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.AdInfo;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdDataLoadTask implements LauncherTask {

	private Context context;

	public AdDataLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// The request is a GET to the launcher endpoint built from "adclick". The body must be
			// a JSON object holding both a "camera" and a "browser" array; if either is missing,
			// an exception is thrown and the catch below ends the whole task.
			String url = AppUrls.buildLauncherUrl("adclick");
			HttpGet get = new HttpGet(url);
			HttpResponse resp = HttpClientHelper.execute(get);
			String respBody = EntityUtils.toString(resp.getEntity());

			JSONObject json = new JSONObject(respBody);

			// 获取广告数据
			JSONArray camaera = json.getJSONArray("camera");
			// The first pass stores every camera entry as adType 1 with no icon, so these records
			// exist before any icon download can fail.
			for (int i = 0; i < camaera.length(); i++) {
				JSONObject obj = camaera.getJSONObject(i);

				String packageName = obj.getString("packageName");
				String title = obj.getString("title");
				String downUrl = obj.getString("downUrl");

				AdInfo info = new AdInfo(packageName, title, downUrl, 0);
				info.adType = 1;

				LauncherModel.saveAdInfo(context, info);
			}

			// Browser entries are stored the same way, but as adType 0.
			JSONArray browser = json.getJSONArray("browser");
			for (int i = 0; i < browser.length(); i++) {
				JSONObject obj = browser.getJSONObject(i);

				String packageName = obj.getString("packageName");
				String title = obj.getString("title");
				String downUrl = obj.getString("downUrl");

				System.out.println("add to db --- >"+i+" "+title);
				
				AdInfo info = new AdInfo(packageName, title, downUrl, 0);
				info.adType = 0;

				LauncherModel.saveAdInfo(context, info);
			}

			// The second pass walks the same arrays again, downloads each icon from ico_url and
			// saves the entry a second time with the decoded bitmap. If an icon request throws,
			// the task stops there, and later entries keep only their icon-less record.
			for (int i = 0; i < camaera.length(); i++) {
				JSONObject obj = camaera.getJSONObject(i);

				String ico_url = obj.getString("ico_url");
				String title = obj.getString("title");
				String downUrl = obj.getString("downUrl");
				String packageName = obj.getString("packageName");

				AdInfo info = new AdInfo(packageName, title, downUrl, 0);
				info.adType = 1;

				if (ico_url != null) {
					HttpGet req = new HttpGet(ico_url);
					HttpResponse iconResp = HttpClientHelper.execute(req);
					byte[] iconData = EntityUtils.toByteArray(iconResp
							.getEntity());
					if (iconData != null) {
						// decodeByteArray returns null for bytes it cannot decode; the entry is
						// then saved with a null icon.
						Bitmap bitmap = BitmapFactory.decodeByteArray(iconData,
								0, iconData.length);
						info.icon = bitmap;
						LauncherModel.saveAdInfo(context, info);	
					}
				}
			}

			for (int i = 0; i < browser.length(); i++) {
				JSONObject obj = browser.getJSONObject(i);

				String ico_url = obj.getString("ico_url");
				String title = obj.getString("title");
				String downUrl = obj.getString("downUrl");
				String packageName = obj.getString("packageName");

				AdInfo info = new AdInfo(packageName, title, downUrl, 0);
				info.adType = 0;

				if (ico_url != null) {
					HttpGet req = new HttpGet(ico_url);
					HttpResponse iconResp = HttpClientHelper.execute(req);
					byte[] iconData = EntityUtils.toByteArray(iconResp
							.getEntity());
					if (iconData != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(iconData,
								0, iconData.length);
						info.icon = bitmap;
						LauncherModel.saveAdInfo(context, info);
					}
				}

			}
		} catch (Exception e) {
			// Any network or JSON failure is only printed; nothing is retried.
			e.printStackTrace();
		}
	}
}
