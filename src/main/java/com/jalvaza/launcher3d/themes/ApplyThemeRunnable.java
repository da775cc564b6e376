/*
 * Finishes applying a theme: it clears the updating flag, hides loading overlays and shows the
 * workspace views again. If the folder panel is visible on tab 1005, each preview item whose user
 * data names the applied package is highlighted, whether that data is a String or a NamePair whose
 * first element resolves to an ApplicationInfo. Elapsed time since startTime is logged along the
 * way. When the market-comment preference is set and the package differs from the excluded name, a
 * ThemeDelayTask is posted for 15 seconds later and the preference is cleared.
 */
package com.jalvaza.launcher3d.themes;

import android.content.pm.ApplicationInfo;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.menu.NamePair;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.menu.ThemePreviewView;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.IconLabelView;

final class ApplyThemeRunnable implements Runnable {
    final Launcher launcher;
    final long startTime;
    final String packageName;

    ApplyThemeRunnable(Launcher launcher, long startTime, String packageName) {
        this.launcher = launcher;
        this.startTime = startTime;
        this.packageName = packageName;
    }

    @Override
    public void run() {

        // Cleared before any UI work, so the flag is already false even if a later step throws.
        ThemeManager.themeUpdating = false;

        launcher.getLauncherUi().hideMaskIfShown();
        launcher.getLauncherUi().hideAppLoader();
        launcher.getLauncherUi().getPageIndicator().setVisibility(0);

        WorkspaceLayer workspaceLayer = launcher.getLauncherUi();
        if (workspaceLayer.getFolderPanel() != null && workspaceLayer.getFolderPanel().getVisibility2() == 0) {
            PreviewDock workspace = workspaceLayer.getFolderPanel();
            int currentIndex = workspace.getTabIndex();
            
            
            DebugLog.log("apply theme time 1--- >" + (System.currentTimeMillis() - startTime));

            // Only the tab at this index is cast to ThemePreviewView; other tabs get no
            // highlighting.
            if (currentIndex == 1005) {

                ThemePreviewView folder = (ThemePreviewView) workspace.getPages().get(currentIndex);
                
                int count = folder.getCount();

                // Children with null user data are skipped, and every match is highlighted, so
                // more than one child can be highlighted.
                for (int i = 0; i < count; i++) {
                    IconLabelView child = (IconLabelView) folder.getItem(i);
                    if (child.getUserData() != null) {
                        Object tag = child.getUserData();
                        if (tag instanceof String) {
                            if (((String) tag).equals(packageName)) {
                                workspace.highlightChild(child);
                            }
                        } else if (tag instanceof NamePair) {
                            NamePair pair = (NamePair) tag;
                            // If resolving pair.first throws, the exception is swallowed, so that
                            // child is not highlighted and the loop continues.
                            try {
                                ApplicationInfo info = LauncherUtils.parseApplicationInfo(pair.first, launcher);
                                if (info.packageName.equals(packageName)) {
                                    workspace.highlightChild(child);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                DebugLog.log("apply theme time 2 --- >" + (System.currentTimeMillis() - startTime));
            }
        }
        
        DebugLog.log("apply theme time --- >" + (System.currentTimeMillis() - startTime));

        launcher.getLauncherUi().getScreenLayout().setVisibility(0);
        launcher.getLauncherUi().getDockSpace().setVisibility(0);

        if (LauncherPrefs.isMarketComment(launcher) && !packageName.equals("com.show.launcher2")) {
            launcher.getHandler().postDelayed(new ThemeDelayTask(this), 15000L);
            // Cleared right after posting, so later runs do not queue another task while the
            // preference stays false.
            LauncherPrefs.setMarketComment(launcher, false);
        }
    }
}
