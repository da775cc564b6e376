/*
 * Shows a chooser list that merges installed activities matching a query intent with promoted apps
 * that are not yet installed, and lets the user open or download one. setupAppList resolves the
 * intent, builds placeholder entries for missing ad packages, then hands the merged list to
 * showResolveInfos. That method attaches AppListAdapter and AppItemClickListener, and both read
 * resolveInfos, iconCache, intent and checked directly from this dialog. Picking a missing app
 * goes through startInstall and installOrDownload, which either install an apk already saved in
 * the download folder or, when online, start the download service.
 */
package com.jalvaza.launcher3d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.launcher3d.AdInfo;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppChooserDialog extends Dialog implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	ListView listView;
	Context context;
	/**
	 * Ad icons keyed by package name; AppListAdapter shows these before it asks PackageManager for
	 * an icon.
	 */
	HashMap<String, Bitmap> iconCache = new HashMap<String, Bitmap>();
	TextView summaryView;
	CheckBox checkBox;
	Bitmap defaultIcon;
	/**
	 * Current rows, with ad placeholders first; set by showResolveInfos and indexed by list
	 * position in the adapter and the click listener.
	 */
	List<ResolveInfo> resolveInfos;
	/**
	 * Mirrors the checkbox; when true, the click listener saves the picked package as the default
	 * browser or camera.
	 */
	boolean checked;
	/**
	 * Query intent from setupAppList; the click listener sets the chosen package on it and may
	 * launch it.
	 */
	Intent intent;

	/**
	 * Set and cleared by DialogServiceConnection.
	 */
	public DownloadService downloadService;
	private String pendingPackageName;
	private Button actionButton;
	private ServiceConnection serviceConnection = new DialogServiceConnection(
			this);

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.ad_dialog, null);
		listView = (ListView) layout.findViewById(R.id.ad_dialog_grid);
		summaryView = (TextView) layout.findViewById(R.id.summary);
		actionButton = new Button(context);
		actionButton.setOnClickListener(new ButtonClickListener(this));
		checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
		// The checkbox is reset before its listener is attached, so no change callback fires
		// during setup.
		checkBox.setChecked(false);
		checkBox.setOnCheckedChangeListener(this);
		setContentView(layout);
	}

	public AppChooserDialog(Context context) {
		this(context, R.style.DownloadAppDialog);
	}

	public AppChooserDialog(Context context, int theme) {
		super(context, theme);
		// context is stored before initViews because inflation and the button both need it.
		this.context = context;
		setCanceledOnTouchOutside(true);
		initViews();
	}

	/**
	 * Builds a download intent whose file name is the title plus .apk and whose icon is decoded
	 * from iconId as a drawable resource. For ad rows, iconId is the ad's adIndex carried in
	 * activityInfo.icon.
	 */
	final void startInstall(String packageName, String title,
			String packageUrl, int iconId) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				iconId);
		Intent intent = Launcher.getInstance().createDownloadIntent(packageUrl, title + ".apk",
				packageName, icon, 0);
		installOrDownload(intent);
	}

	/**
	 * Uses the same path rule as installOrDownload: the file_name extra, with .apk appended if
	 * missing, under jalvaza_download/shangcheng/soft on external storage. Both "Foo" and
	 * "Foo.apk" check soft/Foo.apk.
	 */
	boolean isApkDownloaded(Intent intent) {
		String fileName = intent.getStringExtra("file_name");
		if (!fileName.endsWith(".apk")) {
			fileName = fileName + ".apk";
		}

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jalvaza_download/shangcheng/soft/"
				+ fileName;
		File apkFile = new File(path);

		return apkFile.exists();
	}

	private void installOrDownload(Intent intent) {
		String fileName = intent.getStringExtra("file_name");

		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jalvaza_download/shangcheng/soft/");
		if (!fileName.endsWith(".apk")) {
			fileName = fileName + ".apk";
		}
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jalvaza_download/shangcheng/soft/"
				+ fileName;
		File apkFile = new File(path);
		System.out.println("install path --- >" + apkFile.getPath() + " "
				+ apkFile.exists());

		// An existing apk is installed at once without a network check; otherwise nothing happens
		// unless a connection is available.
		if (apkFile.exists()) {
			LauncherUtils.installApk(context, apkFile);
		} else {
			if (HttpConnectionStatus.getStatus().isAvailable()) {
				if (folder.exists()) {
					// Remove stale downloads of the same apk, keeping partial ones
					File[] oldFiles = folder.listFiles();
					// Strips the 4-character ".apk" suffix, so "Foo.apk" becomes "Foo". Any file
					// whose name is "Foo" plus one extension is then deleted, unless it ends in ".tmp".
					String filterName = fileName.substring(0,
							fileName.length() - 4);
					for (int i = 0; oldFiles != null && i < oldFiles.length; i++) {
						if (oldFiles[i].exists()) {
							String path1 = oldFiles[i].getName();
							// dot > 0 skips names with no dot or with only a leading dot.
							int dot = path1.lastIndexOf('.');
							if (dot > 0 && path1.substring(0, dot).equals(filterName)
									&& !path1.endsWith(".tmp")) {
								oldFiles[i].delete();
							}
						}
					}
				}

				Launcher.getInstance().showToast("正在下载...");
				// The download intent itself is what gets passed to startService.
				context.startService(intent);
			}
		}
	}

	/**
	 * Returns early without a context; otherwise it builds the rows and shows them.
	 */
	public void setupAppList(Intent queryIntent, AdInfo[] ads) {
		if (context == null) {
			return;
		}

		this.intent = queryIntent;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> results = pm.queryIntentActivities(queryIntent,
				PackageManager.MATCH_DEFAULT_ONLY
						| PackageManager.GET_RESOLVED_FILTER);

		if (results != null) {
			int count = results.size();
			if (count > 0) {
				// Keep only the entries matching the first one's priority and default flag
				ResolveInfo maxRi = results.get(0);
				for (int i = 1; i < count; i++) {
					ResolveInfo ri = results.get(i);
					// At the first mismatch, that entry and every later one are removed, so
					// priorities [5,5,0,5] keep only the first two. count shrinks, which ends the
					// outer loop.
					if (maxRi.priority != ri.priority
							|| maxRi.isDefault != ri.isDefault) {
						while (i < count) {
							results.remove(i);
							count--;
						}
					}
				}
			}
		}

		List<ResolveInfo> infos = new ArrayList<ResolveInfo>();

		for (int i = 0; i < ads.length; i++) {
			AdInfo adInfo = ads[i];
			int adType = adInfo.adType;
			// The extra is overwritten for each ad, so the last ad's type is the ad_type the click
			// listener reads.
			intent.putExtra("ad_type", adType);
			String packageName = adInfo.packageName;
			if (packageName != null) {
				boolean isInstalled = false;
				// An ad counts as installed if any resolved activity shares its package; installed
				// ads add no extra row.
				for (int j = 0; j < results.size(); j++) {
					ResolveInfo info = results.get(j);
					System.out.println("isInstalled --- >" + isInstalled + " "
							+ packageName + " " + info.activityInfo.packageName);
					if (info.activityInfo.packageName.equals(packageName)) {
						isInstalled = true;
					}
				}
				if (!isInstalled) {
					pendingPackageName = packageName;
					ResolveInfo info = new ResolveInfo();

					// ActivityInfo fields carry ad data: name holds the title, icon the adIndex
					// and targetActivity the download URL. AppListAdapter and AppItemClickListener
					// read them back.
					ActivityInfo info1 = new ActivityInfo();
					info1.packageName = packageName;
					info1.name = adInfo.name;
					info1.icon = adInfo.adIndex;
					info1.targetActivity = adInfo.url;
					info.activityInfo = info1;
					// Recycled bitmaps are not cached, leaving the adapter to use its other icon
					// sources.
					if (adInfo.icon != null && !adInfo.icon.isRecycled()) {
						iconCache.put(packageName, adInfo.icon);
					}
					infos.add(info);
				}
			}
		}
		// Ad placeholders come before the resolved activities in the final order.
		infos.addAll(results);
		this.showResolveInfos(infos);
	}

	/**
	 * A new adapter and click listener are attached on each call, so a later call replaces the
	 * whole list.
	 */
	public void showResolveInfos(List<ResolveInfo> results) {
		System.out.println("camera infos --- >" + results.size());
		this.resolveInfos = results;

		listView.setAdapter(new AppListAdapter(this));
		listView.setOnItemClickListener(new AppItemClickListener(this));
	}

	/**
	 * Checking shows the summary and sets checked; unchecking hides it with GONE, so it takes no
	 * space.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println("is checked --- >" + isChecked);
		if (isChecked) {
			summaryView.setVisibility(View.VISIBLE);
			checked = true;
		} else {
			summaryView.setVisibility(View.GONE);
			checked = false;
		}
	}
}
