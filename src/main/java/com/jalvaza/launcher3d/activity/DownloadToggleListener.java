/*
 * Pause and resume handler for a download row's action button. With an existing DownloadTask it
 * flips task.running. Pausing sets the button to 继续, tells the activity to pause by package name
 * and, for .brt downloads, clears the theme download flags; resuming resubmits the same task to
 * the launcher's executor. With no task it starts the download service from the item's URL, file
 * name, package, icon and flag.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.download.DownloadTask;
import com.jalvaza.launcher3d.themes.ThemeSwitcher;

class DownloadToggleListener implements View.OnClickListener {
		final DownloadTask task;
		final ViewHolder holder;
		final DownloadListAdapter3 parent;
		final DownloadInfo item;
		
		DownloadToggleListener(DownloadListAdapter3 parent, DownloadTask task, ViewHolder holder, DownloadInfo item) {
			this.parent = parent;
			this.task = task;
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if (task != null) {
				System.out.println("use old task but not database");
				if (task.running) {
					holder.actionButton.setText("继续");
					task.running = false;
					parent.activity.pauseTask(item.packageName);
					if (item.fileName.endsWith(".brt")) {
						Launcher.getInstance().getLauncherUi().setFolderHostActive(false);
						ThemeSwitcher.downloading = false;
					}
				} else {
					holder.actionButton.setText("暂停");
					task.running = true;
					Launcher.getInstance().getExecutorManager().submitTask(task);
				}
			} else {
				System.out.println("add new task but not database");
				// The button text serves as the state here: a row already showing 暂停 does nothing
				// on click.
				if (holder.actionButton.getText().toString().equals("继续")) {
					holder.actionButton.setText("暂停");
					Intent intent = Launcher.getInstance().createDownloadIntent(item.url, 
							item.fileName, item.packageName, item.icon, item.downloadFlag);
					Launcher.getInstance().startService(intent);
				}
			}
		}
		
	}
