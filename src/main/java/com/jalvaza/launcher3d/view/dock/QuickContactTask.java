/*
 * Shows the platform quick-contact window in large mode for the intent's data URI. It anchors the
 * window to a new View built on the launcher as context, taken from the ItemClickTask that posted
 * it.
 */
package com.jalvaza.launcher3d.view.dock;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class QuickContactTask implements Runnable {
	final ItemClickTask parent;
	final Intent intent;

	QuickContactTask(ItemClickTask parent,Intent intent) {
		this.parent = parent;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		System.out.println("show quick launcher --- >?"
				+ intent.toUri(0));
		
		ContactsContract.QuickContact.showQuickContact(this.parent.launcher, new View(this.parent.launcher),
				intent.getData(), ContactsContract.QuickContact.MODE_LARGE,
				new String[] {""});
	}
}
