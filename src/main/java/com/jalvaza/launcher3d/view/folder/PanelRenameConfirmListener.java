/*
 * Checks the name typed in the rename dialog and, when it is 1 to 8 characters long, sets it as
 * the folder's title and saves the folder through LauncherModel; otherwise it shows a toast.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.FolderInfo;

/**
 * OK button of the folder panel's rename dialog: names of 1 to 8 characters are applied and saved.
 */
class PanelRenameConfirmListener implements DialogInterface.OnClickListener {
	final FolderPanel panel;
	final EditText editText;
	final Launcher launcher;
	final FolderInfo folderInfo;

	PanelRenameConfirmListener(FolderPanel panel, EditText editText, Launcher launcher,
			FolderInfo folderInfo) {
		this.panel = panel;
		this.editText = editText;
		this.launcher = launcher;
		this.folderInfo = folderInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = editText.getText().toString();
		// Posted on the edit field 100 ms later in every case, valid name or not, with false
		// passed to ShowInputMethodTask.
		editText.postDelayed(new ShowInputMethodTask(panel, editText, false), 100L);
		// Length counts UTF-16 chars; an empty name and one over 8 each get a toast, and the title
		// stays as it was.
		if (name.length() == 0) {
			launcher.showToast("名字不能为空");
		} else if (name.length() > 8) {
			launcher.showToast("名称超过8个字");
		} else {
			// FolderInfo tells its listeners, this panel among them, about the new title.
			folderInfo.setTitle(name);
			LauncherModel.updateItem(launcher, folderInfo);
		}
	}
}
