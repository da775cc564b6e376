/*
 * Asks the server for the download details of app.packageName with a JSON POST, stores the
 * returned file URL in app.sourcePath, and hands the size and summary to the UI thread through
 * ShowDownloadInfoRunnable. Any failure is only printed, leaving sourcePath unset and the dialog
 * as it was.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//获得下载数据
class FetchDownloadInfoRunnable implements Runnable {

	final ChangeableStartApp app;

	FetchDownloadInfoRunnable(ChangeableStartApp app) {
		this.app = app;
	}

	public void run() {

		try {
			// 向服务器请求数据
			JSONObject requestObj = new JSONObject();

			// org.json drops a key put with a null value, so the body carries only screen and
			// packageName.
			requestObj.put("machine", null);
			requestObj.put("screen", AppUrls.getScreenSize());
			requestObj.put("packageName", app.packageName);

			String httpUrl = AppUrls.buildLauncherUrl("app");
			HttpPost httpRequest = new HttpPost(httpUrl);
			httpRequest.setEntity(new StringEntity(requestObj.toString(), "UTF-8"));

			System.out.println("dismiss the dialog --- > " + requestObj.toString() + "url ---》"
					+ httpUrl);

			// 取得HTTP response
			HttpResponse httpResponse = HttpClientHelper.execute(httpRequest);
			// The reply must look like {"data":{...}}; a missing object or field throws and skips
			// the rest.
			String string = EntityUtils.toString(httpResponse.getEntity());
			JSONObject obj = new JSONObject(string);
			JSONObject data = obj.getJSONObject("data");

			String fileSize = data.getString("fileSize");
			String summary = data.getString("summary");
			// The version value is discarded, but a reply without it still throws here, before
			// sourcePath is set.
			data.getString("version");
			// Written on this worker thread and read by DownloadClickListener on the UI thread.
			app.sourcePath = data.getString("fileUrl");
			System.out.println("dismiss the dialog --- > " + data.toString());
			app.launcher.runOnUiThread(new ShowDownloadInfoRunnable(
					FetchDownloadInfoRunnable.this, fileSize, summary));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
