/*
 * Reports an installed package and its source value to the statinstall endpoint as URL parameters;
 * the response is ignored and every failure is swallowed.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.client.methods.HttpPost;

public class InstallStatTask implements LauncherTask {

	private String packageName;
	private int source;
	
	public InstallStatTask(String packageName,int source){
		this.packageName = packageName;
		this.source = source;
	}
	@Override
	public void run() {
		try {
			// Example: package "a.b" with source 2 sends packageName=a.b and from=2.
			String url = AppUrls.buildLauncherUrl("statinstall",new String[]{"packageName",packageName,"from",String.valueOf(source)});
			HttpPost httpRequest = new HttpPost(url);
			HttpClientHelper.execute(httpRequest);
		} catch (Exception e) {
			e.toString();
		}

			
		
	}

}
