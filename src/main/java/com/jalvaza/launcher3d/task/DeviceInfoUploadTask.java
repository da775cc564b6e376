/*
 * Sends device screen size, brand, model and a device info string to the s1 endpoint with an
 * is_update flag and, when one can be found, a wallpaper channel id read from another installed
 * package's resources. When the response's data has status "success", it marks the launcher
 * activated, records the current version and queues AdDataLoadTask on the launcher handler. A
 * static running flag keeps runs from overlapping and is cleared in finally.
 */
package com.jalvaza.launcher3d.task;

import android.content.res.Resources;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.util.LauncherUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 发送设备统计信息，主要是机型等
 */
public class DeviceInfoUploadTask implements LauncherTask {
	static boolean running = false;
	/**
	 * Sent as is_update=1 or 0; the no-arg constructor leaves it false.
	 */
	private boolean isUpdate;
	
	public DeviceInfoUploadTask() {
		
	}

	public DeviceInfoUploadTask(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void run() {
		if(running) return;
		running = true;
		String url = ""; 

		JSONObject jsonSend = new JSONObject();
		JSONObject jsonReceive = null;
		try {
			jsonSend.put("screen", AppUrls.getScreenSize());
			jsonSend.put("brands", AppUrls.getBrand());
			jsonSend.put("model", AppUrls.getModel());
			jsonSend.put("idawb", LauncherUtils.deviceInfoString);
			System.out.println("send js--->"+jsonSend.toString());
			Launcher ctx = Launcher.getInstance();
			String themePkg = LauncherPrefs.getCurrentTheme(Launcher.getInstance());
			String chanelId = null;
			// The channel id is read only when a theme other than that fixed package is set and
			// the picture-store package is installed.
			if(themePkg != null && !themePkg.equals("com.show.launcher2")
					&& LauncherUtils.isPackageInstalled(ctx, "com.jalvaza.picturestore")){
				Resources res = ctx.createPackageContext("com.jalvaza.picturestore", 0).getResources();

				// A missing resource gives identifier 0, which leaves chanelId null so pic_channel
				// is left off the URL.
				int wallpaper_channel_id_identifier = res.getIdentifier(
						"show_wallpaper_channel_id",
						"string", "com.jalvaza.picturestore");
				chanelId = wallpaper_channel_id_identifier > 0 ? res
						.getString(wallpaper_channel_id_identifier) : null;
			}
			// Example: with isUpdate true and channel "7", the URL ends in
			// "&is_update=1&pic_channel=7"; with no channel it ends in "&is_update=1".
			if(chanelId != null)
				url = AppUrls.buildLauncherUrl("s1") + "&is_update=" + (isUpdate ? 1 : 0) + "&pic_channel=" + chanelId;
			else
				url = AppUrls.buildLauncherUrl("s1") + "&is_update=" + (isUpdate ? 1 : 0);
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se;

			se = new StringEntity(jsonSend.toString(), "UTF-8");

			httpRequest.setEntity(se);
			String str = EntityUtils.toString(HttpClientHelper.execute(httpRequest)
					.getEntity());

			jsonReceive = new JSONObject(str);
			// getJSONObject throws when "data" is absent, so that reply goes to the catch and
			// nothing is marked.
			jsonReceive = jsonReceive.getJSONObject("data");
			if(jsonReceive != null){
				if ("success".equals(jsonReceive.getString("status"))) {					
				
					LauncherPrefs.markLauncherActived(Launcher.getInstance());
					Launcher.getInstance().getHandler().post(new AdDataLoadTask(ctx));
					LauncherPrefs.setLauncherActivedVersion(Launcher.getInstance(), AppUrls.getVersion());
				}
			}
		} catch (Exception e) {
			running = false;
			return ;
		} finally{
			running = false;
		}

	}

}
