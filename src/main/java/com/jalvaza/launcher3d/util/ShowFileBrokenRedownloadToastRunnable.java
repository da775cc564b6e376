/*
 * Shows a short toast saying the file is damaged or missing and suggesting a new download; the
 * text is fixed here, not a string resource.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 文件破损提示，建议重新下载
 */
final class ShowFileBrokenRedownloadToastRunnable implements Runnable {
	final Context context;

	ShowFileBrokenRedownloadToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "文件被破坏或不存在，建议重新下载", Toast.LENGTH_SHORT).show();
	}
}
