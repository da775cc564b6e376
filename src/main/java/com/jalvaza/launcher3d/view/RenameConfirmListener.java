/*
 * Checks the text typed in a PasswordDialog as a new item name. A valid name is applied to an app
 * icon's label or a folder's title, saved through LauncherModel, and the dialog is closed.
 */
package com.jalvaza.launcher3d.view;

import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.ui.GLView;

class RenameConfirmListener implements View.OnClickListener {
    final Workspace workspace;
    final PasswordDialog dialog;
    final Launcher launcher;
    final GLView itemView;
    final ItemInfo item;

    RenameConfirmListener(Workspace workspace, PasswordDialog dialog,
                          Launcher launcher, GLView itemView, ItemInfo item) {
        this.workspace = workspace;
        this.dialog = dialog;
        this.launcher = launcher;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        String pwd = dialog.getPassword();
        // Null or empty text, and text longer than 8 chars, each show a toast and leave the dialog
        // open; 8 chars pass and 9 are rejected. String.length counts UTF-16 units.
        if (pwd == null || pwd.equals("")) {
            launcher.showToast("名字不能为空");
            return;
        } else if (pwd.length() > 8) {
            launcher.showToast("名称超过8个字");
            return;
        }
        // For a FolderView2 the item must be a FolderInfo; any other view type only gets
        // item.title and the save.
        if (itemView instanceof AppIcon) {
            ((AppIcon) itemView).setLabelShader(TextManager
                    .getInstance().getText(pwd));
        } else if (itemView instanceof FolderView2) {
            ((FolderInfo) item).setTitle(pwd);
            ((FolderView2) itemView).setTitle(pwd);
        }
        item.title = pwd;
        LauncherModel.updateItem(launcher, item);
        dialog.dismiss();
        itemView.invalidate();
        workspace.invalidate();
    }
}
