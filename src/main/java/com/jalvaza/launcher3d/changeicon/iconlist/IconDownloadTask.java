/*
 * Fetches one page of icons for a package: run builds a JSON request with the package name, page
 * number and page size, posts it as UTF-8 to the URL that AppUrls builds, and hands the reply's
 * "list" array to the OnIconsLoadedListener. setPage lets the same task be run again for another
 * page; the listener must be set before run to receive anything.
 */
package com.jalvaza.launcher3d.changeicon.iconlist;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.task.LauncherTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IconDownloadTask implements LauncherTask {
	
	private String packageName;
	
	private int page;
	
	private int pageSize;
	
	private OnIconsLoadedListener listener;
	
	public IconDownloadTask(String packageName, int page, int pageSize) {
		this.packageName = packageName;
		this.page = page;
		this.pageSize = pageSize;
	}
	
	public void setPage(int page) {
		this.page = page;
	}

	public void setListener(OnIconsLoadedListener listener) {
		this.listener = listener;
	}



	@Override
	public void run() {
		try {
			System.out.println("page --- >"+page);
			String url = AppUrls.buildLauncherUrl("zmicolist");
			HttpPost post = new HttpPost(url);
			// For page 2 and page size 20 the body is {"package_name": packageName, "page": 2,
			// "count": 20}.
			JSONObject jObj = new JSONObject();
			jObj.put("package_name", packageName);
			jObj.put("page", page);
			jObj.put("count", pageSize);
			StringEntity entity = new StringEntity(jObj.toString(),"UTF-8");
			
			post.setEntity(entity);
			HttpResponse response = HttpClientHelper.execute(post);
			HttpEntity he = response.getEntity();
			String result = EntityUtils.toString(he,"UTF-8");
			JSONObject retObj = new JSONObject(result);
			// getJSONArray throws when the reply has no "list" array, which lands in the catch
			// below without calling the listener.
			JSONArray ret = retObj.getJSONArray("list");
			if (listener != null) {
				listener.onLoaded(ret);
			}
		
			
		} catch (Exception e) {
			// Every failure is only printed; the listener is not told and nothing is retried.
			e.printStackTrace();
		}
	}

}
