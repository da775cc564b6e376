/*
 * Draws a folder as a 3D icon: a background, a title strip, a 2x2 preview of the first grid cells,
 * and a paged icon container that is shown when the folder is expanded. Items come from the
 * FolderInfo. Adding, removing, dragging and batch edits from the add-app dialog update the
 * database through LauncherModel, rebuild or shift the container's cells, and end in
 * refreshChildIcons. refreshChildIcons fills the preview slots, either at once or through
 * loader-thread tasks, and then queues ResetAnimateTask to clear animateIcons. The flag
 * needsRefresh makes the first visibility check run that refresh. The hover grow and shrink runs
 * through phase, savedProgress and setProgress.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LiveFolderUpdater;
import com.jalvaza.launcher3d.util.Tweens;
import com.jalvaza.launcher3d.view.DraggableItem;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.AddAppDialog;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ItemCollectionListener;
import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLRoot;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.util.RectUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Frustum;
import com.kusoman.math.PickRay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FolderView2 extends GLView implements ItemDropCallback, DraggableItem,
        ItemCollectionListener, AnimationListener, CullChecker {

    /**
     * Model of the folder; its items list is the source for bindIcons and is compared against in
     * refreshChildIcons and onItemsMoved.
     */
    private FolderInfo folderInfo;

    /**
     * Optional expanded view; when set, refreshChildIcons reads preview positions from its
     * children instead of from iconContainer.
     */
    private FolderView folderView;

    /**
     * Paged container holding one icon per folder item; grid cells are three columns wide
     * throughout this class (index i sits at column i % 3, row i / 3).
     */
    private IconContainer iconContainer;

    /**
     * Fixed 2x2 grid of four placeholder icons that show the folder's first four cells on the
     * closed icon.
     */
    private IconContainer previewContainer;

    /**
     * Set by expandFolder and cleared by collapseFolder; while true, new or rebound icons are
     * scaled to 0.8 and touches pass through to children.
     */
    private boolean expanded;

    private ImageView2 background;
    private ImageView2 titleView;
    private ImageView2 checkBadge;
    private IconStatus status;

    private float height;
    float width;
    private float labelWidth;
    private float labelHeight;
    float iconWidth;
    float iconHeight;

    /**
     * Set to 1 by startOpenAnimation and 2 by startCloseAnimation; setProgress treats every value
     * other than 1 as the shrinking direction.
     */
    private int phase;
    /**
     * Starts true so that the first isVisibleIn call fills the previews; it stays true if
     * refreshChildIcons returns early.
     */
    private boolean needsRefresh = true;

    boolean folderOpen;
    /**
     * Progress captured when an animation starts; it scales the amount of growth so an interrupted
     * animation continues from the scale it had reached.
     */
    private float savedProgress;
    private AnimationSet animSet;

    /**
     * Cell the dragged or removed icon came from; onLongClick and removeItemFromFolder set it, and
     * onDrop restores an icon to it.
     */
    private int[] originCell = new int[2];
    private int[] targetCell = new int[2];
    /**
     * Copy of the origin taken at long-click; onDrop writes cell positions to the database only
     * when originCell no longer matches it.
     */
    private int[] dragStartCell = new int[2];
    /**
     * Last target passed to setTargetCell, used to skip repeated calls for the same cell.
     */
    private int[] lastCell = new int[2];

    /**
     * Screen-space rectangle computed by expandFolder from the background's bounds.
     */
    Rect clipRect;

    /**
     * Starts at 1, so the first open animation captures a savedProgress of 1 and reaches the full
     * 1.2 scale.
     */
    private float progress = 1;
    private float[] tmpPos = new float[3];

    int gapX = 20;
    int gapY = 20;
    int spreadX = 60;
    int spreadY = -20;

    /**
     * Read by the preview fade tasks and by refreshChildIcons; ResetAnimateTask sets it to false,
     * after which preview textures are swapped in without a fade.
     */
    boolean animateIcons = true;

    // Margins of the expanded icon grid and its page snap duration, read by IconContainer.
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    int snapDuration = 500;
    /** Label strip height of the small icons inside the folder; they show no label. */
    float iconSpacing;

    /**
     * setSize runs first because every child below is sized and placed from the iconWidth,
     * iconHeight and labelHeight values it derives.
     */
    private FolderView2(float width, float height, String labelText) {
        animSet = new AnimationSet();
        setSize(width, height);
        System.out.println("create folder icon");

        LayoutParams params = new LayoutParams(MeasureSpec.toPixels(iconWidth), MeasureSpec.toPixels(iconHeight));
        TextureRegion region = IconTextureCache.getInstance().findRegion("folder_bg");
        background = new ImageView2(iconWidth, iconHeight, region);
        background.setPivotX(iconWidth * 0.5f);
        background.setPivotY(iconHeight * 0.5f);
        background.setNotClickable();
        background.setLayoutParams(params);
        // Centred horizontally: with width 1.0 and iconWidth 0.6 the background starts at x = 0.2,
        // sitting on top of the label strip.
        background.setLocalPosition((this.width - iconWidth) * 0.5f, labelHeight * 1f, 0);
        addChild(background);

        iconContainer = new IconContainer(this, iconWidth, iconHeight);
        // The expanded container sits slightly higher (1.1 times the label height) and at z 0.01,
        // so it draws in front of the background.
        iconContainer.setLocalPosition((this.width - iconWidth) * 0.5f, labelHeight * 1.1f, .01f);
        LayoutParams params2 = new LayoutParams(MeasureSpec.toPixels(iconWidth), MeasureSpec.toPixels(iconHeight));
        iconContainer.setLayoutParams(params2);
        addChild(iconContainer);
        iconContainer.setVisibility(2);

        previewContainer = new IconContainer(this, iconWidth, iconHeight, 2, 2);

        previewContainer.setLocalPosition((this.width - iconWidth) * 0.5f, labelHeight * 1f, .01f);
        previewContainer.setLayoutParams(params2);
        previewContainer.setMargins(10, 10, 45, -55, 0,
                0);

        previewContainer.setNotClickable();
        // Exactly four placeholders are created; refreshChildIcons later addresses them by preview
        // position 0 to 3.
        for (int i = 0; i < 4; i++) {
            TextureRegion tx = Launcher.getInstance().getAppLauncher().getLoadingRegion();
            IconBackground icon = new IconBackground(this, 0.24f, .273f, "", tx);
            previewContainer.addChild(icon);
        }

        addChild(previewContainer);

        titleView = new ImageView2(labelWidth, labelHeight, TextManager.getInstance().getText(labelText));

        // The title strip sits at the bottom of the icon, dropped by a tenth of its own height.
        titleView.setLocalPosition(0, -labelHeight * 0.1f, 0);
        titleView.setLayoutParams(new LayoutParams(MeasureSpec.toPixels(labelWidth),
                MeasureSpec.toPixels(labelHeight)));
        addChild(titleView);

        animSet.setDuration(200000000L);
        animSet.setListener(this);

        // The pivot is set to the centre so the hover scaling in setProgress grows the icon about
        // its middle.
        setPivotX(width * 0.5f);
        setPivotY(height * 0.5f);
    }

    /**
     * Starts a LiveFolderUpdater only when the folder is on a page (pageIndex not -1), the
     * preferences report an update is due for that page, and the network status reports a
     * connection.
     */
    private void startLiveFolderUpdate() {
        if (folderInfo.pageIndex != -1
                && LauncherPrefs.isLiveFolderUpdateNeeded(ContextHolder.get(), folderInfo.pageIndex)) {
            if(HttpConnectionStatus.getStatus().isAvailable()){
            new LiveFolderUpdater(this, folderInfo).start();
            }
        }
    }

    /**
     * Creates the badge lazily on first use. Its diameter is 0.6 of the icon width, and it is
     * placed so that it overhangs the right and top edges by 0.2 of its diameter. For example,
     * with width 1.0 and iconWidth 0.6 the diameter is 0.36 and the left edge is at 0.712.
     */
    private void ensureCheckBadge() {
        if (checkBadge == null) {
            float diameter = iconWidth * 0.6f;
            checkBadge = new ImageView2(diameter, diameter, (Texture) null);
            float left = width - diameter * 0.8f;
            float top = height - diameter * 0.8f;
            checkBadge.setLocalPosition(left, top, .01f);
            addChild(checkBadge);
        }
    }

    /**
     * Forwards the offset to the title, background and both containers so that every part of the
     * folder moves together.
     */
    @Override
    public void onOffsetChanged(float offset) {
        titleView.onOffsetChanged(offset);
        background.onOffsetChanged(offset);
        iconContainer.updateIcons(offset);
        previewContainer.updateIcons(offset);
    }

    /**
     * Builds a folder sized to one launcher cell in world units, attaches the FolderInfo as user
     * data, and binds one icon per existing item.
     */
    public static FolderView2 create(Launcher launcher, FolderInfo info) {
        float _iconWidth = MeasureSpec.toWorldUnits(Launcher.getCellWidth());
        float _iconHeight = MeasureSpec.toWorldUnits(Launcher.getCellHeight());

        FolderView2 folderIcon = new FolderView2(_iconWidth, _iconHeight, info.title.toString());
        folderIcon.folderInfo = info;
        folderIcon.setUserData(info);

        folderIcon.setStateListener(launcher);
        folderIcon.bindIcons(info.items, false);

        return folderIcon;
    }

    /**
     * Rebuilds the container from scratch: each item gets a placeholder texture and the child
     * index i, so the list order becomes the grid order. The view then resets to page 0.
     */
    private void bindIcons(ArrayList<AppShortcutInfo> items, boolean staggered) {
        Launcher launcher = Launcher.getInstance();
        iconContainer.removeAllChildren();

        IconTextureCache.getInstance();
        TextureRegion defaultIcon = launcher.getAppLauncher()
                .getLoadingRegion();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AppShortcutInfo info = items.get(i);

            IconBackground icon = new IconBackground(this, 0.16f, 0.185f, info.title
                    .toString(),
                    defaultIcon);
            icon.setUserData(info);

            iconContainer.addChild(icon, i);
        }
        // Keeps rebound icons at the same scale as icons already shown in an expanded folder.
        if (expanded) {
            iconContainer.scaleIcons(0.8f);
        }
        iconContainer.updatePageCount();

        iconContainer.showPageRange(0, 1);
    }

    /**
     * Splits the height 60/40 between a square icon and the label strip. For example, height 1.0
     * gives a 0.6 by 0.6 icon and a label 0.4 high and as wide as the view.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        iconHeight = height * 0.6f;
        iconWidth = iconHeight;
        labelWidth = width;
        labelHeight = height - iconHeight;

    }

    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getOffsetY() {
        return labelHeight;
    }

    /**
     * Remembers the current progress so that setProgress can scale the growth from where any
     * earlier animation stopped, then starts the grow phase.
     */
    public void startOpenAnimation() {
        savedProgress = progress;
        animSet.reset();
        phase = 1;
        postRenderCommand(animSet);
    }

    /**
     * Runs only after an open; a repeated close, or a close with no open, does nothing because
     * phase is no longer 1.
     */
    public void startCloseAnimation() {
        if (phase == 1) {
            savedProgress = progress;
            animSet.reset();
            phase = 2;
            postRenderCommand(animSet);
        }
    }

    public float getIconScale() {
        return iconContainer.getPageOffset();
    }

    /**
     * Scales the whole folder by 1 + p. In phase 1, with savedProgress 1, progress 0.5 gives 1.1
     * and progress 1 gives 1.2. In phase 2, progress 0 starts at 1.2 and progress 1 returns to
     * 1.0.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        float p;
        if (phase == 1) {
            p = 0.2f * progress * savedProgress;
        } else {
            p = (1 - progress) * 0.2f * savedProgress;
        }
        setScaleX(1 + p);
        setScaleY(p + 1);
        markTransformDirty();
        invalidate();
    }

    /** Shrinks the icon back after a drag hovered over it. */
    @Override
    public void reset() {
        startCloseAnimation();
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        markTransformDirty();
    }

    /** Back to the front, full-size pose after the "more apps" flip. */
    public void restoreState() {
        setScale(1f);
        invalidate();
    }

    @Override
    public float getBaseSize() {
        return labelHeight;
    }

    @Override
    public float getCenterX() {
        return getLeft() + width * 0.5f;
    }

    @Override
    public float getCenterY() {
        return getTop() + height * 0.5f;
    }

    @Override
    public float getDepth() {
        return iconHeight * 0.5f;
    }

    @Override
    public float getAlpha() {
        return background.getAlpha2();
    }

    public GLView getIconContainer() {
        return iconContainer;
    }

    /**
     * Swaps the visibility codes of the two containers, commits the transform, then lets the
     * expanded container settle its scroll position.
     */
    public void showIconContainer() {
        iconContainer.setVisibility(0);
        previewContainer.setVisibility(2);
        commitTransform();
        iconContainer.onScrollStop();
    }

    /**
     * Records the pressed icon's cell as both origin and drag start, and sets the cell to -1 so
     * the grid treats it as vacant during the drag. The icon's layout params must be a GridCell.
     * Returning false leaves the event to other handlers.
     */
    @Override
    public boolean onLongClick(GLView source) {
        WorkspaceLayer ui = Launcher.getInstance().getLauncherUi();
        GridCell child = (GridCell) source.getLayoutParams();
        originCell[0] = child.column;
        dragStartCell[0] = child.column;
        originCell[1] = child.row;
        dragStartCell[1] = child.row;
        child.column = -1;
        child.row = -1;
        ui.getControllerHub().startWidgetDrag(source, this, source.getUserData(),
                DragController.MODE_IDLE);
        return false;
    }

    /**
     * Calls searchCell only when the target cell changes. lastCell starts at (0,0), so a first
     * call with (0,0) also returns early.
     */
    public void setTargetCell(int col, int row) {
        if (col == lastCell[0] && row == lastCell[1]) {
            return;
        }

        targetCell[0] = col;
        targetCell[1] = row;
        System.out.println("targetCell: x=" + col + " y=" + row);
        lastCell[0] = col;
        lastCell[1] = row;

        iconContainer.searchCell(originCell, targetCell);
    }

    /**
     * Adds an icon that already has its own texture. It keeps the current page, then updates the
     * page indicator of the folder panel. That update happens only when the container is attached
     * to a root, because the drag layer is reached through it.
     */
    public AppIcon addFolderIcon(AppShortcutInfo info) {
        Launcher launcher = Launcher.getInstance();

        AppIcon icon = new IconBackground(this, 0.16f, 0.185f, info.title.toString(),
                info.iconTexture);
        icon.setUserData(info);
        icon.setVisibility(1);
        icon.setStateListener(launcher);
        icon.setCullChecker(this);
        icon.propagateParent(getParentView());

        iconContainer.addChild(icon);
        iconContainer.updateTransform();

        if (expanded) {
            this.iconContainer.scaleIcons(0.8f);
            icon.setVisibility(0);
        } else {
            icon.setVisibility(1);
        }

        iconContainer.updatePageCount();
        iconContainer.setCurrentPage(iconContainer.getPage());

        GLRoot root = iconContainer.getRoot();
        if (root != null) {
            GLDragLayer dragLayer = (GLDragLayer) root.getContentView().getTouchTarget();
            FolderPanel panel = dragLayer.getFolderLayer();
            panel.setPageProgress(iconContainer.getPageCount(), 0);
        }

        iconContainer.showPageRange(iconContainer.getPage(), iconContainer.getPage() + 1);
        return icon;
    }

    /**
     * Marks the folder expanded, makes its icons clickable, and projects the background's bounding
     * box to screen points. The resulting rectangle, narrowed by 40 pixels on each side, is
     * flipped against the render engine and stored as clipRect. It finally checks whether a live
     * update should start.
     */
    public void expandFolder() {
        expanded = true;
        iconContainer.setClickable();
        BoundingBox box = background.getBounds();
        WorkspaceLayer ui = Launcher.getInstance().getLauncherUi();

        float[] tmp = new float[3];
        box.getLower(tmp);
        Point tl = ui.toScreenPoint(tmp);
        box.getUpper(tmp);
        Point br = ui.toScreenPoint(tmp);
        Rect rc = new Rect();
        rc.left = tl.x + 40;
        rc.right = br.x - 40;

        // Top comes from the upper corner's point and bottom from the lower corner's point before
        // the rectangle is flipped.
        rc.top = br.y;
        rc.bottom = tl.y;
        clipRect = RectUtils.flipRect(getRoot().getRenderEngine(), rc);
        startLiveFolderUpdate();
    }

    /**
     * Returns to page 0 before hiding, so the next expand starts on the first page, then disables
     * clicks and clears clipping and offset. refreshChildIcons runs here so the previews match the
     * final order.
     */
    public void collapseFolder() {
        iconContainer.setCurrentPage(0);
        expanded = false;
        iconContainer.runHideAnimation();
        iconContainer.setNotClickable();
        iconContainer.clearClipRect();
        iconContainer.resetOffset();
        refreshChildIcons();
        folderOpen = true;
    }

    public void showLabelOnly() {
        titleView.setVisibility(0);
        iconContainer.setVisibility(2);
        previewContainer.setVisibility(0);
    }

    /**
     * Fills the four preview slots from the items at grid positions 0 to 3, then queues
     * ResetAnimateTask after any load or fade tasks it queued. When the expanded view exists, its
     * children's grid positions are used; otherwise the container's GridCells are used.
     */
    public void refreshChildIcons() {
        PackageManager pm = Launcher.getInstance().getPackageManager();
        AppLauncher appLauncher = Launcher.getInstance().getAppLauncher();
        TextureRegion def = appLauncher.getLoadingRegion();

        // Every slot is reset to the loading texture first, so slots with no item at positions 0
        // to 3 show a placeholder.
        for (int i = 0; i < previewContainer.getCount(); i++) {
            IconBackground ib = (IconBackground) previewContainer.getItem(i);
            ib.setIconShader(def);
        }
        for (int i = 0; i < folderInfo.items.size(); i++) {
        }

        if (folderView != null) {
            int childcnt = folderView.getCount();
            for (int i = 0; i < childcnt; i++) {
                AppIcon ai = (AppIcon) folderView.getItem(i);
                if (ai.getLayoutParams() instanceof GridLayoutParams) {
                    GridLayoutParams gdp = (GridLayoutParams) ai.getLayoutParams();
                    // Position is row-major in the expanded view's column count; for example, with
                    // 3 columns, cell (0,1) maps to slot 3, and (1,1) maps to 4 and is skipped.
                    int position = gdp.gridY * folderView.getColumns() + gdp.gridX;
                    if (position >= 0 && position < 4) {
                        if (ai.getUserData() instanceof AppShortcutInfo) {
                            AppShortcutInfo appinfo = (AppShortcutInfo) ai.getUserData();
                            DebugLog.log("update folder extra child --- >" + appinfo.title + " " + childcnt);
                            IconBackground preIcon = (IconBackground) previewContainer.getItem(position);
                            // The texture is reused only when it is loaded, not the loading
                            // region, not flagged for update, and the expanded icon is no longer
                            // showing the loading region; otherwise LoadIconTask loads it on the
                            // loader thread.
                            if (appinfo.iconTexture != null && appinfo.iconTexture != def && !appinfo.needsUpdate
                                    && ai.getTextureRegion() != def) {
                                preIcon.setIconShader(appinfo.iconTexture);
                                // The texture is set immediately, and only the fade is deferred to
                                // the loader thread.
                                Runnable task = new FadeInTask(this, preIcon);
                                LauncherModel.runOnLoaderThread(task);
                            } else {
                                Runnable task = new LoadIconTask(this, appinfo, pm, appLauncher, preIcon);
                                LauncherModel.runOnLoaderThread(task);

                            }
                        }
                    }
                }
            }
        } else {
            int itemCount = iconContainer.getCount();
            // If the container has not yet received an icon for every item, previews are left as
            // placeholders and needsRefresh stays true so a later visibility check retries.
            if (itemCount < folderInfo.items.size()) {
                return;
            }
            int extraCount = iconContainer.getCount();
            for (int i = 0; i < extraCount; i++) {
                DebugLog.log("update extra icon --- >" + extraCount);
                IconBackground ai = (IconBackground) iconContainer.getItem(i);
                GridCell gdp = (GridCell) ai.getLayoutParams();
                // Uses the fixed three-column layout; cell (column 0, row 1) gives position 3, the
                // last preview slot.
                int position = gdp.row * 3 + gdp.column;
                if (position >= 0 && position < 4) {
                    AppShortcutInfo appinfo = (AppShortcutInfo) ai.getUserData();

                    IconBackground preIcon = (IconBackground) previewContainer.getItem(position);
                    if (appinfo.iconTexture != null && appinfo.iconTexture != def) {

                        preIcon.setIconShader(appinfo.iconTexture);
                        if (animateIcons) {
                            Tweens.fadeTween(preIcon, true);
                        }
                    } else {
                        Runnable task = new LoadExtraIconTask(this, appinfo, pm, appLauncher, preIcon);
                        LauncherModel.runOnLoaderThread(task);

                    }
                }
            }
        }
        // Cleared only after a complete pass, so the early return above keeps the lazy refresh
        // pending.
        needsRefresh = false;
        // Queued after the icon tasks of this pass. Once it runs, animateIcons is false, so later
        // preview updates skip the fade.
        Runnable mOnAnimationResetRunnable = new ResetAnimateTask(this);
        LauncherModel.runOnLoaderThread(mOnAnimationResetRunnable);

    }

    public boolean hasCheckState() {
        return status == IconStatus.STATUS_CHECKED
                || status == IconStatus.STATUS_UNCHECK;
    }

    /**
     * Any status other than CHECKED becomes CHECKED, including NORMAL, DELETE and HIDDEN.
     */
    public void toggleChecked() {
        if (status == IconStatus.STATUS_CHECKED) {
            setStatus(IconStatus.STATUS_UNCHECK);
        } else {
            setStatus(IconStatus.STATUS_CHECKED);
        }
    }

    public float getLeftEdge() {
        return background.getLeft();
    }

    public float getTopEdge() {
        return background.getTop();
    }

    public void hideLabel() {
        titleView.setVisibility(2);
    }

    public float getItemWidth() {
        return iconWidth;
    }

    /**
     * Undoes focusIcon: every child becomes clickable again and the container stops routing
     * touches to a single icon.
     */
    public void resetIcons() {
        iconContainer.setFocusable(false);
        int count = iconContainer.getCount();
        for (int i = 0; i < count; i++) {
            GLView child = iconContainer.getItem(i);
            child.setClickable();
        }
        iconContainer.setTouchTarget(null);
    }

    /**
     * Routes touches to the given icon only, by making every child non-clickable and making the
     * container its touch target.
     */
    public void focusIcon(GLView icon) {
        iconContainer.setFocusable(true);
        System.out.println("onclick here in dock");
        int count = iconContainer.getCount();
        for (int i = 0; i < count; i++) {
            iconContainer.getItem(i).setNotClickable();
        }
        iconContainer.setTouchTarget(icon);
    }

    @Override
    public float getIconLeft() {
        return background.getLeft();
    }

    @Override
    public float getIconTop() {
        return background.getTop();
    }

    @Override
    public float getLabelHeight() {
        return labelHeight;
    }

    @Override
    public float getIconHeight() {
        return iconHeight;
    }

    @Override
    public float getIconWidth() {
        return iconWidth;
    }

    @Override
    public Texture getTexture() {
        return background.getShape().getRenderState().getTexture();
    }

    @Override
    public TextureRegion getTextureRegion() {
        return background.onScrollStop();
    }

    @Override
    public void onItemAdded(AppShortcutInfo info) {
    }

    @Override
    public void onItemRemoved(AppShortcutInfo info) {
    }

    /**
     * Used as a lazy hook: the first time the renderer checks whether the folder is in view, the
     * previews are filled.
     */
    @Override
    protected boolean isVisibleIn(Frustum frustum, RenderState state) {
        if (needsRefresh) {
            refreshChildIcons();
        }
        return super.isVisibleIn(frustum, state);
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        titleView.onSelectedChanged(isSelected);
        background.onSelectedChanged(isSelected);
        iconContainer.onFocusChanged(isSelected, true);
        super.onSelectedChanged(isSelected);
    }

    @Override
    public Geometry getGeometry() {
        return background.getGeometry2();
    }

    public void setTitle(String title) {
        titleView.applyRenderState(TextManager.getInstance().getText(title));
    }

    /**
     * Ignores null and unchanged statuses. NORMAL hides the badge only if it was already created.
     * CHECKED, UNCHECK, DELETE and HIDDEN each create the badge if needed, show it, and load the
     * texture for that status's resource ID.
     */
    @Override
    public void setStatus(IconStatus status) {
        if (status != null && this.status != status) {
            this.status = status;
            switch (status) {
                case STATUS_NORMAL: {
                    if (checkBadge != null) {
                        checkBadge.setVisibility(2);
                    }
                }
                break;
                case STATUS_CHECKED: {
                    ensureCheckBadge();
                    checkBadge.setVisibility(0);
                    checkBadge.setTexture(TextureManager.getInstance().getTexture(status.getResourceID(), false));
                }
                break;
                case STATUS_UNCHECK: {
                    ensureCheckBadge();
                    checkBadge.setVisibility(0);
                    checkBadge.setTexture(TextureManager.getInstance().getTexture(status.getResourceID(), false));
                }
                break;

                case STATUS_DELETE: {
                    ensureCheckBadge();
                    checkBadge.setVisibility(0);
                    checkBadge.setTexture(TextureManager.getInstance().getTexture(status.getResourceID(), false));
                }
                break;

                case STATUS_HIDDEN: {
                    ensureCheckBadge();
                    checkBadge.setVisibility(0);
                    checkBadge.setTexture(TextureManager.getInstance().getTexture(status.getResourceID(), false));
                }
                break;

                default:
                    break;
            }
        }

    }

    public boolean pick(PickRay ray) {
        return iconContainer.hitTest(ray);
    }

    /**
     * Children are measured with the incoming specs, but the folder always reports its own fixed
     * width and height converted to pixels.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int visibility) {
        int wSpec = MeasureSpec.toPixels(width);
        int hSpec = MeasureSpec.toPixels(height);

        layoutChildren(widthSpec, heightSpec, visibility);

        setMeasuredSize(wSpec, hSpec, 0);
    }

    public void addShortcut(AppShortcutInfo info) {
        placeItem(info, false);
    }

    public void setIconScale(float f) {
        iconContainer.updateIcons(f);
    }

    public void setFolderView(FolderView folderView) {
        this.folderView = folderView;
    }

    public FolderView getFolderView() {
        return folderView;
    }

    public void setContainerListener(IconContainerListener listener) {
        iconContainer.setStateListener(listener);
    }

    /**
     * Touches are consumed by the folder itself only while it is collapsed; once expanded they
     * reach the icons inside.
     */
    @Override
    protected boolean consumeTouch(MotionEvent event) {
        return !expanded;
    }

    /**
     * Appends an item at the next free cell, registers it with the model, adds a placeholder icon,
     * mirrors it into the expanded view if present, and refreshes the previews.
     */
    public void placeItem(AppShortcutInfo info, boolean animate) {
        Launcher launcher = Launcher.getInstance();
        // The rank is the current icon count, so with 7 icons the new one goes to column 1, row 2.
        int rank = iconContainer.getCount();
        int x = rank % 3;
        int y = rank / 3;
        // Without animation, the computed cell is written to the database; the animated path only
        // moves the item into this folder and keeps its stored locX and locY.
        if (!animate) {
            LauncherModel.addOrMoveItemInDatabase(launcher, info, folderInfo.itemId, 0,
                    x, y, false);
        } else {
            info.container = folderInfo.itemId;
            LauncherModel.updateItem(launcher, info);
        }
        folderInfo.addItem(info);

        TextureRegion tx = Launcher.getInstance().getAppLauncher().getLoadingRegion();
        AppIcon icon = new IconBackground(this, 0.16f, 0.185f, info.title.toString(), tx);

        icon.setUserData(info);
        icon.setVisibility(1);
        icon.setStateListener(launcher);
        icon.setCullChecker(this);
        icon.propagateParent(getParentView());
        iconContainer.addChild(icon);
        iconContainer.updateTransform();

        iconContainer.updatePageCount();
        iconContainer.setCurrentPage(iconContainer.getPage());
        iconContainer.showPageRange(iconContainer.getPage(), iconContainer.getPage() + 1);
        if (folderView != null) {
            folderView.addItem(info);
        }
        // Refreshing here lets a newly placed item appear in the preview if it landed in one of
        // the first four cells.
        refreshChildIcons();
    }

    /**
     * Makes the workspace and the folder layer visible again after the add-app dialog.
     */
    @Override
    public void onSourceChanged(AddAppDialog source) {
        Launcher _launcher = Launcher.getInstance();
        _launcher.getWorkspace().setVisibility(0);
        _launcher.getLauncherUi().getDragController().getFolderLayer().setVisibility(0);

    }

    /**
     * Applies the dialog's result, where addedItems is the complete new contents of the folder.
     * Items whose itemId is -1 are new. Every old item whose itemId is absent from the list is
     * deleted. Then each item in the list is given the cell for its index, and the icons are
     * rebuilt.
     */
    @Override
    public void onItemsMoved(AddAppDialog source, ArrayList<AppShortcutInfo> addedItems) {
        IconContainer container = iconContainer;
        Launcher launcher = Launcher.getInstance();

        // collect the ids of items that stay in the folder
        HashSet<Object> retainedSet = new HashSet<Object>();
        for (int i = 0; i < addedItems.size(); i++) {
            AppShortcutInfo info = addedItems.get(i);

            // New items (itemId -1) are left out, so they never cause an existing item to be kept.
            if (info.itemId != -1) {
                retainedSet.add(info.itemId);
            }
        }

        // remove deleted items;
        int oldCount = folderInfo.items.size();
        // This runs before clearItems, while folderInfo.items still holds the old contents.
        for (int i = 0; i < oldCount; i++) {
            AppShortcutInfo info = folderInfo.items.get(i);
            if (!retainedSet.contains(info.itemId)) {
                LauncherModel.deleteItem(launcher, info);
            }
        }
        container.setCurrentPage(0);
        // Cells follow list order: index 4 becomes column 1, row 1. Existing rows are updated and
        // new ones are inserted into this folder.
        for (int i = 0; i < addedItems.size(); i++) {
            AppShortcutInfo info = addedItems.get(i);
            int x = i % 3;
            int y = i / 3;
            if (info.itemId != -1) {
                info.locX = x;
                info.locY = y;
                LauncherModel.updateItem(launcher, info);
            } else {

                LauncherModel.addOrMoveItemInDatabase(launcher, info, folderInfo.itemId,
                        -1, x, y, false);
            }
        }
        // The folder layer's visibility code depends on whether the new list is empty.
        Launcher.getInstance().getLauncherUi().getDragController().getFolderLayer().onPause()
                .setVisibility(addedItems.size() == 0 ? 2 : 0);
        folderInfo.clearItems();
        folderInfo.addAllItems(addedItems);

        bindIcons(folderInfo.items, true);
        // Layout of the rebuilt container is deferred to a later pass on the view's handler, after
        // the new children have been added.
        getHandler().post(new ContainerLayoutTask(this, container));
        invalidate();
        launcher.getWorkspace().setVisibility(0);
        FolderPanel panel = launcher.getLauncherUi().getDragController().getFolderLayer();
        panel.setVisibility(0);
        panel.setPageProgress(container.getPageCount(), 0);

    }

    /**
     * Finishes a drag that started inside the folder. If the item landed on a target other than
     * the folder, it is removed from the model and the remaining icons shift to close the gap. If
     * the target was null or the folder itself, the icon returns to its origin cell. Both paths
     * then reapply the expanded scale, may persist cell positions, and refresh the previews.
     */
    @Override
    public void onDrop(GLView target, DragItem dragInfo, boolean incomplete, boolean outmost) {
        GLView info = dragInfo.dragView;
        if (!(target instanceof FolderDropTarget) && target != null) {

            info.setNotClickable();
            folderInfo.removeItem((AppShortcutInfo) info.getUserData());
            // The target is the cell at the container's current count; with 5 icons that is column
            // 2, row 1. searchCell moves the icons between the origin and that cell.
            int index = iconContainer.getCount();
            int x = index % 3;
            int y = index / 3;
            setTargetCell(x, y);
            iconContainer.updatePageCount();
            // If removing the item left the current page past the end, the view moves back to the
            // last remaining page.
            if (iconContainer.getPage() >= iconContainer.getPageCount()) {
                iconContainer.setCurrentPage(Math.max(0, iconContainer.getPageCount() - 1));
            }
            iconContainer.showPageRange(iconContainer.getPage(), 1);

            FolderPanel panel = Launcher.getInstance().getLauncherUi().getDragController().getFolderLayer();
            panel.setPageProgress(iconContainer.getPageCount(),
                    Math.abs(iconContainer.getPageOffset()));
            // The drag source is notified of cancellation only when the drop was not marked
            // outmost.
            if (!outmost) {
                dragInfo.container.onCancelled();
            }
        } else {
            // return to original position
            System.out.println("on folder drop complete 1--- >" + outmost + " " + target);
            // The icon's cell was set to -1 at long-click, so the saved origin is written back
            // before the icon is laid out again.
            GridCell cell = (GridCell) info.getLayoutParams();
            cell.column = originCell[0];
            cell.row = originCell[1];
            iconContainer.layoutCell(info);
            info.updateTransform();

            info.setVisibility(0);
            dragInfo.container.onCancelled();
        }

        if (expanded) {
            iconContainer.scaleIcons(0.8f);
        }

        // save the new cell positions
        if ((dragStartCell[0] != originCell[0]) || (dragStartCell[1] != originCell[1])) {

            Launcher _launcher = Launcher.getInstance();
            IconContainer shortcutsPanel = iconContainer;
            int count = shortcutsPanel.getCount();
            // Writes every icon's current column and row back into its item and the database, not
            // only the moved one.
            for (int i = 0; i < count; i++) {
                GLView view = shortcutsPanel.getItem(i);
                AppShortcutInfo item = (AppShortcutInfo) view.getUserData();
                GridCell child = (GridCell) view
                        .getLayoutParams();

                item.locX = child.column;
                item.locY = child.row;

                LauncherModel.updateItem(_launcher, item);

            }
        }
        // Refreshes after any drop so the previews reflect the new order of the first four cells.
        refreshChildIcons();
    }

    @Override
    public boolean isChecked() {
        return status == IconStatus.STATUS_CHECKED;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Removes every icon whose user data equals the item. The origin is taken from the child index
     * using three columns; with duplicates, the last match wins. For each removal, searchCell
     * shifts the icons between that origin and the cell just past the last remaining icon. For
     * example, removing index 1 of 5 gives origin (1,0) and target (1,1).
     */
    public void removeItemFromFolder(AppShortcutInfo itemInfo) {

        List<GLView> matchingItems = new ArrayList<GLView>();
        List<GLView> otherItems = new ArrayList<GLView>();

        int count = iconContainer.getCount();
        for (int i = 0; i < count; i++) {

            GLView view = iconContainer.getItem(i);
            if (itemInfo.equals(view.getUserData())) {
                int x = i % 3;
                int y = i / 3;
                originCell[0] = x;
                originCell[1] = y;
                matchingItems.add(view);
            } else {
                otherItems.add(view);
            }

        }

        for (int i = 0; i < matchingItems.size(); i++) {
            GLView _v = matchingItems.get(i);
            iconContainer.removeChild(_v);
            iconContainer.updatePageCount();
            iconContainer.requestRedraw();

            int newCount = iconContainer.getCount();
            int x = newCount % 3;
            int y = newCount / 3;

            targetCell[0] = x;
            targetCell[1] = y;

            iconContainer.searchCell(originCell,
                    targetCell);

            iconContainer.updatePageCount();
            iconContainer.requestRedraw();
        }
        // The expanded view, if any, is told separately so that both views drop the item.
        if (this.folderView != null) {
            this.folderView.removeItem(itemInfo);
        }
        System.out.println("remove from folder --- " + itemInfo.title);
    }

}
