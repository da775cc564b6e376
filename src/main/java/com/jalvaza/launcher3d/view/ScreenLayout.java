/*
 * Lays out one workspace page as a grid of 4 columns by 5 rows, holding a ScreenFrame and an
 * AppScreenView of items. A boolean grid indexed [column][row] records which cells are taken:
 * occupyCellsOf and freeCellsOf update it from each item's ItemInfo, and findFreeCell and
 * findNearestCell read it. placeAt turns a cell into pixel offsets stored in CellLayoutParams, and
 * snapToCell then moves the item there. Lifecycle calls reach the frame under other names:
 * onScrollStop puts the frame in its preview look and makes items unclickable, onStart restores
 * the desktop look and clickable items, and onPause marks the home button pressed.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.baseview.BlurFrameLayout;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.TouchListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class ScreenLayout extends GLView {
  private ScreenFrame frame;

  private AppScreenView children;

  /**
   * Indexed [column][row] and sized once from columns and rows in the constructor.
   */
  private boolean[][] occupied;

  private int columns = 4;

  private int rows = 5;

  /**
   * Scratch array reused by findNearestCell for the start cell.
   */
  private int[] lastCell = new int[2];

  /**
   * Page size in world units given at construction; onMeasure reports it as the measured size
   * regardless of children.
   */
  private float width;

  private float height;

  private static ColorUniformSetter blurHelper;

  /**
   * 
   * @param width
   *          unit length
   * @param height
   *          unit length
   */
  public ScreenLayout(float width, float height) {
    super();
    this.width = width;
    this.height = height;
    frame = new ScreenFrame(width, height);
    children = new AppScreenView(this);
    children.setName("ScreenChildren");

    CellLayoutParams lp1 = new CellLayoutParams(-1, -1, -1);
    CellLayoutParams lp2 = new CellLayoutParams(-1, -1, -1);

    frame.setLayoutParams(lp1);
    children.setLayoutParams(lp2);

    occupied = new boolean[columns][rows];

    addChild(frame);
    addChild(children);
    frame.propagateParent(this);
    children.propagateParent(this);
  }

  public static void clearBlur(){
    if(null!=blurHelper){
      blurHelper.setEnabled(false);
    }
  }


  /**
   * Maps a local point to a cell, leaving a 5% margin on each side and splitting the remaining 90%
   * evenly. With width 4 and height 5, cells are 0.9 square, so (2.0, 1.0) gives column
   * (2.0-0.2)/0.9 = 2 and row (1.0-0.25)/0.9 = 0. The result is not clamped, and truncation sends
   * points just inside the left margin to 0.
   */
  private void cellAt(float locX, float locY, int[] cell) {
    float width = getPixelWidth();
    float height = getWorldHeight();

    float cellWidth = width * 0.9f / columns;
    float cellHeight = height * 0.9f / rows;

    cell[0] = (int) ((locX -width* 0.05f)/ cellWidth);
    cell[1] = (int) ((locY - height*0.05f) / cellHeight);

    return;
  }

  /**
   * @param cell
   *          int[col, row]
   */
  public GLView childAtCell(int[] cell) {
    return children.findChildAt(cell);
  }

  /**
   * Only visible children are updated: draggable items get the alpha through setPivotY, widgets
   * through onOffsetChanged, and others are left alone.
   */
  public void setChildrenAlpha(float alpha) {
    for (int i = 0, N = children.getCount(); i < N; i++) {
      GLView child = children.getItem(i);
      if (!child.isVisible2()) {
        continue;
      }
      if (child instanceof DraggableItem) {
        ((DraggableItem) child).setPivotY(alpha);
      } else if (child instanceof WidgetLifecycle) {
        ((WidgetLifecycle) child).onOffsetChanged(alpha);
      }

    }
  }

  /**
   * A negative start marks nothing; spans are clipped at the grid edges, so cellX 3 with spanX 2
   * in 4 columns marks only column 3.
   */
  void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
    if (cellX < 0 || cellY < 0)
      return;
    for (int x = cellX; x < cellX + spanX && x < columns; x++) {
      for (int y = cellY; y < cellY + spanY && y < rows; y++) {
        occupied[x][y] = value;
      }
    }
  }

  public void setIconStatus(IconStatus status) {
    for (int i = 0, N = children.getCount(); i < N; i++) {
      if (children.getItem(i) instanceof DraggableItem) {
        ((DraggableItem) children.getItem(i)).setStatus(status);
      }
    }
  }

  @Override
  public void setGestureListener(TouchListener gestureListener) {
    children.setGestureListener(gestureListener);
  }

  public void addItem(GLView view) {
    children.addChild(view);
    view.propagateParent(frame);
  }

  /**
   * place a view to a cell
   */
  public void placeAt(GLView view, int[] cell) {
    // The view's user data must be an ItemInfo; its locX and locY take the cell indices.
    ItemInfo itemInfo = (ItemInfo) view.getUserData();
    itemInfo.locX = cell[0];
    itemInfo.locY = cell[1];
    float width = getPixelWidth();
    float height = getWorldHeight();
    // Columns split the full width with no margin, while rows start 7.5% down and share 90% of the
    // height. With width 4 and height 5, cell (2, 3) lands at x 2.0 and y 0.375 + 3 × 0.9 = 3.075
    // units before conversion to pixels.
    float spaceX = 1f * width / columns;
    float spaceY = 0.9f * height / rows;

    int x = MeasureSpec.toPixels(itemInfo.locX * spaceX);
    int y = MeasureSpec.toPixels(height * 0.075f + itemInfo.locY * spaceY);

    LayoutParams params = view.getLayoutParams();
    // Views without cell params get new ones, so cellX and cellY below hold pixel offsets rather
    // than indices.
    if (null == params || !(params instanceof CellLayoutParams)) {
      params = new CellLayoutParams(0, 0, 0);
      view.setLayoutParams(params);
    }
    CellLayoutParams cellLayoutParams = (CellLayoutParams) params;
    cellLayoutParams.cellX = x;
    cellLayoutParams.cellY = y;
    cellLayoutParams.layer = 0;
  }

  @Override
  public void setStateListener(StateListener stateListener) {
    children.setStateListener(stateListener);
  }

  @Override
  public void setCullChecker(CullChecker cullChecker) {
    children.setCullChecker(cullChecker);
  }

  @Override
  protected boolean handleTouch(MotionEvent event) {
    final Launcher mLauncher = Launcher.getInstance();
    int action = event.getAction();
    DebugLog.log("on touch in screenlayout ---- > " + action);
    // On release, a visible search view scrolls the workspace back to progress 0; otherwise a
    // fully transparent dock hides the UI layers. Either case consumes the event, and the search
    // check wins when both apply.
    if (action == MotionEvent.ACTION_UP) {
      View searchView = mLauncher.getSearchView();
      if (searchView != null
          && searchView.getVisibility() == View.VISIBLE) {
        mLauncher.getWorkspace().scrollToProgress(0);
        return true;
      }
      BlurFrameLayout dockContainer = mLauncher.getDockMenu();
      if (dockContainer != null
          && com.nineoldandroids.view.ViewHelper.getAlpha(dockContainer) == 0) {
        Launcher.getInstance().getLauncherUi().hideLayers();
        return true;
      }
    }

    return super.handleTouch(event);
  }

  public boolean findFreeCell(int[] out, int spanX, int spanY) {
    return findFreeCellIn(out, spanX, spanY, columns, rows, occupied);
  }

  /**
   * find the first free cell, scanning rows from the bottom up, which can
   * contain the spanX*spanY cell
   **/
  public boolean findFreeCellIn(int[] out, int spanX, int spanY, int columns,
      int rows, boolean[][] occupied) {
    // Returns the first fit in this order, for a span covering columns x to x+spanX-1 and rows
    // y-spanY+1 to y. In an empty 4 by 5 grid, a 2 by 2 span first fits at x 0, y 4, giving out
    // (0, 3), the span's top row.
    for (int y = rows - 1; y >= 0; y--) {
      for (int x = 0; x < columns; x++) {
        // Starts as whether the anchor cell is free; the loop below ANDs in every span cell, and
        // the labeled break leaves both loops at the first taken one.
        boolean exists = false;
        if(!occupied[x][y]){
          exists = true;
        }

        // Every cell of the span, each of its columns and rows, must be free.
        a: for (int left = x; left < x + spanX && x < columns; left++) {
          if (x + spanX - 1 >= columns) {
            exists = false;
            break;
          }
          if (y - spanY + 1 < 0) {
            exists = false;
            break;
          }
          for (int up = y; up >= y - spanY + 1 && y >= 0 && up >= 0; up--) {
            exists = exists && !occupied[left][up];
            if(!exists){
              break a;
            }
          }
        }

        // out gets the span's top-left cell, not the anchor row.
        if(exists){
          out[0] = x;
          out[1] = y - (spanY - 1);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * find the nearest cell from (x, y) to place a spanX*spanY cell .
   */
  int[] findNearestCell(float localX, float localY, int spanX, int spanY,
      GLView child, int[] out) {
    // cache the fields in local context.
    final int columns = this.columns;
    final int rows = this.rows;
    final boolean[][] occupied = this.occupied;

    // Converts the point from parent coordinates to this page's own.
    localX -= getLeft();
    localY -= getTop();

    // The dragged child's own cells are freed so it may land where it was; they remain free after
    // this method returns.
    freeCellsOf(child);

    if (out == null) {
      out = new int[2];
    }
    float closest = Float.MAX_VALUE;
    // (-1, -1) stays as the answer when no position fits the span.
    out[0] = -1;
    out[1] = -1;
    // lastCell is current start cell
    int[] lastCell = this.lastCell;
    cellAt(localX, localY, lastCell);

    // Tries every top-left cell where the span fits inside the grid, skipping any with a taken
    // cell.
    for (int x = 0; x < columns - (spanX - 1); x++) {
      a: for (int y = 0; y < rows - (spanY - 1); y++) {
        for (int i = 0; i < spanX; i++) {
          for (int j = 0; j < spanY; j++) {
            if (occupied[(x + i)][(y + j)]) {
              continue a;
            }
          }
        }
        // find nearest empty cell
        float distance = (float) Math.sqrt((lastCell[0] - x)
            * (lastCell[0] - x) + (lastCell[1] - y) * (lastCell[1] - y));

        // Only a strictly larger distance is skipped, so a tie goes to the later position: from
        // start (1, 1), free cells (0, 1) and (2, 1) are both 1 away, and (2, 1) wins.
        if (distance > closest)
          continue;

        out[0] = x;
        out[1] = y;
        closest = distance;
      }
    }
    return out;
  }

  public void setFrameAlpha(float alpha) {
    frame.setOverlayAlpha(alpha);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
      int depthMeasureSpec) {

    // Children are measured against this page's specs with their own params, but the page's size
    // comes from the width and height given at construction, with depth taken from the spec.
    for (int i = 0; i < childCount; i++) {
      GLView child = getItem(i);
      LayoutParams lp = child.getLayoutParams();
      child.measure(
          makeChildSpec(widthMeasureSpec, 0, lp.width),
          makeChildSpec(heightMeasureSpec, 0, lp.height),
          makeChildSpec(depthMeasureSpec, 0, lp.depth));
    }
    final int h = MeasureSpec.toPixels(height);
    final int w = MeasureSpec.toPixels(width);

    setMeasuredSize(w, h, MeasureSpec.getSize(depthMeasureSpec));
  }

  public void occupyCellsOf(GLView child) {
    // Only items held directly by the item container count; their user data must be an ItemInfo
    // with cell and span fields.
    if (child == null || child.getParent() != children)
      return;
    ItemInfo item = (ItemInfo) child.getUserData();
    markCells(item.cellX, item.cellY, item.spanX, item.spanY, true);
  }

  /**
   * only free the cells occupied
   */
  public void freeCellsOf(GLView child) {
    // Same checks as occupyCellsOf, clearing the cells instead.
    if (child == null || child.getParent() != children)
      return;
    ItemInfo item = (ItemInfo) child.getUserData();
    markCells(item.cellX, item.cellY, item.spanX, item.spanY, false);
  }

  public boolean containsChild(GLView child) {
    return children.indexOfChild(child) != -1;
  }

  public void removeItem(GLView view) {
    children.removeChild(view);
  }

  /**
   * commit transform before setting the grid cell position.
   */
  public void snapToCell(GLView child) {
    LayoutParams layoutParams = child.getLayoutParams();
    if (layoutParams instanceof CellLayoutParams) {
      // The pending transform is committed first; the cell offsets, stored in pixels, are then
      // converted to world units for the local position.
      child.commitTransform();
      CellLayoutParams cellLayoutParams = (CellLayoutParams) child
          .getLayoutParams();
      child.setLocalPosition(MeasureSpec.toWorldUnits(cellLayoutParams.cellX),
          MeasureSpec.toWorldUnits(cellLayoutParams.cellY),
          MeasureSpec.toWorldUnits(cellLayoutParams.layer));
    }
    // Runs for every child, including those without cell params.
    child.updateTransform();
  }

  public void onPrepare() {

  }

  public void onPause() {
    // Gives this page's home button the pressed image.
    frame.onStart();
  }

  public void onCleanup() {
  }

  public void onScrollStop() {
    // Enters the preview look; items stop taking clicks.
    frame.onPause();
    for (int i = 0, N = children.getCount(); i < N; i++) {
      children.getItem(i).setNotClickable();
    }
  }

  public void onStart() {
    // Returns to the desktop look; items take clicks again.
    frame.onScrollStop();
    for (int i = 0, N = children.getCount(); i < N; i++) {
      children.getItem(i).setClickable();
    }
  }

  public void onCancelled() {
    children.cancelPressTask();
  }

  public void refreshChildren() {
    children.requestLayout();
    children.requestRedraw();
    children.updateTransform();
  }

  /**
   * Position of this page in the workspace, or -1 while it is not attached.
   */
  public int getIndex() {
    return getParent() instanceof GLView ? ((GLView) getParent()).indexOfChild(this) : -1;
  }

  /** Width in GL units, as given at construction (the measured width). */
  public float getPixelWidth() {
    return width;
  }

  /** Insets of the page, kept as its margins. */
  public void setSize(int left, int right, int top, int bottom, int front, int back) {
    setMargins(left, right, top, bottom, front, back);
  }

  /**
   * Mode 2 is the desktop look a page has once the preview has ended (the shelf's folder entry sets it on the page
   * that got the folder): frame overlay, items taking taps. Any other mode is the preview look.
   */
  public void setMode(int mode) {
    if (mode == 2) {
      onStart();
    } else {
      onScrollStop();
    }
  }

  public ScreenFrame getFrame() {
    return frame;
  }

  public AppScreenView getChildren() {
    return children;
  }

}
