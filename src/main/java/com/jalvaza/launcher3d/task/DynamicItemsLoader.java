/*
 * Downloads a list of dynamic launcher items as JSON, fetches each item's icon, and turns each
 * entry into a DiskItemInfo that LauncherModel may store at the entry's position. For item types 1
 * and 2, an existing entry at the same position can be kept instead of being overwritten. When
 * every entry has been handled, an OuterPostTask is posted to the loader thread. A static flag
 * stops a second run from starting while one is in progress.
 */
package com.jalvaza.launcher3d.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.DiskItemInfo;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicItemsLoader implements LauncherTask {

	Launcher launcher;
	public static final Object LOCK = new Object();
	boolean refresh;
	/**
	 * Static, so it is shared by every instance. It is set when a run starts and cleared in the
	 * finally block, so a run that fails does not block later runs.
	 */
	static boolean running = false;

	public DynamicItemsLoader(Launcher launcher) {
		this.launcher = launcher;
	}

	public DynamicItemsLoader(Launcher launcher, boolean refresh) {
		this(launcher);
		this.refresh = refresh;
	}

	@Override
	public void run() {
		// A run that starts while another is in progress returns at once and loads nothing.
		if (!running) {
			running = true;
		} else {
			return;
		}
		InputStream in = null;
		try {

			String url = AppUrls.buildLauncherUrl("dynamic", new String[0]);
			HttpRequestBase httpRequestBase = new HttpGet(url);

			HttpResponse response = HttpClientHelper.execute(httpRequestBase);

			String result = EntityUtils.toString(response.getEntity());

			JSONObject object = new JSONObject(result);
			// The response must be an object with a "list" array. A missing key or field throws,
			// which ends the whole run. Items already saved stay saved, and OuterPostTask is not
			// posted.
			JSONArray list = object.getJSONArray("list");
			JSONObject element = null;
			for (int i = 0; i < list.length(); i++) {
				element = list.getJSONObject(i);
				String fileSize = element.getString("file_size");
				String packageName = element.getString("packageName");
				int type = element.getInt("type");
				int download_id = element.getInt("download_id");
				// The "weizhi" value is 1-based and is stored minus one, so 3 becomes index 2.
				int index = element.getInt("weizhi");
				String downloadUrl = element.getString("downUrl");

				String icoUrl = element.getString("icoUrl");
				String info = element.getString("info");
				String name = element.getString("name");
				HttpURLConnection conn;
				// On a mobile connection the icon is fetched through the proxy from LauncherUtils
				// when there is one. Otherwise it is fetched directly.
				if (HttpConnectionStatus.getStatus().isMobile()) {
					Proxy proxy = LauncherUtils.getProxy(launcher);
					if (proxy == null) {
						conn = (HttpURLConnection) new URL(icoUrl)
								.openConnection();
					} else {
						conn = (HttpURLConnection) new URL(icoUrl)
								.openConnection(proxy);
					}
				} else {
					conn = (HttpURLConnection) new URL(icoUrl).openConnection();
				}
				conn.setRequestMethod("GET");
				conn.setRequestProperty("User-Agent", "Nimbus Home");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(false);
				if (conn != null) {
					in = conn.getInputStream();
				}
				Bitmap icon = null;
				// Type 1 items never get a decoded icon, even when the stream opened, so they
				// always become shortcuts. Other types also become shortcuts if decoding returns
				// null.
				if (in != null && type != 1) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDensity = (int) LauncherApplication.getDensityDpi();
					icon = BitmapFactory.decodeStream(in, null, options);
				}
				if (in != null) {
					in.close();
				}
				conn.disconnect();
				DiskItemInfo diskItemInfo = new DiskItemInfo();
				diskItemInfo.index = index - 1;

				if (icon != null) {
					diskItemInfo.icon = icon;
					diskItemInfo.isShortcut = false;
				} else {
					diskItemInfo.isShortcut = true;

				}
				System.out.println("start_loading_ " + list.length() + " "
								+ type + " " + packageName + " "
								+ diskItemInfo.index);
				diskItemInfo.description = info;
				diskItemInfo.downloadId = download_id;
				diskItemInfo.downloadUrl = downloadUrl;
				diskItemInfo.packageName = packageName;
				diskItemInfo.size = fileSize;
				diskItemInfo.type = type;
				diskItemInfo.title = name;
				// keep the item already at this position when its app is installed
				if (type == 1) {
					// Looks up what is already stored for type 1 at this index. A non-shortcut
					// there whose package is installed is left alone, and anything else is
					// replaced.
					DiskItemInfo info2 = LauncherModel.loadDiskItem(launcher, 1,
									diskItemInfo.index);
					if (info2 != null
									&& !info2.isShortcut
									&& info2.packageName != null
									&& LauncherUtils.isPackageInstalled(launcher,
													info2.packageName)) {

					} else {
						LauncherModel.saveDiskItem(launcher, diskItemInfo);
					}
				} else if (type == 2) {
					// This mirrors type 1, but the existing entry is kept only when it is a
					// shortcut with an installed package.
					DiskItemInfo info2 = LauncherModel.loadDiskItem(launcher, 2,
									diskItemInfo.index);
					if (info2 != null
									&& info2.isShortcut
									&& info2.packageName != null
									&& LauncherUtils.isPackageInstalled(launcher,
													info2.packageName)) {
					} else {
						LauncherModel.saveDiskItem(launcher, diskItemInfo);
					}
				} else {

					// Any type other than 1 or 2 always overwrites the slot.
					LauncherModel.saveDiskItem(launcher, diskItemInfo);
				}
			}

			// This is reached only when every element parsed and every icon request succeeded.
			LauncherModel.runOnLoaderThread(new OuterPostTask(this));

		} catch (Exception e) {
			// Network, JSON and stream failures all land here. They are printed and swallowed, so
			// the caller sees no error.
			e.printStackTrace();
		} finally {

			running = false;
		}
	}

}
