/*
 * Builds the folder screen as a paged container, one folder view per page, with a strip of title
 * images kept in the same order. setShape gathers every folder shown on the workspace screens and
 * adds the folder being opened if it is absent. It sorts them by screen and cell, then makes a
 * page and a title for each folder that still has a view on the workspace. bindFolder,
 * onShapeChanged and onPause clear and rebuild this content. The strip follows paging through the
 * container's page listener and handles title taps as their state listener.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.AppScreenView;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;
import java.util.Collections;

public class FolderLayout extends GLView {
    private WorkspaceLayer launcher;
    private FolderPagedView folderContainer;
    private FolderTitleGridView titleGrid;
    private float cellSize;
    
    public FolderLayout(WorkspaceLayer launcher) {
        super("folderLayout");
        this.launcher = launcher;
        onStart();
    }
    
    private void onStart() {
        folderContainer = new FolderPagedView(launcher);
        // Each page holds a 1 x 1 grid, and with looping off, paging stops at the first and last
        // folder.
        folderContainer.setGrid(1, 1);
        folderContainer.setLoop(false);
        
        titleGrid = new FolderTitleGridView(launcher);
        // A title cell is a third of the layer width. On a 1080-wide layer, cellSize is 360, and
        // the strip starts at x 360, one cell in from the left, centring a single title.
        cellSize = launcher.getWidthPx() / 3.f;
        titleGrid.setLocalPosition(
                (launcher.getWidthPx() - cellSize) / 2,
                launcher.getHeightPx() - cellSize * 0.25f - 0.2f - 0.2f, 0);

        // The pages are shifted by -15% of the layer height on y, away from the title strip placed
        // near the top.
        folderContainer.setLocalPosition(0, -launcher.getHeightPx() * 0.15f, 0);
        
        // The link runs both ways: the strip reads the container's page on taps, and the container
        // reports scroll progress to the strip.
        titleGrid.setEffect(folderContainer);
        folderContainer.setPageListener(titleGrid);
        
        addChild(folderContainer);
        addChild(titleGrid);
    }
    
    public FolderView findItemByTag(Object tag) {
        int count = folderContainer.getCount();
        for (int i = 0; i < count; i++) {
            FolderView child = (FolderView)folderContainer.getItem(i);
            // Matching uses equals on the user data, which setShape sets to each page's
            // FolderInfo. The method returns null when no page matches.
            if (child.getUserData().equals(tag)) {
                return child;
            }
        }
        return null;
    }
    
    public void setOffset(float offset) {
        // The pages fade by the offset, and each title image gets the same offset.
        folderContainer.setItemsAlpha(offset);
        titleGrid.applyOffset(offset);
    }
    
    public void onShapeChanged(FolderInfo folderInfo) {
        // Rebuilds from the workspace folders alone, as onPause does.
        folderContainer.removeAllChildren();
        titleGrid.removeAllChildren();
        onPause();
    }
    
    public void bindFolder(FolderView2 feView) {
        folderContainer.removeAllChildren();
        titleGrid.removeAllChildren();
        // Null means no folder is being opened, so only workspace folders are shown. Otherwise
        // that folder's FolderInfo is included even if no screen holds it.
        if(feView == null) {
            onPause();
        } else {
            setShape((FolderInfo)feView.getUserData());
        }
    } 
    
    /**
     * 重新绘制文件夹结构
     */
    public void setShape(final FolderInfo folderInfo) {
        // 加入新文件夹前的时间
        long start = System.currentTimeMillis();
        // 遍历所有的screen中的文件夹
        ArrayList<FolderInfo> allFolders = new ArrayList<FolderInfo>();
        // Walks every screen and every view on it, keeping the FolderInfo of each folder view.
        Workspace screenLayout = launcher.getScreenLayout();
        int screenCount = screenLayout.getCount();
        for(int i = 0; i < screenCount; i++) {
            ScreenLayout layout = (ScreenLayout)screenLayout.getItem(i);
            AppScreenView appScreenView = layout.getChildren();
            int shortcutCount = appScreenView.getCount();
            for(int j = 0; j < shortcutCount; j++) {
                GLView shortcutView = appScreenView.getItem(j);
                if(shortcutView.getUserData() instanceof FolderInfo) {
                    allFolders.add((FolderInfo)shortcutView.getUserData());
                }
            }
        }
        // contains relies on FolderInfo.equals, so the opened folder is added only when no screen
        // already lists it.
        if(folderInfo != null && !allFolders.contains(folderInfo))
            allFolders.add(folderInfo);
        
        // Sorting fixes the page order, and the titles share it because each page and its title
        // are added in the same loop pass.
        Collections.sort(allFolders, new ItemPositionComparator(this));
        int count = allFolders.size();
        for(int i = 0; i < count; i++) {
            FolderInfo info = allFolders.get(i);
            FolderView2 feView = (FolderView2)launcher.getScreenLayout().findViewByItem(info);
            // Folders without a workspace view get neither page nor title, which keeps both counts
            // equal. The debug line below still runs for them.
            if(feView != null) {
                // Each page is a 4-column folder view, sized from the launcher's cell width and
                // height converted to world units.
                FolderView folderView = new FolderView(launcher,
                        4,
                        MeasureSpec.toWorldUnits(Launcher.getCellWidth()),
                        MeasureSpec.toWorldUnits(Launcher.getCellHeight()));
                folderView.setUserData(info);
                folderView.setAddIconVisible(true);
                folderView.bindFolder(feView);
                
                TextureRegion title = TextManager.getInstance().getText(info.title.toString());
                ImageView2 titleImage = new ImageView2(cellSize, cellSize * 0.5f, title);
                // Taps on the title go to the strip, which finds the folder through this user data
                // to scroll or rename.
                titleImage.setStateListener(titleGrid);
                titleImage.setUserData(info);
                folderContainer.addChild(folderView);
                titleGrid.addChild(titleImage);
            }
            DebugLog.log("add folder --- 》" + (System.currentTimeMillis() - start) + " " + titleGrid.getCount() + " " + info.items.size() + " " + info.title);
        }
        // The page count is updated only after every page has been added.
        folderContainer.updatePageCount();
        folderContainer.requestRedraw();
        titleGrid.requestRedraw();
    }
    
    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int mode) {
        super.onMeasure(widthSpec, heightSpec, mode);
    }
    
    public void onPause() {
        // Rebuilds with no opened folder, leaving only folders found on the screens.
        setShape((FolderInfo) null);
    }
    
    public FolderPagedView getFolderPages() {
        return folderContainer;
    }

}
