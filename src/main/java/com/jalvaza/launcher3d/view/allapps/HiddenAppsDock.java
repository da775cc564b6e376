/*
 * Provides the control bar of the hidden-apps folder, with lock, add and back buttons placed by
 * gravity, all reporting clicks to onClick. The add button opens the shared AddAppDialog, seeded
 * with the folder's apps and with this dock as listener, and the final selection comes back
 * through onItemsMoved. That method splits the folder into apps kept hidden and apps returned to
 * the all-apps panel. The lock button opens a PasswordDialog whose listeners reach it through the
 * dialog field.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ToastManager;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AddAppDialog;
import com.jalvaza.launcher3d.view.HalfSizeSprite;
import com.jalvaza.launcher3d.view.ItemCollectionListener;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.GravityLayout;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.show.launcher2.R;

import java.util.ArrayList;

public class HiddenAppsDock extends GravityLayout implements ItemCollectionListener, StateListener {
    /**
     * Replaced on every lock click and null until the first one; DismissListener,
     * SavePasswordListener and dismissDialog all read it.
     */
    PasswordDialog dialog;
    private HalfSizeSprite lockButton;
    private HiddenAppsLayout host;
    private HalfSizeSprite addButton;
    ArrayList<AppInfo> hiddenApps = new ArrayList<AppInfo>();
    ArrayList<AppInfo> pendingApps = new ArrayList<AppInfo>();
    private HalfSizeSprite backButton;

    public HiddenAppsDock(HiddenAppsLayout host) {
        super("GLAllHiddedAppsDock");
        // host must be set before initButtons, which reads the launcher's resources through
        // host.getLayer().
        this.host = host;
        initButtons();
        setLongPressable(false);
        setLongClickable(false);
        this.host = host;
    }

    @Override
    public void onItemAdded(AppShortcutInfo appShortcutInfo) {
    }

    @Override
    public void onSourceChanged(AddAppDialog dialog) {
        host.setVisibility(0);
    }

    @Override
    public void onItemsMoved(AddAppDialog dialog, ArrayList<AppShortcutInfo> items) {
        host.setVisibility(0);
        ArrayList<AppShortcutInfo> appForLain = new ArrayList<AppShortcutInfo>();
        Folder folder = host.getFolder();
        ArrayList<AppShortcutInfo> appForDragon = new ArrayList<AppShortcutInfo>();
        // Each app in the folder is matched by component against the selection. A match keeps the
        // selected info in appForDragon, and no match sends the folder's info to appForLain.
        // Example: folder {A, B} and selection {B, C} give appForLain {A} and appForDragon {B}.
        int count = host.getFolder().getCount();
        for (int i = 0; i < count; i++) {
            AppShortcutInfo info = (AppShortcutInfo) folder.getItem(i).getUserData();
            boolean isLain = true;
            for (AppShortcutInfo dragonInfo : items) {
                if (info.intent.getComponent().equals(dragonInfo.intent.getComponent())) {
                    isLain = false;
                    appForDragon.add(dragonInfo);
                    break;
                }
            }
            if (isLain) {
                appForLain.add(info);
            }
        }
        // Unselected apps go back into the all-apps panel's list before the folder's own
        // addAppsToAllApps bookkeeping.
        for (AppShortcutInfo appShortcutInfo : appForLain) {
            host.getLayer().getAllAppsPanel().addApp(appShortcutInfo, host.getLayer().getAllAppsPanel().getAppList(), true);
        }
        host.getFolder().addAppsToAllApps(appForLain);
        // The folder is rebuilt with the kept apps only, then those are removed from items, so
        // items keeps just the new picks (C in the example).
        folder.removeAllChildren();
        folder.addItems(appForDragon);
        items.removeAll(appForDragon);
        // Newly hidden apps leave the A-Z list, as a hide through the delete zone does.
        ArrayList<AppInfo> listed = new ArrayList<AppInfo>();
        for (AppShortcutInfo appShortcutInfo : items) {
            listed.add(host.getLayer().getLauncher().getLauncherModel().getAppListManager()
                    .findApp(appShortcutInfo.intent.getComponent()));
        }
        host.getLayer().getAllAppsPanel().getAppList().removeItems(listed);
        // New picks are added with the extra true argument, unlike the kept apps re-added above.
        folder.addItems(items, true);
        host.getFolder().setVisibility(0);
        setVisibility(0);
    }


    @Override
    public void onItemRemoved(AppShortcutInfo appShortcutInfo) {

    }

    @Override
    public void onClick(GLView component) {
        Launcher launcher = host.getLayer().getLauncher();
        if (component == backButton) {
            host.close();
        } else if (component == addButton) {
            showEditDialog();
        } else if (component == lockButton) {
            // A fresh dialog each time. With no non-blank password stored, the input is shown so
            // one can be set. Otherwise the input is hidden, and confirming clears the stored
            // password.
            dialog = new PasswordDialog(launcher);
            dialog.setTitle("设置密码");
            String psw = LauncherPrefs.getHiddedappsPassword(launcher);
            boolean clearPassword;
            if (psw == null || psw.trim().length() <= 0) {
                dialog.setPasswordEnabled(true);
                clearPassword = false;
            } else {
                dialog.setPasswordEnabled(false);
                clearPassword = true;
            }
            dialog.setCancelListener(new DismissListener(this));
            dialog.setConfirmListener(new SavePasswordListener(this, clearPassword, launcher));
            dialog.show();
        }
    }

    /**
     * Lock sits left and add sits right, each 200 in from its edge and vertically centred, while
     * back is centred. All three use size 0.4 and this dock as state listener.
     */
    protected void initButtons() {
        IconTextureCache.getInstance();
        Resources res = host.getLayer().getLauncher().getResources();
        Bitmap idcard = null;
        float p = 0.4f;
        idcard = BitmapFactory.decodeResource(res, R.drawable.allapps_dock_menu_lock);
        Texture t = new Texture(idcard);
        lockButton = new HalfSizeSprite(p, p, t);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = 200;
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lockButton.setLayoutParams(layoutParams);
        lockButton.setStateListener(this);
        addChild(lockButton);

        //add button
        idcard = BitmapFactory.decodeResource(res, R.drawable.allapps_dock_menu_add);
        t = new Texture(idcard);
        addButton = new HalfSizeSprite(p, p, t);
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.rightMargin = 200;
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addButton.setLayoutParams(layoutParams);
        addButton.setStateListener(this);
        addChild(addButton);
        //back button
        idcard = BitmapFactory.decodeResource(res, R.drawable.allapps_dock_menu_back);
        t = new Texture(idcard);
        backButton = new HalfSizeSprite(0.4f, 0.4f, t);
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        backButton.setLayoutParams(layoutParams);
        backButton.setStateListener(this);
        addChild(backButton);
    }


    /**
     * The folder's current apps are passed as the dialog's starting selection, and the user's
     * result arrives later through onItemsMoved.
     */
    public void showEditDialog() {
        Launcher launcher = host.getLayer().getLauncher();
        ArrayList<AppShortcutInfo> appsInFolder = new ArrayList<AppShortcutInfo>();
        Folder folder = host.getFolder();
        int count = folder.getCount();
        for (int i = 0; i < count; i++) {
            AppShortcutInfo info = (AppShortcutInfo) folder.getItem(i).getUserData();
            appsInFolder.add(info);
        }
        // onSourceChanged and onItemsMoved set host back to 0.
        host.setVisibility(2);
        AddAppDialog dialog = host.getLayer().getAddAppDialog();
        dialog.setTitle("编辑隐藏应用");
        dialog.setAllAppsMode(true);
        ToastManager.resume();
        dialog.show(launcher.getLauncherModel(), this, appsInFolder);
        dialog.open(false);
    }

    /**
     * Does nothing until the lock button has been clicked once, since the field is null before
     * that.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
