/*
 * Reports a status flag for a package by posting the package name to the s5 endpoint. A reply
 * whose status is not 1, or any exception, counts as a failure and is retried after a wait.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class StatusReportTask implements LauncherTask {
	String packageName;
	int flag;

	public StatusReportTask(String packageName, int flag) {
		this.packageName = packageName;
		this.flag = flag;
	}

	/**
	 * Allows up to three retries, so at most four attempts in total. Each failure decrements this
	 * count before waiting 3000 ms and calling run again on the same thread.
	 */
	int retryCount = 3;
	Object lock = new Object();

	private void waitForRetry() throws InterruptedException {
		synchronized (lock) {
			// The wait lasts up to 3000 ms. run is re-entered while the lock is held, so each
			// nested retry deepens the call stack.
			lock.wait(3000);
			run();
		}
	}

	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject();
			json.put("packageName", packageName);

			String url = AppUrls.buildLauncherUrl("s5", "flag", String.valueOf(flag));
			HttpPost post = new HttpPost(url);
			StringEntity entity;
			entity = new StringEntity(json.toString(), "UTF-8");
			post.setEntity(entity);
			HttpResponse resp = HttpClientHelper.execute(post);
			String respBody;
			respBody = EntityUtils.toString(resp.getEntity());

			JSONObject respJSON = new JSONObject(respBody);
			int status = respJSON.getInt("status");
			if (status != 1) {
				if (retryCount > 0) {
					retryCount -= 1;
					// An interrupt during this wait is caught by the catch below, which counts it
					// as one more failure.
					waitForRetry();
				}
			}

		} catch (Exception e) {
			if (retryCount > 0) {
				retryCount -= 1;
				try {
					waitForRetry();
				} catch (InterruptedException ignore) {
				}
			}
		}
	}
}
