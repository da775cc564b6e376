/*
 * Confirm button of the folder rename dialog. An empty name, or one longer than 8 characters, gets
 * a toast, and the dialog stays open. Otherwise the new title goes to the folder data and the
 * FolderInfo, is rendered into the title image, and is stored before the dialog closes.
 */
package com.jalvaza.launcher3d.view.folder;

import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

class RenameConfirmListener implements View.OnClickListener {
    final FolderTitleGridView grid;
    final PasswordDialog dialog;
    final Launcher activity;
    final FolderView folderView;
    final FolderInfo folderInfo;
    final ImageView2 icon;
    RenameConfirmListener(FolderTitleGridView grid, PasswordDialog dialog,Launcher activity,FolderView folderView,
            FolderInfo folderInfo, ImageView2 titleIcon) {
       this.grid = grid;
       this.dialog = dialog;
       this.activity = activity;
       this.folderView = folderView;
       this.folderInfo = folderInfo;
       this.icon = titleIcon;
    }
    
    @Override
    public void onClick(View v) {
        String newText = dialog.getPassword();
        // Null and empty text are both refused before the length check runs.
        if (newText == null || newText.equals("")) {
            activity.showToast("名字不能为空");
            return;
        } 
        // 名称最多8个字
        if(newText.length() > 8) {
            // length counts UTF-16 units, so 8 Chinese characters pass and a 9th is refused.
            activity.showToast("名称超过8个字");
            return;
        }

        folderView.getFolderData().setTitle(newText);
        folderInfo.title = newText;
        icon.applyRenderState(TextManager.getInstance().getText(newText));
        // The store is written only after every in-memory copy holds the new title.
        LauncherModel.updateItem(activity, folderInfo);
        dialog.dismiss();
        grid.invalidate();
    }
}
