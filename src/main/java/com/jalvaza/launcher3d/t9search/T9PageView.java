/*
 * Paged grid of search results for T9SearchLayout. setItems only stores cells; reset
 * (onScrollStop) makes them children, each with a PageItemClickListener. updatePageCount then
 * syncs the page dots and picks which hints or no-result panel the owner shows. While scrolling,
 * onScrollProgress passes the negated offset to scrollTo, which drives a CellAnimator over the
 * cells of the outgoing and incoming pages and toggles their visibility, wrapping past the last
 * page to the first. A page is a group of rowCount rows.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.launcher3d.view.allapps.effect.AnimationCurves;
import com.jalvaza.launcher3d.view.allapps.effect.CellAnimator;
import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;

public class T9PageView extends GridView2 {

    T9SearchLayout owner;
    WorkspaceLayer uiContext;
    /**
     * Per-cell page transition effect, applied by animatePage with a progress value, using curve
     * 0.
     */
    private CellAnimator pageEffect = new CellAnimator(this);
    private PageIndicator pageDots;

    private ArrayList<GLView> pageItems = new ArrayList<GLView>();

    public T9PageView(T9SearchLayout uiContext) {
        this(uiContext.getUiContext());
        owner = uiContext;
    }

    public T9PageView(WorkspaceLayer w) {
        super(2, 4);
        this.uiContext = w;
        setLoop(true);
        setPageWrap(false);
        setAnimDuration(800);
        setTopDown(true);
        setPagingEnabled(true);
        scrollEnabled = true;

        // Builds an empty grid. pageDots is still null here, so updatePageCount doesn't reach
        // owner, which the other constructor sets only after this call returns.
        onScrollStop();

        pageEffect.setCurve(AnimationCurves.get(0));
        setMargins(100, 100, 100, 100, 0, 0);
    }

    /**
     * Page p owns rows p*rowCount to p*rowCount + rowCount - 1, so with rowCount 4, page 1 is rows
     * 4 to 7. Its cells get visibility 0 when visible is true, else 1; with includeOthers, every
     * other cell gets the opposite value.
     */
    private void setPageVisibility(int page, boolean visible, boolean includeOthers) {
        final int start = page * rowCount;
        final int end = start + rowCount;
        final int count = getCount();

        for (int i = 0; i < count; i++) {
            final GLView view = getItem(i);
            final GridCell cell = (GridCell) view.getLayoutParams();
            if (cell.row >= start && cell.row < end) {
                view.setVisibility(visible ? 0 : 1);
            } else {
                if (includeOthers) {
                    view.setVisibility(visible ? 1 : 0);
                }
            }
        }
    }

    /**
     * A page index outside the grid matches no cells, so nothing is animated for it.
     */
    private void animatePage(int page, float normProgress) {
        final int start = page * rowCount;
        final int end = start + rowCount;
        final int count = childCount;

        for (int i = 0; i < count; i++) {
            final GLView view = getItem(i);
            final GridCell cell = (GridCell) view.getLayoutParams();
            if (cell.row >= start && cell.row < end) {
                pageEffect.apply(view, normProgress);
            }
        }
    }

    /**
     * Integral offsets settle on one page: with 3 pages, offset -1 gives fromPage -1 and
     * actualPage (3 - 1) % 3 = 2, shown at progress 0 while all other cells get visibility 1. At
     * offset 1.4, page 1 runs at 0.4 and page 2 at 1.4 - 2 = -0.6. At 2.4, toPage equals
     * pageCount, so page 0 runs at -0.6 and is made visible, giving the wrap.
     */
    private void scrollTo(float offset) {
        final int pageCount = this.pageCount;
        final float delta = offset % pageCount;
        final int fromPage = (int) offset % pageCount;
        final int toPage = (int) fromPage + 1;

        if (delta - fromPage == 0) {
            final int actualPage = (pageCount + fromPage) % pageCount;
            animatePage(actualPage, 0.0f);
            setPageVisibility(actualPage, true, true);
        } else {
            final float normProgress2 = delta - toPage;
            animatePage(fromPage, delta - fromPage);

            updatePage(delta);

            // For an offset such as -0.3, fromPage is 0 because the int cast truncates toward
            // zero. The last page then runs at 0.7 and is shown, while page 1 gets visibility 1.
            if (offset < 0) {
                final int actualPage = pageCount - 1;
                animatePage(actualPage, 1.0f + offset);
                setPageVisibility(actualPage, true, false);
                setPageVisibility(toPage, false, false);
            } else {
                if (toPage == pageCount) {
                    animatePage(0, normProgress2);
                    setPageVisibility(0, true, false);
                } else {
                    animatePage(toPage, normProgress2);
                }
            }
        }
    }

    /**
     * Rebuilds the children from pageItems, giving each a new PageItemClickListener, then
     * refreshes the page count and jumps to page 0. Called by the constructor and by reset.
     */
    private void onScrollStop() {
        removeAllChildren();
        for (int j = 0; j < pageItems.size(); j++) {
            GLView itemView = pageItems.get(j);
            addChild(itemView);
            itemView.setStateListener(new PageItemClickListener(this));
            itemView.propagateParent(this);
        }
        updatePageCount();
        scrollToPage(0, 0);
    }

    @Override
    protected void onScrollProgress(float offset) {
        if (getPageCount() > 1) {
            scrollTo(-offset);
            if (pageDots != null) {
                pageDots.selectDot(-offset);
            }
            markTransformDirty();
        }
    }

    public void setPageDots(PageIndicator pageDots2) {
        pageDots = pageDots2;
    }

    /**
     * Copies the list but leaves the children as they are; call reset to display it.
     */
    public void setItems(ArrayList<GLView> items) {
        this.pageItems.clear();
        this.pageItems.addAll(items);
    }

    /**
     * Sizes every cell from the first child only, and takes height as 0.4 of the layer height
     * through toPixels. Gaps spread the leftover space: width 1080 with 100 margins leaves 880,
     * and if columnCount is 4 with 200-wide cells, 80 remains, so gap 80/3 = 26 by integer
     * division. A single row or column gets gap 0, and with no items the height stays 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        final int depthSize = MeasureSpec.getSize(depthMeasureSpec);

        int measuredHeight = 0;

        final int count = getCount();
        if (count > 0) {
            final GLView child = getItem(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);

            int rowCount = this.rowCount;
            int columnCount = this.columnCount;

            cellWidth = child.getMeasuredWidth();
            cellHeight = child.getMeasuredHeight();
            measuredHeight = MeasureSpec.toPixels(uiContext.getHeightPx() * 0.4f);

            int gridWidth = widthSize - marginLeft - marginRight;
            int gridHeight = measuredHeight - marginTop - marginBottom;

            int availableSpaceX = gridWidth - cellWidth * columnCount;
            int availableSpaceY = gridHeight - cellHeight * rowCount;

            cellGapX = columnCount == 1 ? 0 : (availableSpaceX / (columnCount - 1));
            cellGapY = rowCount == 1 ? 0 : (availableSpaceY / (rowCount - 1));
            layoutChildren(widthMeasureSpec, heightMeasureSpec, depthMeasureSpec);
        }

        viewWidth = MeasureSpec.toWorldUnits(widthSize);
        viewHeight = MeasureSpec.toWorldUnits(measuredHeight);
        setMeasuredSize(pageWrap ? widthSize * pageCount : widthSize, measuredHeight, depthSize);
    }

    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();
    }

    @Override
    public void updatePageCount() {
        super.updatePageCount();
        if (pageDots != null) {
            pageDots.setPageCount(pageCount);
            // With items present, the pinyin hint (owner.onScrollStop()) and the example and
            // advanced hints get 2, hideNoResult runs and the dots get 0. With no items but
            // non-blank input, the hints get 2 and showNoResult runs. With no items and blank
            // input, hideNoResult runs and the hints get 0.
            if (getCount() > 0) {
                //隐藏
                owner.onScrollStop().setVisibility(2);
                owner.getExampleHint().setVisibility(2);
                owner.getAdvancedHint().setVisibility(2);
                owner.hideNoResult();

                pageDots.setVisibility(0);
            } else {
                // 无搜索结果要提示
                if (owner.getInputLine().onScrollStop().trim().length() > 0) {
                    owner.getAdvancedHint().setVisibility(2);
                    owner.onScrollStop().setVisibility(2);
                    owner.getExampleHint().setVisibility(2);
                    owner.showNoResult();
                } else {
                    owner.hideNoResult();

                    owner.getAdvancedHint().setVisibility(0);
                    owner.getExampleHint().setVisibility(0);
                    owner.onScrollStop().setVisibility(0);
                }
                pageDots.setVisibility(2);
            }
        }
    }

    public void reset() {
        onScrollStop();
    }

    /**
     * Empties both the list and the children without refreshing the page count, dots or hints.
     */
    public void clearItems() {
        pageItems.clear();
        removeAllChildren();
    }

    @Override
    public int getPageCount() {
        return super.getPageCount();
    }

    @Override
    protected void onScrollStart() {
        super.onScrollStart();
    }
}
