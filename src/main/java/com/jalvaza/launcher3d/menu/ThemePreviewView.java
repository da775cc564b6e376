/*
 * Paged grid of installed theme packages, with open, close and selection animations. onItemsAdded
 * and onItemsRemoved keep one IconLabelView per package under the theme prefixes, and match
 * children by the package name stored as user data. onMeasure sizes the cells from the first
 * child, and onRelayout places every child from those sizes. The animate methods post
 * AnimationSets whose listeners drive setOffsetProgress and cell scales. After a scroll ends,
 * loadPreviews starts background loaders for the current and next page.
 */
package com.jalvaza.launcher3d.menu;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.ItemListCallback;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.util.Tweens;
import com.jalvaza.launcher3d.view.IconLabelView;
import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;

public class ThemePreviewView extends GridView2 implements ItemListCallback {

    /**
     * Page indicator; null until setPageListener is called, and each use checks for that.
     */
    private ScaledItem pageListener;

    /**
     * Cell currently shown enlarged; set by highlightCell and by ThemeSwitchAnimator at the start
     * of a switch, and read by animateSelect as the cell to shrink.
     */
    GLView selectedCell;


    public ThemePreviewView() {
        // Grid dimensions go to GridView2, with top-down filling, paging and page wrapping on and
        // automatic arranging off; onRelayout picks its placement method from these flags.
        super(2, 4);
        setTopDown(true);
        setPagingEnabled(true);
        setPageWrap(true);
        setAutoArrange(false);
    }

    /**
     * Maps progress to a vertical offset of -(1 - value): 0 gives -1 and 1 gives 0. The open
     * animation therefore slides the grid from -1 to rest, and the close animation, fed 1 - value,
     * slides it back.
     */
    void setOffsetProgress(float value) {
        float Y = -1 * (1 - value);
        setTranslateY(Y);
        markTransformDirty();
    }

    @Override
    protected void onScrollProgress(float progress) {
        super.onScrollProgress(progress);
        // Follows the scroll horizontally by progress times the view width, e.g. progress -0.5
        // with width 4 gives -2, and hands the negated progress, 0.5 here, to the page indicator.
        float dx = getViewWidth() * progress;
        setTranslateX(dx);
        markTransformDirty();

        if (pageListener != null) {
            pageListener.selectDot(-progress);
        }

    }




    /**
     * Enlarges the cell whose tag equals the argument to 1.3, with a fixed pivot of 0.25, 0, and
     * records it as selectedCell; if no cell matches, nothing changes.
     */
    public void highlightCell(int themeCount) {
        GLView cell = findViewByTag(themeCount);
        if (cell != null) {

            cell.setPivotX(0.25f);
            cell.setPivotY(0.0f);
            cell.setScaleX(1.3f);
            cell.setScaleY(1.3f);
            cell.markTransformDirty();

            selectedCell = cell;
        }
    }

