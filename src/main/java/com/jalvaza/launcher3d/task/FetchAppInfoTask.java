/*
 * Loads app details for the owning DownloadTask. It posts a JSON body with the package name and
 * screen size, then reads file size, summary, version and file URL from the reply's data object.
 * It stores version and URL on the DownloadTask and passes size and summary to ShowAppInfoUiTask
 * on the UI thread.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class FetchAppInfoTask implements Runnable {
	final DownloadTask owner;

	FetchAppInfoTask(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// The owner's fetching flag makes a run that starts while another is in progress return at
		// once.
		if (owner.fetching) {
			return;
		}

		owner.fetching = true;

		try {
			JSONObject json = new JSONObject();
			// org.json drops a key whose value is null, so the body carries no machine field.
			json.put("machine", null);
			json.put("screen", AppUrls.getScreenSize());
			json.put("packageName", owner.packageName);

			String url = AppUrls.buildLauncherUrl("app");
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(json.toString(), "UTF-8");
			post.setEntity(entity);

			System.out.println("get download app data:" + json.toString()
					+ " url=" + url);

			HttpResponse resp = HttpClientHelper.execute(post);
			String respBody = EntityUtils.toString(resp.getEntity());

			JSONObject respJSON = new JSONObject(respBody);
			JSONObject data = respJSON.getJSONObject("data");

			String size = data.getString("fileSize");
			String desc = data.getString("summary");
			owner.version = data.getString("version");
			owner.downloadUrl = data.getString("fileUrl");

			owner.launcher.runOnUiThread(new ShowAppInfoUiTask(this, size, desc));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The flag is cleared on both success and failure so a later enqueue can fetch again;
			// a failure leaves the dialog without details.
			owner.fetching = false;
		}
	}
}
