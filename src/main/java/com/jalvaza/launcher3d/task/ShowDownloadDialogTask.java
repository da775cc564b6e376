/*
 * Sets up and shows the download dialog with a jump button and a confirm button that starts the
 * download. The dialog uses the owner's title and an icon from the theme drawable named after the
 * package, falling back to the launcher icon.
 */
package com.jalvaza.launcher3d.task;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalvaza.launcher3d.themes.ThemeManager;
import com.show.launcher2.R;

class ShowDownloadDialogTask implements Runnable {

	final DownloadTask owner;

	ShowDownloadDialogTask(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		View.OnClickListener l = new JumpClickListener(this);

		owner.dialog.setCancelButton(owner.launcher.getString(R.string.jump),
				l);
		owner.dialog.setConfirmListener(new StartDownloadListener(this));

		String name = owner.packageName.replace(".", "_").toLowerCase();
		System.out.println("name=" + name);
		Drawable drb = ThemeManager.loadDrawable(name);
		if (drb == null) {
			drb = owner.launcher.getResources().getDrawable(R.drawable.ic_launcher);
		}
		// The bitmap is kept on the owner so StartDownloadListener can pass it into the download
		// intent.
		owner.icon = ((BitmapDrawable) drb).getBitmap();

		owner.dialog.setInfo(owner.title, "", "", drb);

		owner.dialog.show();
	}
}
