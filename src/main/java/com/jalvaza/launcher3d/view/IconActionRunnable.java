/*
 * Carries out the icon action picked in a menu, reading the chosen action and the item from its
 * host PostOpenRunnable and that runnable's owner. host.action is compared by identity with the
 * owner's manage, rename and change-icon entries. Managing an app shortcut opens the system
 * app-details screen for its package. Renaming posts a ReloadRunnable to the UI thread so the
 * workspace reloads. Changing the icon fills an Intent for ChangeIconActivity with the icon
 * region, a default bitmap, the app name and a package name, and starts it for a result.
 */
package com.jalvaza.launcher3d.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.ChangeIconActivity;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.themes.ThemeManager;

class IconActionRunnable implements Runnable {

	final PostOpenRunnable host;

	IconActionRunnable(PostOpenRunnable host) {
		this.host = host;
	}

	@Override
	public void run() {
		// A render is requested first, whichever action follows.
		host.owner.launcher.getRenderEngine().requestRender();
		host.owner.launcher.getLauncher();
		if (host.action == host.owner.manageItem) {
			// show app details
			if (null != host.owner.folderInfo) {
				if (host.owner.folderInfo instanceof AppShortcutInfo) {
					AppShortcutInfo appInfo = (AppShortcutInfo) host.owner.folderInfo;
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

					// The details screen takes a "package:" URI; the name is taken from the
					// shortcut's intent by ItemInfo.packageNameOf.
					intent.setData(Uri.fromParts("package",
							ItemInfo.packageNameOf(appInfo.intent), null));

					host.owner.launcher.getLauncher().startActivity(intent);
				}
			}
		} else if (host.action == host.owner.renameItem) {
			host.owner.launcher.getLauncher().runOnUiThread(
					new ReloadRunnable(this));
		} else if (host.action == host.owner.changeIconItem) {
			if (null != host.owner.folderInfo) {
				if (host.owner.folderInfo instanceof AppShortcutInfo) {
					AppShortcutInfo appInfo = (AppShortcutInfo) host.owner.folderInfo;
					Intent i = new Intent(host.owner.launcher.getLauncher(),
							ChangeIconActivity.class);
					// The icon texture's tag must be a String, or this cast throws.
					i.putExtra("region",
							(String) appInfo.iconTexture.getTag());
					Intent intent = appInfo.intent;
					// Items with an actionId set and itemType 1 take their default icon from the
					// theme resource; all others take the package manager's activity icon.
					if (appInfo.actionId != -1
							&& appInfo.itemType == 1) {
						if (appInfo.iconResource != null) {
							String apkName = appInfo.iconResource.resourceName;
							// Only the part after the last slash names the drawable, so "a/icon"
							// loads "icon". A resource name with no slash, or with one only at
							// index 0, adds no default bitmap.
							int lastIndexOf = apkName.lastIndexOf("/");
							if (lastIndexOf > 0) {
								BitmapDrawable activityIcon = null;
								activityIcon = (BitmapDrawable) ThemeManager
										.loadDrawable(apkName
												.substring(lastIndexOf + 1));
								Bitmap bitmap = null;
								if (activityIcon instanceof BitmapDrawable) {
									bitmap = ((BitmapDrawable) activityIcon)
											.getBitmap();
								}
								// The default bitmap is scaled to a square of the app icon size
								// preference, without filtering.
								int size = LauncherPrefs
										.getAppIconSize(host.owner.launcher.getLauncher());
								bitmap = Bitmap.createScaledBitmap(bitmap,
										size, size, false);
								i.putExtra("default_bitmap", bitmap);
							}
						}

						i.putExtra("app_name", appInfo.title.toString());
						// A null iconResource leaves package_name unset.
						if (appInfo.iconResource != null) {
							i.putExtra("package_name",
									appInfo.iconResource.resourceName);
						}
					} else {
						BitmapDrawable activityIcon = null;
						// Any failure, including an unknown activity or an icon that is not a
						// BitmapDrawable, leaves activityIcon null, and no default_bitmap is
						// added.
						try {
							activityIcon = (BitmapDrawable) host.owner.launcher
									.getLauncher()
									.getPackageManager()
									.getActivityIcon(intent.getComponent());
						} catch (Exception e1) {
						}

						if (activityIcon != null) {
							Bitmap bitmap = activityIcon.getBitmap();
							int size = LauncherPrefs
									.getAppIconSize(host.owner.launcher.getLauncher());
							bitmap = Bitmap.createScaledBitmap(bitmap, size,
									size, false);
							i.putExtra("default_bitmap", bitmap);
						}

						PackageManager pManager = host.owner.launcher
								.getLauncher().getPackageManager();
						// The category is added to the shortcut's own intent object, which is then
						// resolved to an activity for its label; an unresolved intent adds no
						// app_name.
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						ResolveInfo resolveActivity = pManager
								.resolveActivity(intent, 0);
						if (resolveActivity != null) {
							CharSequence title = resolveActivity
									.loadLabel(pManager);
							i.putExtra("app_name", title.toString());
						}
						try {
							// flattenToString gives "package/class"; a null component throws here,
							// and the catch leaves package_name unset.
							i.putExtra("package_name", intent.getComponent()
									.flattenToString());
						} catch (Exception e) {
						}

					}

					// The result comes back to the launcher activity under request code 1989.
					host.owner.launcher.getLauncher().startActivityForResult(i,
							1989);
				}

			}
		}
	}

}
