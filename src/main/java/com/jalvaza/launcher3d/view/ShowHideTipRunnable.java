/*
 * DeleteZoneView2.onStart posts this to the UI thread after an item moves into the private space.
 * While the show-tip preference is on, it builds and shows a TextDialog. The dialog's confirm
 * button may turn that preference off, and its cancel button only closes the dialog.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.TextDialog;

class ShowHideTipRunnable implements Runnable {
	ShowHideTipRunnable(DeleteZoneView2 deleteZone) {
		this.deleteZone = deleteZone;
	}

	final DeleteZoneView2 deleteZone;

	@Override
	public void run() {
		if (LauncherPrefs.isShowHideAppDialog(deleteZone.workspaceLayer
				.getLauncher())) {
			TextDialog dialog = new TextDialog(deleteZone.workspaceLayer
					.getLauncher(),
					"\u63d0\u793a\uff1a",
					"\u9690\u85cf\u6210\u529f\uff0c\u53ef\u901a\u8fc7\u53cc\u6307\u4e0a\u6ed1\u6253\u5f00\u9690\u85cf\u5e94\u7528\u5217\u8868");
			dialog.setCheckBoxText("\u4e0d\u518d\u63d0\u793a");
			dialog.setConfirmButton("\u786e\u5b9a",
					new DontRemindClickListener(this, dialog));
			dialog.setCancelButton("\u53d6\u6d88", new CancelClickListener(this, dialog));
			dialog.show();
		}
	}
}
