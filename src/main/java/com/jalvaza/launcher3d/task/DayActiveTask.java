/*
 * Sends a daily-active report with device model, brand, screen size and the current theme's
 * package, author and name, at most once per stale period as judged by LauncherPrefs. The class
 * can be triggered as a broadcast receiver, which reposts itself onto the launcher handler, or run
 * directly as a task. When the response has status 1, it marks the day active, logs the time and
 * chains a ChannelUpdateTask, which in turn leads to the version check. The static sending flag
 * and lock keep runs from overlapping.
 */
package com.jalvaza.launcher3d.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
 * 日常活跃用户统计
 */
public class DayActiveTask extends BroadcastReceiver implements LauncherTask {

	/**
	 * Public and static; held for the whole request-building and network round trip.
	 */
	public static final Object lock = new Object();

	/**
	 * Set before the upload and cleared in finally, so an exception during the request still lets
	 * the next run proceed.
	 */
	static boolean sending = false;

	private Context context;

	public DayActiveTask() {
	}

	public DayActiveTask(Context context) {
		this.context = context;
	}

	/**
	 * Receiver entry point: keeps the delivered context for run() and hands the work to the
	 * launcher's handler; if no launcher instance exists, the broadcast is dropped.
	 */
	public void onReceive(Context context, Intent arg1) {
		if (context == null) {
			return;
		}
		this.context = context;

		if (Launcher.getInstance() != null) {
			Launcher.getInstance().getHandler().post(this);
		}
	}

	public void run() {
		if (sending) {
			return;
		}
		JSONObject __jsonSend = null;
		JSONObject __jsonReceive = null;
		// Instances built with the no-arg constructor and run outside onReceive have no context,
		// so the launcher itself is used.
		if (context == null){
			context = Launcher.getInstance();
		}
		if (context != null) {
			// Nothing is sent unless the recorded day-active mark is stale; this check is skipped
			// when no context could be found.
			if (!LauncherPrefs.isDayActiveStale(context)) {
				return;
			}
		}
		sending = true;
		if (Launcher.getInstance() != null
				&& Launcher.getInstance().getLauncherUi() != null) {
			Launcher.getInstance().getLauncherUi()
					.postSpriteFilter(new RefreshViewVisitor(this));
		}
		synchronized (lock) {
			try {
				__jsonSend = new JSONObject();
				__jsonSend.put("model", AppUrls.getModel());
				__jsonSend.put("brands", AppUrls.getBrand());
				__jsonSend.put("screen", AppUrls.getScreenSize());

				String themePkg = LauncherPrefs.getCurrentTheme(context);
				String themeAuthor = null;
				String themeName = null;
				ApplicationInfo info = null;
				PackageManager pm = context.getPackageManager();
				// Looks the theme up as an installed package; a missing package or null name
				// throws here and leaves info null.
				try {
					info = pm.getApplicationInfo(themePkg,
							PackageManager.GET_ACTIVITIES);
				} catch (Exception e) {
				}
				// When the theme is not installed, its resources are read from the APK file path
				// stored in preferences, still looking identifiers up under themePkg as the
				// package name.
				if (info == null) {
					String file = LauncherPrefs
							.getCurrentThemeFile(context);
					if(file != null) {
						ApplicationInfo info2 = LauncherUtils.parseApplicationInfo(file, context);
						Resources res = LauncherUtils.getResourcesFromApk(file,
								context);
						if (info2 != null) {
							// getIdentifier returns 0 for a missing resource, so author or name
							// stays null instead of throwing.
							int theme_author = res.getIdentifier(
									"theme_author", "string", themePkg);
							int app_name = res.getIdentifier("app_name",
									"string", themePkg);
	
							themeAuthor = theme_author > 0 ? res
									.getString(theme_author) : null;
							themeName = app_name > 0 ? res.getString(app_name)
									: null;
	
						}
					}
				} else {
					// Installed theme: a package context exposes its resources for the same
					// theme_author and app_name lookup.
					Context mContext = context.createPackageContext(
							themePkg, Context.CONTEXT_IGNORE_SECURITY);
					if (mContext != null) {
						Resources res = mContext.getResources();
	
						int theme_author = res.getIdentifier("theme_author",
								"string", themePkg);
						int app_name = res.getIdentifier("app_name", "string",
								themePkg);
	
						themeAuthor = theme_author > 0 ? res
								.getString(theme_author) : null;
						themeName = app_name > 0 ? res.getString(app_name)
								: null;
	
					}
				}
				// Without a theme package nothing is sent; the theme fields travel as URL
				// parameters while device data goes in the JSON body.
				if (themePkg != null) {
					String url = AppUrls.buildLauncherUrl(
							"s2",
							new String[] { "theme_pkg", themePkg,
									"theme_author", themeAuthor, "theme_name",
									themeName });
					HttpPost httpRequest = new HttpPost(url);
					StringEntity se = new StringEntity(
							__jsonSend.toString(), "UTF-8");
					httpRequest.setEntity(se);
					System.out.println("send active data:"
							+ __jsonSend.toString() + " url=" + url);
					String str = EntityUtils.toString(HttpClientHelper.execute(
							httpRequest).getEntity());
					System.out.println("活跃 str=" + str);
					__jsonReceive = new JSONObject(str);
	
					// Only status 1 marks the day active, so any other reply leaves the mark stale
					// and a later run sends again.
					if (__jsonReceive.getInt("status") == 1) {
						Launcher.getInstance().setFirstRunDone(false);
						LauncherPrefs.markDayActive(Launcher.getInstance());
						LauncherPrefs.logDayActiveTime(Launcher.getInstance());
						Launcher.getInstance().getHandler()
								.post(new ChannelUpdateTask(context));
					}
	
					// Runs after every completed request, whatever the status.
					LauncherPrefs.setScreenZeroRefreshed(context, false);
					LauncherPrefs.isScreenZeroIconResAdded(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sending = false;
			}
		}

	}
}
