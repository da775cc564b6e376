/*
 * Lays out the folder title images in one horizontal row and ties them to the folder pages. Scroll
 * progress from the pages scales each title by its distance from the current page and slides the
 * row. A tap on another page's title scrolls there; a tap on the current page's title opens a
 * rename dialog on the UI thread. setEffect must supply the pages before taps do anything.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class FolderTitleGridView extends GLView implements StateListener {
    WorkspaceLayer launcher;
    private FolderPagedView folderLayout;

    public FolderTitleGridView(WorkspaceLayer launcher) {
        super("folderTitleGridView");
        this.launcher = launcher;
        setMargins(0, 100, 100, 100, 0, 0);
    }

    public void applyOffset(float offset) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            GLView child = getItem(i);
            if (child instanceof ImageView2) {
                ((ImageView2) child).onOffsetChanged(offset);
            }
        }
    }
    
    public void showRenameDialog(final Launcher activity, final FolderInfo folderInfo,final FolderView folderView, final ImageView2 itemIcon) {
        // The dialog opens with the current title as its hint. Both the confirm and cancel
        // listeners close it and redraw this strip.
        final PasswordDialog dialog = new PasswordDialog(activity, false);
        dialog.setTitle("重命名");
        dialog.setPasswordHint("" + folderInfo.title);

        dialog.hideTips();

        dialog.setConfirmButton(new RenameConfirmListener(this, dialog, activity, folderView, folderInfo, itemIcon), "确认");
        dialog.setCancelListener(new RenameCancelListener(this, dialog));
        dialog.show();
    }

    public void setEffect(FolderPagedView folderLayout) {
        this.folderLayout = folderLayout;
    }

    public void onScroll(float progress) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ImageView2 icon = (ImageView2) getItem(i);
            // must get abs, the left and right is symmetrical
            float absPer = Math.abs(i + progress);
            // The pivot is the title's centre, so scaling shrinks it in place.
            icon.setPivotX(icon.getWorldWidth() * 0.5f);
            icon.setPivotY(icon.getWorldHeight() * 0.5f);
            // Scale drops by a quarter per page of distance. At progress -1, title 1 is full size
            // and titles 0 and 2 are at 0.75.
            icon.setScaleX(1f - absPer * 0.25f);
            icon.setScaleY(1f - absPer * 0.25f);
            icon.markTransformDirty();
        }

        if (count > 1) {
            System.out.println("foldertitle progress --- >" + progress);
            // The row slides by its width times progress over the title count. With 4 titles,
            // progress -1 moves it by minus a quarter of its width.
            setTranslateX(getWorldWidth() * (progress / count));
            markTransformDirty();
            invalidate();
        } else if (count == 1) {
            // A single title does not slide; only its transform is committed.
            commitTransform();
            invalidate();
        }
    }

    
    @Override
    public void onClick(GLView child) {
        int index = indexOfChild(child);
        if (getCount() > 0) {
            if (folderLayout != null) {
                // The title index equals the page index because FolderLayout adds both in the same
                // order. Tapping another page's title scrolls there over 300, and only the showing
                // page's title opens the rename dialog.
                if (folderLayout.getPage() != index) {
                    folderLayout.scrollToPage(index, 300);
                } else {
                    final FolderView folderView = (FolderView) folderLayout.getItem(index);
                    final FolderInfo folderInfo = (FolderInfo) child.getUserData();
                    Runnable showRunnable = new ShowRenameDialogRunnable(this, folderInfo, folderView, child);
                    // runOnUiThread shows the Android dialog from the platform UI thread.
                    launcher.getLauncher().runOnUiThread(showRunnable);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int downSpec) {
        int count = getCount();
        // An empty strip measures 0 x 0 and skips child layout.
        if (count == 0) {
            setMeasuredSize(0, 0, 0);
            return;
        }
        layoutChildren(widthSpec, heightSpec, downSpec);
        // Height is half the first title's measured height. Width is the sum of all titles, so
        // three 360-wide titles give 1080.
        int itemHeight =  (int) (getItem(0).getMeasuredHeight() * 0.5f);
        int width = 0;
        for (int i = 0; i < count; i++) {
            GLView item = getItem(i);
            width += item.getMeasuredWidth();
        }
        setMeasuredSize(width,itemHeight, 0);
    }

    @Override
    protected void onRelayout() {
        int left = marginLeft;
        int count = getCount();

        for (int i = 0; i < count; i++) {
            GLView item = getItem(i);

          
            float itemHeight =  item.getWorldHeight() * 0.5f;

            // Titles sit side by side from the left margin in measured pixels, each lowered by
            // half its world height.
            item.setLocalPosition(MeasureSpec.toWorldUnits(left), -itemHeight, 0);

         
            left += item.getMeasuredWidth();
        }
    }
}
