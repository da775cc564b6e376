/*
 * On click, starts the download service once the download URL is known, or otherwise shows a wait
 * message and keeps the dialog open.
 */
package com.jalvaza.launcher3d.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.show.launcher2.R;

//监听按钮点击，启动下载service
class DownloadClickListener implements View.OnClickListener {
	final DownloadDialogRunnable parent;

	DownloadClickListener(DownloadDialogRunnable parent) {
		this.parent = parent;
	}

	public void onClick(View view) {

		// sourcePath is filled in by FetchDownloadInfoRunnable off the UI thread; null means that
		// request hasn't finished or failed.
		if (parent.app.sourcePath == null) {// 数据没有加载拿到
			Toast.makeText(parent.app.launcher, R.string.loading_and_wait, Toast.LENGTH_LONG)
					.show();
		} else {
			// The drawable for resource id retries must be a BitmapDrawable, or this cast throws.
			Bitmap bitmap = ((BitmapDrawable) (parent.app.launcher.getResources().getDrawable(
					parent.app.retries))).getBitmap();
			Intent intent = parent.app.launcher.createDownloadIntent(parent.app.sourcePath,
					(parent.fileName).endsWith(".apk") ? parent.fileName : parent.fileName + ".apk",
					parent.app.packageName, bitmap, parent.iconWidth, parent.iconHeight,
					parent.app.prefKey);
			parent.app.launcher.startService(intent);

			parent.app.dialog.dismiss();
		}
	}
}
