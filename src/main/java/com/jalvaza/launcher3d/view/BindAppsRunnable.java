/*
 * Builds icons for an add-app dialog and hands them to the handler in batches. Preset shortcuts
 * come first, then every installed app that is not a static icon, and both share one slot counter
 * on a four-column grid. Each batch is posted as an AppInfoLoader 100 ms after the previous one,
 * and a BindFinishedRunnable is posted after the last batch.
 */
package com.jalvaza.launcher3d.view;

import android.os.Handler;

import com.jalvaza.launcher3d.ToastManager;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

import java.util.ArrayList;

class BindAppsRunnable implements Runnable {
	final AddAppDialog dialog;
	final float width;
	final float height;
	final StateListener listener;
	final boolean preview;
	final Handler handler;
	
	BindAppsRunnable(final AddAppDialog dialog, float width,float height,StateListener listener,boolean preview,Handler handler) {
		this.dialog = dialog;
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.preview = preview;
		this.handler = handler;
	}


		@Override
		public void run() {
			// i is the grid slot. It keeps counting across both phases, so the apps continue where
			// the presets ended.
			int i = 0,num = 0,count = 0;

			count = dialog.defaultApps.size();
			ArrayList<GLView> temp = null;
			int maxCount = 20;
			long delay = 0;
			AppInfoLoader loader = null;
			AppIcon icon = null;
			FolderPageItem item = null;
			AppShortcutInfo info = null;
			// icons are handed over in batches of maxCount, 100 ms apart, on a 4-column grid
			while(num < count && ToastManager.isPaused()) {
				int j = 0;
				 temp = new ArrayList<GLView>();
				for(;num < count && j < maxCount;j++,num++,i++) {
					// For example, slot 9 lands in column 1 of row 2.
					int x = i % 4;
					int y = i / 4;
					info = dialog.defaultApps.get(num);
					item = new FolderPageItem(x, y, 1, 1);
					icon = new AppIcon(width, height, info.title.toString(), info.iconTexture);
					icon.setLayoutParams(item);
					icon.setUserData(info);
					icon.setStateListener(listener);
					// Outside preview, presets start hidden in all-apps mode and checked
					// otherwise, and each one is also added to selectedApps.
					if(dialog.allAppsMode) {
						if(!preview) {
							icon.setStatus(IconStatus.STATUS_HIDDEN);
						}
					}else {
						if(!preview) {
							icon.setStatus(IconStatus.STATUS_CHECKED);
						}
						
					}
					icon.setSelectable(false);
					temp.add(icon);
					if(!preview) dialog.selectedApps.add(info);
				}
				loader = new AppInfoLoader(dialog,temp);
				handler.postDelayed(loader,delay);
				delay +=100;
			}

			count = dialog.apps.size();
			AppInfo appInfo;
			// Both loops stop starting new batches once ToastManager.isPaused() returns false.
			for(num = 0 ;num < count && ToastManager.isPaused(); ) {
				temp = new  ArrayList<GLView>();
				int j = 0;
				// The cap of 20 counts every app read, including static ones, so a batch can hold
				// fewer than 20 icons.
				for(;num < count && j < maxCount;j++,num++) {
					int x = i % 4;
					int y = i / 4;
					appInfo = dialog.apps.get(num);
					item = new FolderPageItem(x, y, 1, 1);
					icon = new AppIcon(width, height, appInfo.title.toString(), appInfo.iconEntry);
					System.out.println("bindapp title11 --- >"+appInfo.title+" "+j+" "+maxCount+" "+num+" "+count);
					icon.setLayoutParams(item);
					icon.setUserData(appInfo);
					icon.setStateListener(listener);
					icon.setSelectable(false);
					// A static icon is dropped without taking a slot, so it leaves no gap in the
					// grid.
					if(!dialog.isStaticIcon(appInfo)) {
						System.out.println("bindapp title22 --- >"+appInfo.title+" "+j+" "+maxCount+" "+num+" "+count);
						temp.add(icon);
						i++;
					}
					
				}
				loader = new AppInfoLoader(dialog,temp);
				handler.postDelayed(loader,delay);
				delay +=100;
			}

			// Posted 100 ms after the last batch. For example, 45 presets and no apps give batches
			// at 0, 100 and 200 ms, and this runnable at 300 ms.
			handler.postDelayed(new BindFinishedRunnable(this), delay);
	
			// Runs at once, before any of the posted batches.
			dialog.invalidate();
			System.out.println("------------->加载完成");
		}

}
