/*
 * Opens a messaging app for the tapped shortcut by trying three intents in turn: an explicit
 * conversation-list component, then any activity for the mms-sms MIME type, then another app's
 * conversation list. The shortcut is saved as a recent item right after the first attempt
 * succeeds. On the fallback path it is saved after the later attempts, whether or not they worked.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;

class OpenMessagingTask implements Runnable {
	final Launcher launcher;
	final AppShortcutInfo item;

	OpenMessagingTask(Launcher launcher, AppShortcutInfo item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			Intent sIntent = Intent
					.parseUri(
							"#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.android.contacts/com.android.mms.ui.ConversationList;end",
							0);
			sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			launcher.startActivity(sIntent);

			ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
			LauncherModel.saveRecentItem(launcher.getApplicationContext(), saveItem);
		} catch (Exception evc) {
			// Fall back on MMS/SMS
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// This step resolves by MIME type rather than by component, so any app declaring that
			// type can take it.
			intent.setType("vnd.android-dir/mms-sms");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				launcher.startActivity(intent);
			} catch (Exception e) {
				try {
					// Fall back on Google Messages
					Intent sIntent = Intent
							.parseUri(
									"#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.google.android.apps.messaging/.ui.ConversationListActivity;end",
									0);
					launcher.startActivity(sIntent);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			// Reached even when both fallbacks failed, because their exceptions are caught above.
			ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
			LauncherModel.saveRecentItem(launcher.getApplicationContext(), saveItem);
		}
	}
}
