/*
 * Posts {"packageName": name} as a UTF-8 JSON body to the install-success URL given by Statistics.
 * The response body is read but not used, and every failure is swallowed, so the caller never sees
 * an error.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.example.floatwindow.receiver.Statistics;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PackageReportTask implements LauncherTask {
	private String packageName;

	public PackageReportTask(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			String url = Statistics.getInstallSuccessUrl();

			JSONObject jsonSend = new JSONObject();
			jsonSend.put("packageName", packageName);

			HttpPost httpRequest = new HttpPost(url);
			StringEntity se;

			se = new StringEntity(jsonSend.toString(), "UTF-8");

			httpRequest.setEntity(se);
			String str = EntityUtils.toString(HttpClientHelper.execute(
					httpRequest).getEntity());
		} catch (Exception e) {
		}
	}
}
