/*
 * Refreshes the activity's iconAdapter on the thread that created this handler when a message with
 * what 19999 arrives; it ignores all other messages.
 */
package com.jalvaza.launcher3d.changeicon;

import android.os.Handler;
import android.os.Message;

  class ChangeIconHandler extends Handler {

		final ChangeIconActivity activity;
		

		ChangeIconHandler(ChangeIconActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 19999:
				this.activity.iconAdapter.notifyDataSetChanged();
				break;
			}
		}

	}