    /**
     * Posts a decelerating open animation as a render command; the bounds become the clip
     * rectangle while it runs.
     */
    public void animateOpen(final Rect viewBounds) {
        AnimationSet animation = new AnimationSet();
        animation.setDuration(400000000L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setListener(new ThemeOpenAnimator(this, viewBounds));
        postRenderCommand(animation);
    }

    public void loadPreviews(Launcher launcher) {
        // Starts one thread per candidate cell; each PreviewLoader decodes off this thread and
        // hands the bitmap back through the surface view's event queue.
        int size = getCount();
        for (int i = 0; i < size; i++) {
            int page = i / pageSize2;

            // only cells on the current and next page that still show the default icon
            if (page == getPage() || page == getPage() + 1) {
                IconLabelView cell = (IconLabelView) getItem(i);
                // Identity comparison with the fallback texture skips cells that already have a
                // real icon.
                if (cell.getIconTexture() == launcher.getAppLauncher().getFallbackTexture()) {
                    Object themeInfo = cell.getUserData();
                    // Only cells whose user data is a NamePair get a loader; other user data, such
                    // as a package name String, is skipped.
                    if (themeInfo instanceof NamePair) {
                        new Thread(new PreviewLoader(this, (NamePair) themeInfo,
                                launcher, cell)).start();
                    }
                }
            }
        }
    }

    public void setPageListener(ScaledItem listener) {
        this.pageListener = listener;
    }

    /**
     * Ignores null and the already selected cell, so reselecting does not restart the animation;
     * oldCell may be null on the first selection, which ThemeSwitchAnimator allows for.
     */
    public void animateSelect(GLView cell) {
        if (cell != null && cell != selectedCell) {
            GLView oldCell = selectedCell;

            AnimationSet animation = new AnimationSet();
            animation.setDuration(400000000L);
            animation.setListener(new ThemeSwitchAnimator(this, cell, oldCell));
            postRenderCommand(animation);
        }
    }

    @Override
    public void onItemsAdded(ArrayList<AppInfo> themes) {
        AppLauncher appLauncher = LauncherApplication.getInstance().appLauncher;

        PackageManager pm = Launcher.getInstance().getPackageManager();
        WorkspaceLayer layer = Launcher.getInstance().getLauncherUi();
        int size = themes.size();
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = themes.get(i);
            String pname = ItemInfo.packageNameOf(appInfo.intent);
            // Only packages under the two theme prefixes become cells; a null package name from
            // the intent is skipped.
            if (pname != null
                    && (pname.startsWith("com.jalvaza.theme.") || pname
                    .startsWith("com.jalvaza.theme3d."))) {

                // An icon not yet ready is loaded now; for a ready one, the cached texture region
                // replaces iconEntry when the cache has one.
                if (!appInfo.isIconReady()) {
                    appInfo.loadIcon(pm, appLauncher);
                }

                else {
                    TextureRegion texRegion = IconTextureCache.getInstance()
                            .getItemRegion(appInfo, false);

                    if (texRegion != null) {

                        appInfo.iconEntry = texRegion;

                    }
                }
                String title = appInfo.title.toString();
                float size2 = LauncherUtils.getTextSize() * 1.2f;

                IconLabelView iconView = new IconLabelView(0.5f, 0.65f, 0.5f, null,
                        title, size2, Gravity.CENTER_HORIZONTAL
                        | Gravity.BOTTOM);

                iconView.setImage(appInfo.iconEntry);
                iconView.setText(appInfo.title.toString());
                iconView.setTag(6002);
                iconView.setLabelVisible(true);
                // The package name stored here is the key onItemsRemoved matches on.
                iconView.setUserData(pname);

                iconView.setStateListener((StateListener) layer.getFolderPanel());

                // The first three cells are appended, and each later one is inserted at index 2;
                // for example, adding A, B, C, D gives A, B, D, C.
                if (getCount() < 3) {
                    addChild(iconView);

                } else {
                    addChild(iconView, 2);

                }

            }
        }

        // Page count is refreshed before layout so onMeasure uses the new count for the wrapped
        // width.
        updatePageCount();

        requestLayout();
        requestRedraw();
        invalidate();
    }

    /**
     * Same timing and interpolator as animateOpen, with ThemeCloseAnimator restoring the clip and
     * visibility at the end.
     */
    public void animateClose(Rect viewBounds) {
        AnimationSet animation = new AnimationSet();
        animation.setDuration(400000000L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setListener(new ThemeCloseAnimator(this, viewBounds));
        postRenderCommand(animation);
    }

    @Override
    public void updatePageCount() {
        super.updatePageCount();
        if (pageListener != null) {
            pageListener.setPageCount(pageCount);
            pageListener.requestRedraw();

            if (pageCount <= 1) {
                pageListener.setVisibility(1);
            } else {
                pageListener.setVisibility(0);
            }

        }
    }

    @Override
    public void onItemsRemoved(ArrayList<AppInfo> themes) {
        boolean isChanges = false;
        int size = themes.size();
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = themes.get(i);
            String pnames = ItemInfo.packageNameOf(appInfo.intent);
            if (pnames != null
                    && (pnames.startsWith("com.jalvaza.theme.") || pnames
                    .startsWith("com.jalvaza.theme3d."))) {
                // The count is read once before this loop while children are removed inside it, so
                // the loop walks from the last index down to keep each index valid.
                final int count = getCount();
                for (int j = count - 1; j >= 0; j--) {
                    GLView child = getItem(j);
                    Object pname = child.getUserData();
                    // Several children may carry the same package name; each of them is removed.
                    if (pnames.equals(pname)) {
                        isChanges = true;
                        child.removeFromParent(false);
                    }

                }

            }

        }

        System.out.println("remover theeme ? --- >" + isChanges);
        // Only after a removal: recount pages and pull currentPage back to the last page, e.g.
        // from page 2 to page 1 when three pages shrink to two.
        if (isChanges) {
            updatePageCount();
            if (currentPage >= getPageCount()) {
                setCurrentPage(getPageCount() - 1);
            }

            requestLayout();

        }
    }

