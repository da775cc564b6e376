/*
 * Fetches the update-channel payload from the launcher server and stores it in preferences when it
 * differs from the stored value. It then always queues a VersionCheckTask on the launcher's
 * handler, whether the fetch succeeded or threw. A static checking flag makes overlapping runs
 * return early, and both paths clear it before the version check is posted.
 */
package com.jalvaza.launcher3d.task;

import android.content.Context;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.activity.FirstRunManager;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 渠道更新
 */
public class ChannelUpdateTask implements LauncherTask {

	private Context context;
	/**
	 * Static, so it is shared by every instance: a run that starts while another is still fetching
	 * returns without doing anything.
	 */
	private static boolean checking = false;

	public ChannelUpdateTask(Context context) {
		this.context = context;
	}

	/**
	 * Passes the first-run guide-page flag as VersionCheckTask's silent argument, so while the
	 * guide page is showing the check runs without popping an update dialog.
	 */
	private void showFirstRunDialog() {
		boolean isShow = Launcher
				.getInstance()
				.getSharedPreferences("firstrun_preferences",
						Context.MODE_PRIVATE)
				.getBoolean(FirstRunManager.GUIDEPAGE_SHOWING_FLAG, false);
        Launcher.getInstance().getHandler().post(new VersionCheckTask(Launcher.getInstance(), isShow));

	}

	@Override
	public void run() {

		if (checking) {
			return;
		}
		
		checking = true;
		
		try {
			String url = AppUrls.buildLauncherUrl("upchannel");
			HttpGet httpRequest = new HttpGet(url);

			HttpResponse httpResponse = HttpClientHelper.execute(httpRequest);
			String str = EntityUtils.toString(httpResponse.getEntity());
			if (str != null) {
				String old = LauncherPrefs.getCurrentUpdateChannel(context);
				// The server string is stored verbatim; VersionCheckTask later parses it as JSON
				// holding a "list" array of package names.
				if (str.equals(old)) {
					checking = false;
				}else{
					LauncherPrefs.setCurrentUpdateChannel(context,str);
				}
			}
			
			checking = false;
			showFirstRunDialog();
		} catch (Exception e) {
			checking = false;
			showFirstRunDialog() ;
		}

	}
}
