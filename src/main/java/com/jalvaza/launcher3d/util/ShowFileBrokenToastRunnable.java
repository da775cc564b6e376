/*
 * Shows a short toast saying the file is damaged or missing; the text is fixed here, not a
 * resource.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 文件破损提示
 */
final class ShowFileBrokenToastRunnable implements Runnable {
	final Context context;

	ShowFileBrokenToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "文件被破坏或不存在", Toast.LENGTH_SHORT).show();
	}
}
