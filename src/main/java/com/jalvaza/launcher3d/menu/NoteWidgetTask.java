/*
 * Builds a 4x1 note widget item whose title comes from a string resource, hands it to the dock's
 * host to add, then clears the dock's busy flag.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.show.launcher2.R;

class NoteWidgetTask implements Runnable {
	final PreviewDock owner;

	NoteWidgetTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PlainItemInfo info = new PlainItemInfo();
		info.itemType = 10013;
		info.spanX = 4;
		info.spanY = 1;
		info.container = -100L;
		info.title = owner.launcher.getString(R.string.widget_my_note);

		owner.host.addWidget(info);

		owner.busy = false;

	}

}
