/*
 * Posts a package name as a UTF-8 JSON body to the disk-download URL given by Statistics, with
 * is_wifi=1 appended. The response is discarded and every failure is swallowed.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.example.floatwindow.receiver.Statistics;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SilentDownloadTask implements LauncherTask {
	private String packageName;

	public SilentDownloadTask(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			String url = Statistics.getDiskDownloadUrl();
			// Always appended; this task does not itself check the network type.
			url += "&is_wifi=1";
			JSONObject jsonSend = new JSONObject();
			jsonSend.put("packageName", packageName);
			
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se;

			se = new StringEntity(jsonSend.toString(), "UTF-8");

			httpRequest.setEntity(se);
			String str = EntityUtils.toString(HttpClientHelper.execute(
					httpRequest).getEntity());
			System.out.println("send silent download success --- > "+url);
		} catch (Exception e) {
		}
	}
}
