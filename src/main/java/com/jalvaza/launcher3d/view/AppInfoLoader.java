/*
 * Moves a list of app icons onto the owning dialog's folder grid. For each icon whose user data is
 * an AppInfo, it loads the icon and label textures if they are not ready yet, then replaces the
 * user data with a shortcut. Each icon is added at the column and row held in its FolderPageItem
 * layout params. The grid is invalidated once at the end. The loop stops early as soon as
 * ToastManager reports it is not paused.
 */
package com.jalvaza.launcher3d.view;

import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.ToastManager;
import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

class AppInfoLoader implements Runnable {
	final AddAppDialog owner;
	ArrayList<AppIcon> items;

	AppInfoLoader(AddAppDialog owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	public void run() {
		FolderPageView grid = owner.folderGrid;
		PackageManager pm = owner.launcher.getLauncher().getPackageManager();
		AppLauncher appIconCache = LauncherApplication.getInstance()
				.appLauncher;
		TextManager font = com.jalvaza.launcher3d.TextManager.getInstance();

		// The size is read once, so items appended during the run are not placed.
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (!ToastManager.isPaused())
				break;

			AppIcon icon = items.get(i);

			Object object = icon.getUserData();
			FolderPageItem lp = (FolderPageItem) icon.getLayoutParams();
			if (object instanceof AppInfo) {
				AppInfo info = (AppInfo) object;
				if (!info.isIconReady()) {
					info.loadIcon(pm, appIconCache);

					icon.setIconShader(info.iconEntry);
					icon.setLabelShader(font.getText(info.title.toString()));

					owner.invalidate();
				}

				icon.setUserData(info
						.toShortcut());

			}

			grid.addChild(icon);
			grid.placeItem(icon, lp.column, lp.row);
		}

		grid.invalidate();
	}
}
