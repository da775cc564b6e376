/*
 * Scans the theme download folder on external storage and, for each parseable theme APK whose
 * package is not installed, adds a labelled icon to the theme preview view. Every icon shares the
 * given texture and size, stores the file path and label as user data, and reports state changes
 * to the dock. The theme whose package equals selfPackage gets a highlighted label. After each
 * icon is added, the preview recounts its pages, requests a redraw and returns to page 0.
 */
package com.jalvaza.launcher3d.menu;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Environment;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.IconLabelView;
import com.jalvaza.opengles2.Texture;

import java.io.File;

class ThemeIconLoader implements Runnable {
	final PreviewDock owner;
	final Texture item;
	final float size;
	final String selfPackage;
	final ThemePreviewView target;

	ThemeIconLoader(PreviewDock owner, Texture item, float size,
			String selfPackage, ThemePreviewView target) {
		this.owner = owner;
		this.item = item;
		this.size = size;
		this.selfPackage = selfPackage;
		this.target = target;
	}

	@Override
	public void run() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ "/jalvaza_download/shangcheng/themes/");
		System.out.println("create theme icon 0" + path.exists());
		if (path.exists()) {
			File[] files = path.listFiles();
			owner.launcher.getPackageManager();
			// Walks from the newest index down, covering at most the last ten entries; index 0 is
			// included, and a null listFiles walks none.
			for (int i = files != null ? files.length - 1 : -1; i >= 0 && i > (files.length - 11); i--) {
				String theme_path = files[i].getAbsolutePath();
				ApplicationInfo info = LauncherUtils.parseApplicationInfo(
						theme_path, owner.host.getLauncher());
				// Files that cannot be parsed as an application are skipped.
				if (info != null) {
					Resources res = LauncherUtils.getResourcesFromApk(
							theme_path, owner.launcher);
					String packageName = info.packageName;
					if (!LauncherUtils.isPackageInstalled(owner.launcher,
							packageName)) {
						// The label comes first from the APK's own string resource, then from the
						// manifest's plain label, and last from the package name.
						String label = info.labelRes != 0 ? res.getString(info.labelRes)
								: info.nonLocalizedLabel != null ? info.nonLocalizedLabel.toString() : packageName;
						IconLabelView icon = new IconLabelView(
								0.6f,
								1.15f,
								0.6f,
								1.0f,
								item, label, size, 81);
						icon.setTag(6002);
						icon.setLabelVisible(true);
						icon.setVisibility(2);
						icon.setStateListener(owner);
						icon.setUserData(new NamePair(theme_path, label));
						// selfPackage must be non-null, since equals is called on it.
						if (selfPackage.equals(packageName)) {
							icon.getLabelView().setColor(0f, 0.8f, 1f, 1f);
						}
						target.addChild(icon);
						target.updatePageCount();
						target.requestRedraw();
						target.setCurrentPage(0);
					}
				}
			}
		}
	}
}
