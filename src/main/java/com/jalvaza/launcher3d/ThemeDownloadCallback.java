/*
 * When the theme download task completes, shows a toast and switches the owner's icon view to its
 * loading state. It then registers that view with the launcher's download notifier, creating the
 * notifier on first use.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.download.DownloadNotifier;
import com.jalvaza.launcher3d.task.TaskCallback;
import com.jalvaza.launcher3d.view.AppIcon;

class ThemeDownloadCallback implements TaskCallback {
	final ApplyThemeRunnable owner;
	
	ThemeDownloadCallback(ApplyThemeRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete() {
		owner.launcher.showToast("正在下载主题...");
		AppIcon appIcon = (AppIcon)owner.view;
		appIcon.setLoading(true, owner.launcher);
		
		if(owner.launcher.downloader == null){
			owner.launcher.downloader = new DownloadNotifier(owner.launcher);
		}
		
		if(owner.info.downUrl != null && owner.info.downUrl.trim().length() > 0 && !owner.info.downUrl.contains("?")){
			owner.info.downUrl = AppUrls.appendBaseParams(owner.info.downUrl);
		}
		
		// The id is the hash of the URL after base parameters were added; a URL that already holds
		// '?' is hashed unchanged.
		int id = owner.info.downUrl.hashCode();
		
		owner.launcher.downloader.setProgressView(id, appIcon);
	}
}
