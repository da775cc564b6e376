/*
 * Applies the fetched size and summary to the download dialog on the UI thread, using the
 * package's theme drawable or the launcher icon, and hides the progress indicator.
 */
package com.jalvaza.launcher3d.task;

import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.themes.ThemeManager;
import com.show.launcher2.R;

class ShowAppInfoUiTask implements Runnable {
	final String size;
	final String summary;
	final FetchAppInfoTask owner;

	ShowAppInfoUiTask(FetchAppInfoTask owner, String size, String summary) {
		this.owner = owner;
		this.size = size;
		this.summary = summary;
	}

	@Override
	public void run() {
		// A dialog that was closed before the fetch finished is left untouched.
		if (owner.owner.dialog.isShowing()) {
			String name = owner.owner.packageName.replace(".", "_").toLowerCase();
			Drawable drb = ThemeManager.loadDrawable(name);

			if (drb == null) {
				drb = owner.owner.launcher.getResources().getDrawable(
						R.drawable.ic_launcher);
			}

			owner.owner.dialog.setInfo(owner.owner.title, size, summary, drb);
			owner.owner.dialog.hideProgress();
		}
	}
}
