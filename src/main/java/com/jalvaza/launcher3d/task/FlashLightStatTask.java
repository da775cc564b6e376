/*
 * Sends a one-off GET to the statflashlight endpoint with the device IMEI and prints the reply.
 * Failures are silently dropped and never retried.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class FlashLightStatTask implements LauncherTask {
	@Override
	public void run() {
		try {
			String url = AppUrls.buildLauncherUrl("statflashlight", new String[]{"imei", AppUrls.getImei()});
			
			HttpGet get = new HttpGet(url);
			HttpResponse resp = HttpClientHelper.execute(get);
			String respBody = EntityUtils.toString(resp.getEntity());
			
			System.out.println("flash light task --- >"+respBody);
 		} catch (Exception e) {
		}

	}
}
