/*
 * A SpriteFilter used only for a side effect. For each sprite whose user data is a FolderInfo on a
 * real page (pageIndex not -1), where the preferences say that page's live folder needs an update,
 * it starts a LiveFolderUpdater thread. It returns false for every sprite, so nothing is ever
 * accepted.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.ui.GLView;

public class ShortcutLaunchHandler implements SpriteFilter {

	@Override
	public boolean accept(GLView internalSprite) {
		Object tag = internalSprite.getUserData();
		if (tag instanceof FolderInfo) {
			FolderInfo shortcut = (FolderInfo) tag;
			Context context = ContextHolder.get();
			if (shortcut.pageIndex != -1
					&& LauncherPrefs.isLiveFolderUpdateNeeded(context,
							shortcut.pageIndex)) {
				// The cast requires every sprite that carries a FolderInfo to be a FolderView2.
				LiveFolderUpdater t = new LiveFolderUpdater(
						(FolderView2) internalSprite, shortcut);
				t.start();
			}
		}
		return false;
	}

}
