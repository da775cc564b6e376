/*
 * Removes from one workspace screen each item tied to a package in the given set. Matching
 * shortcuts, app widgets and one plain item type are deleted from the model and collected.
 * Matching shortcuts inside folders are removed on the spot from the folder view, the folder info
 * and the model. The collected views are then cleared from the screen layout in a second pass.
 */
package com.jalvaza.launcher3d.view;

import android.content.ComponentName;
import android.content.Intent;

import com.jalvaza.launcher3d.LauncherAppWidgetInfo;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.launcher3d.widget.CalendarWidgetView;
import com.jalvaza.opengles2.ui.GLView;

import java.util.ArrayList;
import java.util.HashSet;

class RemoveShortcutsTask implements Runnable {
    final Workspace workspace;
    /**
     * Number of leading screen items scanned, from index 0 to count-1.
     */
    final int count;
    final AppScreenView screen;
    final HashSet packages;
    final ScreenLayout layout;
    
	RemoveShortcutsTask(Workspace oWorkspace, int oCount, AppScreenView oScreen, HashSet oPackages, ScreenLayout oLayout) {
		workspace = oWorkspace;
		count = oCount;
		screen = oScreen;
		packages = oPackages;
		layout = oLayout;
	}
	@Override
	public void run() {
			
			// Remove any shortcut that uses one of the components
			ArrayList<GLView> viewsToRemove = new ArrayList<GLView>();
			viewsToRemove.clear();
			for (int j = 0; j < count; j++) {
				GLView view = screen.getItem(j);
				Object item = view.getUserData();
				
				if (item instanceof AppShortcutInfo) {
					AppShortcutInfo info = (AppShortcutInfo) item;					
					String packageName = ItemInfo.packageNameOf(info.intent);
					if (packageName != null && packages.contains(packageName)) {
						// Only the model entry is deleted now; the view is collected for the
						// layout pass after the loop.
						LauncherModel.deleteItem(workspace.launcher, info);						
						viewsToRemove.add(view);
					}
				} else if (item instanceof FolderInfo) {
					// Shortcuts in Folder
					FolderInfo folderInfo = (FolderInfo) item;

					// Scanning from the last entry keeps a removal from shifting entries not yet
					// visited.
					for (int k = folderInfo.items.size() - 1; k >= 0; k--) {
						AppShortcutInfo shortcut = folderInfo.items.get(k);
						Intent intent = shortcut.intent;
						String packageName = ItemInfo.packageNameOf(intent);
						// A shortcut with a fixed action string is matched by its intent's own
						// package, and any other shortcut by packageNameOf. In both cases it
						// leaves the folder view, the FolderInfo and the model in that order, and
						// the folder itself stays on screen.
						if("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())&& packages.contains(intent.getPackage())){
							((FolderView2) view).removeItemFromFolder(shortcut);
							folderInfo.removeItem(shortcut);
							LauncherModel.deleteItem(workspace.launcher, shortcut);
					
						}else if (packages.contains(packageName)) {
							((FolderView2) view).removeItemFromFolder(shortcut);
							folderInfo.removeItem(shortcut);
							LauncherModel.deleteItem(workspace.launcher, shortcut);
					
				
						}
					}
				}else if (item instanceof LauncherAppWidgetInfo) {
					LauncherAppWidgetInfo appWidgetInfo = (LauncherAppWidgetInfo) item;					
					ComponentName componentName = appWidgetInfo.componentName;
					// Widgets are matched by their component's package; a match is also passed to
					// removeAppWidget on the launcher.
					if (componentName != null && packages.contains(componentName.getPackageName())) {
						LauncherModel.deleteItem(workspace.launcher, appWidgetInfo);
						viewsToRemove.add(view);
						workspace.launcher.removeAppWidget(appWidgetInfo);
					}
					
					
				}else if(item instanceof PlainItemInfo){
					//小部件
					PlainItemInfo plainItemInfo = (PlainItemInfo) item;
					// Only plain items of type 10017 are considered, and only when a fixed package
					// name is in the set; the view is then cast to CalendarWidgetView.
					if(plainItemInfo.itemType==10017&&packages.contains("cn.etouch.ecalendar")){
						LauncherModel.deleteItem(workspace.launcher, plainItemInfo);
						viewsToRemove.add(view);
						((CalendarWidgetView)view).removeHostView();
						
					}
				}
			}
			// Remove the views from the ScreenLayout.
			final int removeCount = viewsToRemove.size();
			for (int j = 0; j < removeCount; j++) {
				GLView child = viewsToRemove.get(j);
				// Cells are freed before the view leaves the layout, and any drag handler is also
				// removed from the controller's drop targets.
				layout.freeCellsOf(child);
				layout.removeItem(child);
				if (child instanceof DragItemHandler) {
					workspace.controller.removeDropTarget((DragItemHandler) child);
				}
			}
			
			
			// A redraw happens only if at least one view was collected, so removals inside folders
			// alone do not trigger it.
			if (removeCount > 0) {
				layout.requestRedraw();
			}
		}
	}
