/*
 * Runnable that ContactsDock.onClick posts for a tapped slot; it first clears the dock's
 * lastClicked so later clicks go through. A slot holding an AppShortcutInfo with the platform
 * quick-contact action posts a QuickContactTask on the launcher's handler; any other shortcut
 * intent is launched, with CALL_PRIVILEGED changed to ACTION_CALL first. A slot without a shortcut
 * asks the launcher to open the item at its position.
 */
package com.jalvaza.launcher3d.view.dock;

import android.content.Intent;
import android.os.Handler;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.opengles2.ui.GLView;

class ItemClickTask implements Runnable {

	final ContactsDock dock;
	final GLView view;
	final Launcher launcher;
	final int position;

	ItemClickTask(ContactsDock dock, GLView view, Launcher launcher,
			int position) {
		this.dock = dock;
		this.view = view;
		this.launcher = launcher;
		this.position = position;
	}

	public void run() {
		// Cleared before anything else so a later click on the same slot is accepted.
		dock.lastClicked = null;
		if (view.getUserData() instanceof AppShortcutInfo) {
			Intent intent = ((AppShortcutInfo) view.getUserData()).intent;

			System.out.println("click brand --- >" + AppUrls.getBrand());

			if (intent.getAction().equals(
					"com.android.contacts.action.QUICK_CONTACT")) {
				
				Intent quickIntent = ((AppShortcutInfo) view.getUserData()).intent;
				try {
					// The quick-contact UI is shown later on the launcher's handler, and any
					// exception from posting is printed instead of thrown.
					Handler handler = launcher.getHandler();
					handler.post(new QuickContactTask(this,quickIntent));
				} catch (Exception e) {
					System.out.println("exception --->"+e.toString());
					e.printStackTrace();
				}
				
				System.out.println("show quick launcher 1--- >?"
						+ quickIntent.toUri(0));
				
				
			} else {
				if (intent.getAction().equals("android.intent.action.CALL_PRIVILEGED")) {
					// This changes the action on the shortcut's own stored intent, so later clicks
					// see ACTION_CALL.
					intent.setAction(Intent.ACTION_CALL);
				}
				dock.host.getLauncher().launchIntent(intent);
			}
		} else {
			dock.host.getLauncher().openItem(position);
		}
	}
}