    @Override
    public void onItemsUpdated(ArrayList<AppInfo> themes) {
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec, int fSpec) {
        int wMade = MeasureSpec.getSize(wSpec);
        int hMade = MeasureSpec.getSize(hSpec);
        int fMode = MeasureSpec.getSize(fSpec);
        // Every cell is taken to be as large as the first; with no children, the previous cell
        // size and gaps are kept.
        if (getCount() > 0) {
            // Use the first cell's measurements
            GLView child = getItem(0);
            measureChild(child, wSpec, hSpec, fSpec);

            int rCount = rowCount;
            int cCount = columnCount;

            cellWidth = child.getMeasuredWidth();
            cellHeight = child.getMeasuredHeight();

            int remainWidth = wMade - marginLeft - marginRight;
            int remainHeight = hMade - marginTop - marginBottom;

            remainWidth -= cellWidth * cCount;
            remainHeight -= cellHeight * rCount;

            // Spreads leftover width over the gaps between columns, e.g. width 1000, margins 20 +
            // 20, cellWidth 200 and 4 columns leave 960 - 800 = 160, so the gap is 160 / 3 = 53 by
            // integer division. A single column gets no gap, and the vertical gap is fixed at 30.
            cellGapX = cCount == 1 ? 0 : remainWidth / (cCount - 1);
            cellGapY = 30;
            layoutChildren(wSpec, hSpec, fSpec);
        }

        viewWidth = MeasureSpec.toWorldUnits(wMade);
        viewHeight = MeasureSpec.toWorldUnits(hMade);
        // With page wrapping, the measured width covers all pages side by side; the height is the
        // rows plus one vertical gap.
        setMeasuredSize(pageWrap ? wMade * pageCount : wMade, cellHeight * rowCount + this.cellGapY, fMode);
    }

    @Override
    protected void onRelayout() {
        int count = getCount();
        if (count != 0) {
            // The view width, converted back to pixels, is what the wrapped placement uses to
            // offset cells.
            int width2 = MeasureSpec.toPixels(viewWidth);
            int cPage = pageSize2;// 每页的格子数
            int rCount = rowCount;
            int cCount = columnCount;

            int mleft = marginLeft;
            int mbottom = marginBottom;

            int cw = cellWidth;
            int ch = cellHeight;

            for (int i = 0; i < count; i++) {
                // The page index is only used by the row-based placement when topDown is off.
                int page = i / cPage;
                GLView child = getItem(i);
                GridCell cell = (GridCell) child.getLayoutParams();

                if (topDown) {
                    if (pageWrap) {
                        cell.placeCellReversed(cw, ch, cellGapX, cellGapY,
                                rCount, width2, mleft, mbottom);
                    } else {
                        cell.placeCell(cw, ch, cellGapX, cellGapY, rCount,
                                mleft, mbottom);
                    }
                } else {
                    cell.placeCellInRow(cw, ch, cellGapX, cellGapY, page,
                            width2, mleft, mbottom);
                }

                System.out.println("child cell --- >"
                        + ((IconLabelView) child).getIconNode().getName() + " " + cell.y
                        + " " + cell.row + " " + rCount);

                // GridCell coordinates are pixels and are converted to world units for the scene
                // position.
                child.setLocalPosition(MeasureSpec.toWorldUnits(cell.x),
                        MeasureSpec.toWorldUnits(cell.y), 0);
            }
        }
    }

    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();
        // Previews load after each scroll settles, for the page now shown and the one after it.
        loadPreviews(Launcher.getInstance());
    }

    // 缩放当前行 画面展开效果: 主题预览图缩放
    public void scaleCurrentRow() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            GLView cell = getItem(i);
            int page = i / pageSize2;
            if (page == currentPage) {
                // Pivot at each cell's centre so the tween scales it in place, unlike the fixed
                // pivot in highlightCell.
                cell.setPivotX(cell.getWorldWidth() * 0.5f);
                final float targetAlpha = cell.getWorldHeight() * 0.5f;
                cell.setPivotY(targetAlpha);
                // Each tween step goes through CellScaleCallback, which applies the value to both
                // axes.
                Tweens.startTweenNoCallback(cell,
                        new CellScaleCallback(this), true);

            }
        }
    }

}
