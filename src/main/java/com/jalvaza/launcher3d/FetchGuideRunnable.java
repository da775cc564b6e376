/*
 * Looks up suggested apps from the guide endpoint and offers the first one that is not installed
 * and whose image loads. The request carries the SDK level and the network kind. The reply is read
 * as a JSON array of objects with packageName, downUrl, name and addPic. For the chosen entry, a
 * download intent is kept in launcher.guideDownload and FirstRunManager shows the install prompt.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jalvaza.launcher3d.activity.FirstRunManager;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class FetchGuideRunnable implements Runnable {
	final Launcher launcher;
	final FirstRunManager firstRunManager;
	
	FetchGuideRunnable(Launcher launcher, FirstRunManager sgm) {
		this.launcher = launcher;
		this.firstRunManager = sgm;
	}
	
	@Override
	public void run() {
		try {

			// Any connection that is not mobile is reported as wifi.
			String networkType = "wifi";
			if (HttpConnectionStatus.getStatus().isMobile()) {
				networkType = "mobile";
			}

			String url = AppUrls.buildLauncherUrl("guide", new String[]{"sdk_vertion",
					String.valueOf(Build.VERSION.SDK_INT), "network", networkType});

			HttpGet getGuide = new HttpGet(url);
			HttpResponse reponse = HttpClientHelper.execute(getGuide);
			String result = EntityUtils.toString(reponse.getEntity());

			JSONArray ja = new JSONArray(result);

			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				String pkgName = obj.getString("packageName");
				boolean isInstall = LauncherUtils.isPackageInstalled(launcher, pkgName);

				if (!isInstall) {
					String url2 = obj.getString("downUrl");
					String name = obj.getString("name");
					String addPic = obj.getString("addPic");
					HttpURLConnection conn;

					// On mobile, the launcher's proxy is used when one is set. Otherwise, and on
					// every other network, a direct connection is opened.
					if (HttpConnectionStatus
							.getStatus().isMobile()) {
						if (LauncherUtils.getProxy(launcher) != null) {
							conn = (HttpURLConnection) new URL(addPic)
									.openConnection(LauncherUtils
											.getProxy(launcher));
						} else {
							conn = (HttpURLConnection) new URL(addPic)
									.openConnection();
						}
					} else {
						conn = (HttpURLConnection) new URL(addPic)
								.openConnection();
					}

					Bitmap bitmap = null;
					if (conn != null) {
						conn.setRequestMethod("GET");
						conn.setRequestProperty("User-Agent", "Example Home App");
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.setUseCaches(false);
						conn.setInstanceFollowRedirects(false);

						InputStream is = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
					}

					// If an image fails to decode, the loop moves on to the next entry. The first
					// success breaks the loop, so at most one prompt appears.
					if (bitmap != null) {
						launcher.guideDownload = launcher.createDownloadIntent(url2, name
								+ ".apk", pkgName, bitmap, 0);
						firstRunManager.showInstallPrompt(url2, bitmap, pkgName, name);
						break;
					}
				}

			}
		} catch (Exception e) {
			// Any exception from the request, the JSON parsing or the image fetch ends the whole
			// run after it is printed.
			System.out.println("exception --- >?" + e.toString());
		}
	}
}
