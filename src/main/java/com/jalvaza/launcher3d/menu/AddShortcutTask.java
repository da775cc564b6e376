/*
 * Adds an app shortcut in two activity-result steps. run() opens the system activity picker
 * filtered to create-shortcut apps. onActivityResult then either launches the picked app's intent,
 * or, once a shortcut arrives, builds an AppShortcutInfo with a rendered icon and texture and adds
 * it to the workspace's current screen. Each step registers this object as the launcher's result
 * handler right before starting its activity, and canHandle accepts only the two request codes.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.ActivityResultHandler;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.show.launcher2.R;

/**
 * "Shortcut" item of the add page: lets the user pick an app that creates shortcuts, then adds the
 * shortcut it returns to the current screen.
 */
class AddShortcutTask implements Runnable, ActivityResultHandler {
	static final int REQUEST_PICK_SHORTCUT = 1201;
	static final int REQUEST_CREATE_SHORTCUT = 1202;

	final PreviewDock owner;

	AddShortcutTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		pick.putExtra(Intent.EXTRA_TITLE, owner.launcher.getString(R.string.preview_shortcut));
		owner.launcher.setActivityResultHandler(this);
		owner.launcher.startActivityForResult(pick, REQUEST_PICK_SHORTCUT);
		// The dock's busy flag is cleared as soon as the picker is launched, not when a result
		// comes back.
		owner.busy = false;
	}

	@Override
	public boolean canHandle(int requestCode) {
		return requestCode == REQUEST_PICK_SHORTCUT || requestCode == REQUEST_CREATE_SHORTCUT;
	}

	/**
	 * The first result is the picked app's create-shortcut intent, the second carries the shortcut.
	 * A cancelled step brings no data.
	 */
	@Override
	public void onActivityResult(int code, Intent data) {
		if (data == null) {
			return;
		}
		// A result without a shortcut intent is taken to be the picked app's create-shortcut
		// intent and is started again under the second request code.
		if (!data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
			owner.launcher.setActivityResultHandler(this);
			owner.launcher.startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
			return;
		}
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		info.itemType = 1;
		info.container = -100L;
		info.spanX = 1;
		info.spanY = 1;
		// Outside any grid cell: addShortcut picks the position.
		info.locX = 1000;
		info.locY = 1000;

		// The icon is chosen in this order: the bitmap extra, then the icon resource looked up in
		// its package, then the launcher's own icon if both are absent or loading fails.
		Drawable icon = null;
		Bitmap bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		if (bitmap != null) {
			icon = new BitmapDrawable(owner.launcher.getResources(), bitmap);
		} else {
			Intent.ShortcutIconResource res = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if (res != null) {
				// The resource reference is kept on the info even when loading the drawable below
				// throws.
				info.iconResource = res;
				try {
					Resources r = owner.launcher.getPackageManager()
							.getResourcesForApplication(res.packageName);
					icon = r.getDrawable(r.getIdentifier(res.resourceName, null, null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (icon == null) {
			icon = owner.launcher.getResources().getDrawable(R.drawable.icon);
		}
		info.icon = IconRenderer.getInstance().renderToBitmap(icon);
		info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);

		// The shortcut goes to whichever screen is current when the result arrives.
		info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
		owner.launcherView.addShortcut(info, info.screen);
	}
}
