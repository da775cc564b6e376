/*
 * Lists theme packages found as .brt files in a download folder on external storage, each shown by
 * its preview_1 drawable. initData creates an empty shared list and its adapter, then starts
 * ThemeLoadRunnable on a new thread. loadThemes reads each file's application info and resources
 * and builds a ThemeInfo for every theme that has a preview. It then posts
 * NotifyThemeAdapterRunnable, which appends the themes and refreshes the grid on the UI thread.
 */
package com.jalvaza.launcher3d.changeicon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Environment;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.adapter.ThemeAdapter;
import com.jalvaza.launcher3d.changeicon.listener.ThemeItemClickListener;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.PackageResourceLoader;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalThemeListInChangeIconFragment extends BaseFragment {
	
	ScrollUpdateGridView themeGrid;
	
	List<ThemeInfo> themes;
	
	ThemeAdapter themeAdapter;

	
	final void loadThemes() {
		// Start time for the elapsed milliseconds printed while themes are built.
		long s = System.currentTimeMillis();
		long offset = 0;
		List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/jalvaza_download/shangcheng/themes/");
		if (dir.exists() && dir.isDirectory()) {

			File[] files = dir.listFiles();
			// listFiles returns null on an I/O error, and the loop condition then ends the scan
			// without iterating.
			for (int i = 0; files != null && i < files.length; i++) {
				File vt = files[i];
				if (vt.getAbsolutePath().endsWith(".brt")) {
					// load this theme

					String ap = vt.getAbsolutePath();

					ApplicationInfo appInfo = PackageResourceLoader
							.loadApplicationInfo(ap, getActivity());

					String pkg = appInfo != null ? appInfo.packageName : null;

					Resources res = PackageResourceLoader.loadResources(ap,
							getActivity());

					// Files whose application info or resources fail to load are skipped.
					if (pkg == null || res == null) {
						continue;
					}

					// Zero when the theme has no preview_1 drawable; such themes are left out
					// below.
					int previewId = res.getIdentifier("preview_1", "drawable",
							pkg);

					// The title falls back from the label resource to the non-localized label,
					// then to the package name.
					String title = appInfo.labelRes != 0 ? res.getString(appInfo.labelRes)
							: appInfo.nonLocalizedLabel != null ? appInfo.nonLocalizedLabel.toString() : pkg;

					if (previewId > 0) {

						offset = System.currentTimeMillis() - s;
						System.out.println("start change icon 2 --- >" + offset);

						ThemeInfo themeInfo = new ThemeInfo();

						themeInfo.res = res;
						themeInfo.previewId = previewId;

						offset = System.currentTimeMillis() - s;
						System.out.println("start change icon 2 --- >" + offset);

						themeInfo.filePath = ap;
						themeInfo.title = title;
						themeInfo.pkg = pkg;
						themeInfo.sampleSize = 3;
						themes.add(themeInfo);
					}
				}
			}
		}

		// The scanned themes are added to the shared list, and the adapter notified, on the UI
		// thread, unless the user has left the screen meanwhile.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new NotifyThemeAdapterRunnable(this, themes));
		}
	}

	@Override
	protected void initViews() {
		themeGrid = (ScrollUpdateGridView)findView(R.id.icon_grid1);
	}
	
	@Override
	protected void initData() {
		themes = new ArrayList<ThemeInfo>();

		// The loader starts before the adapter is set, but it only scans into its own list; the
		// shared themes list is filled and the adapter notified later on the UI thread.
		new Thread(new ThemeLoadRunnable(this)).start();
		themeAdapter = new ThemeAdapter(getActivity(), themes);
		themeGrid.setAdapter(themeAdapter);
		// The listener gets the same list instance, so themes appended later are reachable by
		// position.
		themeGrid.setOnItemClickListener(new ThemeItemClickListener(getActivity(), themes));
	}
	@Override
	protected int getLayoutId() {
		return R.layout.change_icon_grid;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("on click item --- >" + requestCode + " "
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
