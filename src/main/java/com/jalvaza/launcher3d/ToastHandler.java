/*
 * Shows toasts on the handler's thread: a fixed loading message for what 2000, or the message
 * object's text for what 100012.
 */
package com.jalvaza.launcher3d;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.show.launcher2.R;

final class ToastHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 2000:
	    System.out.println("show toast msg");
	    Toast.makeText(LauncherApplication.context, R.string.loading_and_wait, Toast.LENGTH_SHORT).show();
	    break;
	case 100012:
	    // A null obj shows nothing; any other object is shown through toString for the long
	    // duration.
	    if (msg.obj != null) {
		Toast.makeText(LauncherApplication.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
	    }
	    break;
	}
    }
}
