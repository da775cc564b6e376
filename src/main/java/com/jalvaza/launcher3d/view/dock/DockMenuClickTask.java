/*
 * Handles one dock menu click after the fact: DockMenu.onClick builds it with the clicked item and
 * queues it on the root view. run first clears the menu's pendingItem, then dispatches on the
 * item's tag, which is the drawable id set in addMenuItems. Most tags start a settings, theme,
 * help or download activity. The screen and widget tags turn on preview mode and schedule
 * follow-up tasks, 198760 toggles the screen lock, and any other tag shows a toast.
 */
package com.jalvaza.launcher3d.view.dock;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.activity.DownloadManagerActivity;
import com.jalvaza.launcher3d.activity.HelpActivity;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.settings.LauncherEffectSetting;
import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

class DockMenuClickTask  implements Runnable{
		final DockMenu dock;
		final GLView item;
		final IconTextureCache iconCache;

		DockMenuClickTask(DockMenu dock, GLView item, IconTextureCache iconCache) {
			this.dock = dock;
			this.item = item;
			this.iconCache = iconCache;
		}

		@Override
		public void run() {
			
			System.out.println(" click dock menu ");
			// Cleared before anything else, so the menu accepts the next click even if a branch
			// below throws.
			dock.pendingItem = null;
			Resources res = dock.container
					.getLauncherView().getLauncher()
					.getResources();
			com.jalvaza.launcher3d.Launcher launcher = dock.container
					.getLauncherView().getLauncher();
			switch (item.getTag2()) {
			case R.drawable.setting_system:
				launcher.startActivity(new Intent(
						Settings.ACTION_SETTINGS));
				break;
			case R.drawable.setting_share:
				// Sharing is posted to the root view as a ContextActionTask rather than run here.
				dock.getRoot().post(new ContextActionTask(this, launcher));
				break;
			case R.drawable.setting_theme:
				launcher.startActivity(new Intent(launcher,
						ThemeAndWallpaperActivity.class));
				break;
			case R.drawable.setting_launcher: {
				// Request code 15 identifies this screen's result when it is delivered back to the
				// Launcher activity. The click is also recorded as a statistic.
				Intent intent = new Intent(Launcher.getInstance(), MyLauncherSettings.class);
				Launcher.getInstance().startActivityForResult(intent, 15);
				Launcher.getInstance()
				.getStatistics().recordStatistic(
						"statistic_menu_setting_launcher");
				break;
			}
			case R.drawable.setting_faq: {
				Intent intent = new Intent(dock.container
						.getLauncherView().getLauncher(), HelpActivity.class);
				dock.container.getLauncherView().getLauncher()
				.startActivity(intent);
				break;
			}
			case R.drawable.shortcut_faq:
				launcher.startActivity(new Intent(launcher, HelpActivity.class));
				break;
			case R.drawable.setting_manage_allapps: {
				Intent intent = new Intent(dock.container
						.getLauncherView().getLauncher(), DownloadManagerActivity.class);				
				intent.putExtra("which", 1);				
				dock.container.getLauncherView().getLauncher()
				.startActivity(intent);
				break;
			}
			case R.drawable.setting_effects: {
				dock.container.getLauncherView().getLauncher()
				.startActivity(new Intent(dock.container
						.getLauncherView().getLauncher(), LauncherEffectSetting.class));
				break;
			}
			case R.drawable.setting_screen: {				
				// The preview dock takes the dock's place: the menu turns back, or touches stay routed to it.
				dock.container.dismissMenu();
				dock.container.getLauncherView().getScreenLayout().setPreviewMode(true);
				// The tab switch by ScreenShowTask runs 600 ms later, after preview mode has been
				// turned on above.
				dock.getHandler().postDelayed(new ScreenShowTask(this), 600);				
				break;
			}
			case R.drawable.setting_widget: {
				dock.container.dismissMenu();
				dock.container.getLauncherView().getScreenLayout().setPreviewMode(true);
				
				// Tab 1002 is selected at once, and 600 ms later RemoveWidgetTask clicks the
				// folder panel view tagged 4001.
				dock.container.getLauncherView().getFolderPanel().selectTab(1002);				
				dock.getHandler().postDelayed(new RemoveWidgetTask(this), 600);				
				
				break;
			}
			// Same value as DockMenu.LOCK_ITEM_ID. The toast uses the old setting and the icon
			// uses the newly stored one. For example, starting unlocked, locked is false, the
			// setting becomes true, the toast reports locking and the icon becomes
			// setting_lock_off.
			case 198760: {
				boolean locked = LauncherPrefs.isScreenLock(dock.container
						.getLauncherView().getLauncher());
				LauncherPrefs.setScreenLock(dock.container
						.getLauncherView().getLauncher(), !locked);
				String string = locked ? "已解锁" : "已锁定，桌面图标将无法进行长按操作";
				dock.container
						.getLauncherView().getLauncher().showToast(string);
				int lockIcon = LauncherPrefs.isScreenLock(dock.container
						.getLauncherView().getLauncher()) ? R.drawable.setting_lock_off
						: R.drawable.setting_lock_on;
				String theme = res.getResourceEntryName(lockIcon);
				Drawable d = res.getDrawable(lockIcon);
				// The region is looked up by resource entry name and packed only on a miss;
				// onScrollStop may already have packed both lock images.
				TextureRegion region = iconCache.findRegion(theme);
				if (region == null) {
					Bitmap b = IconRenderer.getInstance()
							.addUsedDrawable(d).renderToBitmap(d);
					region = iconCache.packIcon(theme, b, true);
				}
				((AppIcon) item).setIconShader(region);
				break;
			}		
			default:
				// Any tag without a case here shows this fixed toast.
				Launcher.getInstance().showToast("敬请期待.");
				break;
			}

			
		}
	}
