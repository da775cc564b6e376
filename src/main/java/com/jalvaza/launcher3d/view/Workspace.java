/*
 * Keeps the home screen's pages, item views and model rows in step. Every screen insert or removal
 * ends in onScreensChanged, which re-lays the pages and hands the new count to indicator,
 * wallpaper and screen manager; PagedView's scroll callbacks move pager, effect, wallpaper and
 * indicator. A drag from a screen starts in startDrag, which records draggedView, dragScreen and
 * dragCell and frees the item's cells; a drop arrives through onDragStart, which stores lastDrag
 * and calls dropAt, and the source side ends in onDrop. Preview, edit mode and the search fade
 * each register a back handler only while they last.
 */
package com.jalvaza.launcher3d.view;

import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.HomeGestures;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherAppWidgetInfo;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.WidgetFactory;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.controller.LaunchResultListener;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.menu.ScreenManager;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.launcher3d.view.wallpaper.WallpaperScrollListener;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Frustum;
import com.kusoman.math.PickRay;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The 3-D home screen: a horizontal pager of ScreenLayout pages that places shortcuts, folders and
 * widgets in cells, moves them by drag and drop, makes folders and keeps the favorites rows in
 * step. It is the drag source of its own items (ItemDropCallback), a drop target
 * (DragItemHandler), the edge-scroll handler of drags (LaunchResultListener), the long-click
 * listener of its items (CullChecker) and a back handler (ReadyCheck).
 */
public class Workspace extends PagedView implements DragItemHandler, LaunchResultListener,
        ReadyCheck, ItemDropCallback, CullChecker {

    /**
     * Container ids written to and compared with ItemInfo.container: items on the screens carry
     * the desktop id, while rows in the dock or contacts containers are handed to the DockSpace by
     * addItems instead of getting a screen view.
     */
    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_DOCK = -101L;
    static final long CONTAINER_CONTACTS = -102L;

    Launcher launcher;
    DragController controller;
    AnimationSet animationController = new AnimationSet();
    /**
     * Set when dropAt begins a drop and cleared on each of its early exits, by clearDragState,
     * clearPendingState and onDragFinished.
     */
    boolean dropInProgress;
    GLView dropPreview;
    /**
     * At most one icon at a time: highlightIcon first calls animateHighlightOut, which puts the
     * previous icon back to scale 1 and clears this field.
     */
    AppIcon highlightedIcon;
    /**
     * The icon or folder raised under the current drag by setHoverIcon; dropAt reads it to choose
     * between making a new folder and filing into an existing one.
     */
    DraggableItem hoverIcon;
    /**
     * The status pushed to every screen by setIconStatus and to each view placed later by
     * placeViewOnScreen, so icons added during edit mode show the edit look too.
     */
    IconStatus iconStatus = IconStatus.STATUS_NORMAL;
    PageIndicator indicator;
    ScreenManager screenManager;
    /**
     * One instance shared by every screen added through addScreen; outside the preview it also
     * sees every raw touch before the pager does.
     */
    private final HomeGestures gestures;
    float searchProgress;

    private DeleteZoneView deleteZone;
    private WallpaperScrollListener wallpaper;
    /**
     * Back handlers registered with the launcher only while needed: the first from
     * enterDragPreview until exitEditMode, the second while hideAndRun's last target was above
     * zero.
     */
    private final ReadyCheck editModeBackHandler = new EditModeBackHandler(this);
    private final ReadyCheck scrollResetBackHandler = new ScrollResetBackHandler(this);
    /**
     * Guarded by its own monitor: filled from worker threads by placeItem(info, screen, true) and
     * drained on the UI thread by flushPendingIcons.
     */
    private final ArrayList<AppShortcutInfo> pendingItems = new ArrayList<AppShortcutInfo>();
    /**
     * One scratch cell shared by isCellFree, findPlace, placeViewOnScreen, updateItem and
     * targetUnder; each call overwrites it, so its values hold only until the next of these calls.
     */
    private final int[] tmpCell = new int[2];

    /** The workspace item being dragged, its screen and cell when the drag began. */
    private GLView draggedView;
    /**
     * -1 while no workspace item is being dragged; restoreDragged clamps it to 0 before settling
     * the view.
     */
    private int dragScreen = -1;
    /**
     * The item's cell at drag start; restoreDragged writes it back into the item's cellX/locX and
     * cellY/locY when the drag fails or the item stays on the desktop.
     */
    private final int[] dragCell = new int[2];
    /**
     * Set by onDragStart just before dropAt reads it; dropSelection also reads it, and
     * onDragFinished clears it.
     */
    private DragItem lastDrag;

    /**
     * touchEnabled false blocks every touch; interactive false blocks touches only outside the
     * preview (see dispatchTouch).
     */
    private boolean touchEnabled = true;
    private boolean interactive = true;
    private boolean previewMode;
    /**
     * While false, scroll offsets are not passed to the wallpaper, so it stays where it was until
     * a later scroll with the wallpaper shown.
     */
    private boolean wallpaperVisible = true;

    public Workspace() {
        super("Workspace");
        // The launcher singleton is read here, so it must exist before the workspace is built; the
        // screen manager and gesture handler are made once and kept for the workspace's lifetime.
        launcher = Launcher.getInstance();
        setOrientation(ORIENTATION_HORIZONTAL);
        setCombineChildBounds(true);
        animationController.setDuration(300000000L);
        screenManager = new ScreenManager(this);
        gestures = new HomeGestures(launcher);
    }

    /** Offers the gesture settings in a dialog (the first double tap while none is bound). */
    public void offerGestureSettings() {
        TextDialog dialog = new TextDialog(launcher, launcher.getString(R.string.gesture_first_double_down_title),
                launcher.getString(R.string.gesture_first_double_down_tips));
        dialog.setCancelButton(null, new DismissClickListener(this, dialog));
        dialog.setConfirmListener(new GestureSettingClickListener(this, dialog));
        dialog.show();
    }

    // ------------------------------------------------------------------ set-up

    public void setDragController(DragController controller) {
        this.controller = controller;
    }

    public void addDeleteZone(DeleteZoneView deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void addWallpaper(WallpaperScrollListener wallpaper) {
        this.wallpaper = wallpaper;
        // The divisor is set from the pages already added, so a wallpaper attached after the
        // screens still scrolls in step; later changes reach it through onScreensChanged.
        wallpaper.setScrollDivisor(getCount());
    }

    public void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public void addScreen(ScreenLayout screen) {
        // Appended as the last page; onScreensChanged then re-lays every page and updates the
        // counts kept by indicator, wallpaper and screen manager.
        addChild(screen);
        screen.setGestureListener(gestures);
        screen.setCullChecker(this);
        onScreensChanged();
    }

    public int getScreenCount() {
        return getCount();
    }

    public int indexOfScreen(ScreenLayout screen) {
        return indexOfChild(screen);
    }

    ScreenLayout getScreen(int index) {
        // Returns null for any index outside 0..count-1, which deleteScreenLayout, setItemsAlpha
        // and placeViewOnScreen rely on; loops over 0..count-1 cast its result without checking.
        return index >= 0 && index < getCount() ? (ScreenLayout) getItem(index) : null;
    }

    /**
     * Counts pages only, the same value as getScreenCount and getPageCount.
     */
    public int getChildCount() {
        return getCount();
    }

    @Override
    public int getPageCount() {
        return getCount();
    }

    public int getCurrentPage() {
        return getPage();
    }

    public int getCurrentScreen() {
        return getPage();
    }

    /** Page width in GL units. */
    public float getContentX() {
        // The first screen's width stands for every page; with no screens the launcher's static
        // workspace width is used.
        ScreenLayout screen = getScreen(0);
        return screen != null ? screen.getPixelWidth() : Launcher.getWorkspaceWidth();
    }

    public float getContentY() {
        ScreenLayout screen = getScreen(0);
        return screen != null ? screen.getWorldHeight() : Launcher.getWorkspaceHeight();
    }

    public WorkspaceLayer getLauncherMenu() {
        return launcher.getLauncherUi();
    }

    public boolean isShowPageIndicator() {
        return indicator != null && indicator.isVisible2();
    }

    /** Lays the pages side by side and refreshes indicator, wallpaper and saved count. */
    private void onScreensChanged() {
        // Called after every insert and removal, so the pages and every count-based divisor stay
        // equal to the current number of screens.
        if (!previewMode) {
            // In the preview the layout (its add and remove animations) places the pages on its ring.
            layoutPages();
        }
        int count = getCount();
        if (indicator != null) {
            indicator.setPageCount(count);
        }
        if (wallpaper != null) {
            wallpaper.setScrollDivisor(count);
        }
        if (screenManager != null) {
            screenManager.setScrollDivisor(count);
        }
        refreshOffset();
    }

    private void layoutPages() {
        float width = getContentX();
        // Page i sits at x = i × page width: with a width of 4.0, page 2 starts at 8.0, and
        // onScrollProgress translates the pager by whole widths to bring it in front.
        for (int i = 0; i < getCount(); i++) {
            GLView screen = getItem(i);
            screen.setLocalPosition(i * width, 0, 0);
        }
        markTransformDirty();
        invalidate();
    }

    // ------------------------------------------------------------------ screens

    public void insertScreenLayout(int index) {
        // Clamped to 0..count: -3 inserts first and count + 5 appends, so an out-of-range request
        // never fails.
        index = Math.max(0, Math.min(index, getCount()));
        // The name uses the count from before the insert.
        ScreenLayout screen = getLauncherMenu().createScreenLayout("ScreenLayout#" + getCount());
        // Runs while the new screen is not yet added: screens from index on are saved at i + 1,
        // which is where they sit once addChild puts the new page at index. Shifting after the
        // insert would save them one screen too far.
        shiftScreens(index, 1);
        addChild(screen, index);
        screen.setCullChecker(this);
        if (previewMode) {
            // Measured first, so that its frame takes the page's size before the preview look is built at that size.
            screen.measure(0, 0, 0);
            screen.onScrollStop();
        }
        // The stored screen count follows every insert.
        LauncherPrefs.setScreenCount(launcher, getCount());
        onScreensChanged();
    }

    public void deleteScreenLayout(int index) {
        ScreenLayout screen = getScreen(index);
        // Out-of-range indexes and the last remaining screen are left alone, so the workspace
        // never drops to zero screens here.
        if (screen == null || getCount() <= 1) {
            return;
        }
        AppScreenView items = screen.getChildren();
        // Walks backward so removing a child does not skip the next one; each item's model row is
        // deleted before its view is taken off.
        for (int i = items.getCount() - 1; i >= 0; i--) {
            GLView view = items.getItem(i);
            if (view.getUserData() instanceof ItemInfo) {
                LauncherModel.deleteItem(launcher, (ItemInfo) view.getUserData());
            }
            removeView(screen, view);
        }
        removeChild(screen);
        // Delta 0 after the removal: the screens that slid down one place save their new index.
        // Deleting screen 1 of 4 saves the items of old screen 2 as screen 1 and those of old
        // screen 3 as screen 2.
        shiftScreens(index, 0);
        LauncherPrefs.setScreenCount(launcher, getCount());
        int home = getLauncherMenu().getCurrentScreen();
        // The home screen moves down when it was past the deleted one, or to the last screen when
        // it no longer exists: home 3 with screen 1 deleted becomes 2; home 2 of 3 with screen 2
        // deleted becomes 1; home 1 with screen 1 deleted stays 1, now the next screen.
        if (home >= getCount() || home > index) {
            home = Math.max(0, home >= getCount() ? getCount() - 1 : home - 1);
            LauncherPrefs.setMainScreen(launcher, home);
            getLauncherMenu().setCurrentScreen(home);
        }
        // The current page is kept in range before the pager is sent to it.
        if (currentPage >= getCount()) {
            currentPage = getCount() - 1;
        }
        onScreensChanged();
        setCurrentPage(currentPage);
    }

    /** Removes an empty screen (the frame's delete button). The page in front of the preview is taken off by the
     * preview's layout, which closes its ring or strip over the page's place as it goes. */
    public void deleteScreen(int index) {
        ScreenLayout screen = getScreen(index);
        // Only a screen with no items is removed; any other call does nothing.
        if (screen != null && screen.getChildren().getCount() == 0) {
            if (previewMode && index == getPage()) {
                screenManager.getAdCallback().onAddScreenDenied(index);
            } else {
                deleteScreenLayout(index);
            }
        }
    }

    /** Moves the items of the screens from {@code from} on by {@code delta} screens. */
    private void shiftScreens(int from, int delta) {
        // Only the screen index is rewritten; container and location are passed through unchanged,
        // and views whose user data is not an ItemInfo are skipped.
        for (int i = from; i < getCount(); i++) {
            AppScreenView items = getScreen(i).getChildren();
            for (int j = 0; j < items.getCount(); j++) {
                Object data = items.getItem(j).getUserData();
                if (data instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) data;
                    LauncherModel.moveItem(launcher, info, info.container, i + delta, info.locX,
                            info.locY, info.locZ);
                }
            }
        }
    }

    // ------------------------------------------------------------------ paging

    @Override
    public void scrollToPage(int page, int duration) {
        // Page -1 is the all-apps page left of the first screen.
        if (page < 0 && getCount() > 0) {
            // Any negative target shows the all-apps layer and the pager stops at screen 0; with
            // no screens a negative page goes on to super unchanged.
            getLauncherMenu().showAllApps();
            page = 0;
        }
        super.scrollToPage(page, duration);
    }

    /** With the apps page on, a fling right from the first page reaches page -1 (the A-Z list). */
    @Override
    protected int getFirstPage() {
        return LauncherPrefs.isAppsPageEnabled(launcher) ? -1 : super.getFirstPage();
    }

    public void scrollToScreen(int screen, int duration) {
        scrollToPage(screen, duration);
    }

    @Override
    protected void onScrollProgress(float offset) {
        // The offset is minus the scroll position in pages: at rest on page 2 it is -2, so the
        // pager moves by -2 page widths and page 2, laid out at 2 widths, lands at x 0 while the
        // indicator selects dot 2.
        if (!previewMode) {
            // The pages slide by; in the preview the layout turns its ring in place instead.
            setTranslateX(offset * getContentX());
        }
        markTransformDirty();
        if (!previewMode && screenManager != null) {
            // The desktop effect turns each page by its distance from the scroll position: EffectController.computeOffset
            // takes minus the position in pages (offset) and adds the current page, so the page in front gets 0 at rest.
            screenManager.getSelector().updateEffects(offset);
        }
        // The wallpaper receives the same offset, unless it has been hidden through
        // setWallpaperVisible.
        if (wallpaper != null && wallpaperVisible) {
            wallpaper.onScrollOffset(offset);
        }
        if (indicator != null) {
            indicator.selectDot(-offset);
        }
        invalidate();
    }

    @Override
    protected void onScrollStart() {
        // The start task is posted to the UI thread only when there is an indicator for it to act
        // on.
        if (indicator != null) {
            launcher.runOnUiThread(new ScrollStartTask(this));
        }
    }

    @Override
    protected void onScrollEnd() {
        if (wallpaper != null) {
            wallpaper.onScrollStop();
        }
        // Scrolling ends on the render thread; the layer's follow-up runs on the UI thread.
        launcher.runOnUiThread(scrollIdleRunnable);
    }

    /**
     * One instance posted at every scroll end, so no runnable is created per scroll.
     */
    private final Runnable scrollIdleRunnable = new Runnable() {
        public void run() {
            WorkspaceLayer layer = getLauncherMenu();
            if (layer != null) {
                // Shown again (after ScrollStartTask hid it) on the home page only: off it, the
                // idle check would scroll back home.
                if (indicator != null && getPage() == layer.getCurrentScreen()) {
                    indicator.setVisibility(0);
                }
                // The layer's idle handling runs whether or not the indicator was shown again.
                layer.onScrollIdle();
            }
        }
    };

    public void setPagingLocked(boolean locked) {
        setScrollEnabled(!locked);
    }

    public void setScrollEnabled(boolean enabled) {
        if (enabled) {
            unlock();
        } else {
            onStart();
        }
    }

    /**
     * Switches only the wallpaper's scrolling; paging itself is switched by setScrollEnabled and
     * setPagingLocked.
     */
    public void setWorkspaceScrollable(boolean scrollable) {
        if (wallpaper != null) {
            wallpaper.setScrollEnabled(scrollable);
        }
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Drops the pager's touch state and velocity tracker, so any gesture in progress is forgotten;
     * handleTouch calls it in the preview when the finger lifts.
     */
    public void resetTouchPoints() {
        touchState = 0;
        recycleVelocityTracker();
    }

    @Override
    protected boolean dispatchTouch(MotionEvent event) {
        // Read as !touchEnabled or (!interactive and not preview): the interactive flag is ignored
        // during the preview, while touchEnabled false blocks touches in every mode.
        if (!touchEnabled || !interactive && !previewMode) {
            return false;
        }
        if (!previewMode) {
            // The home gestures see each event before the pager handles it, outside the preview
            // only.
            gestures.onTouch(event);
        }
        return super.dispatchTouch(event);
    }

    /** Outside the preview only the page in front takes a touch: the desktop effect turns the pages beside it away, and
     * their bounds reach over the screen's edges (the pages tie in depth, and the last page is offered a touch first). */
    @Override
    protected boolean dispatchToChild(MotionEvent event, GLView child, boolean checkBounds) {
        // With checkBounds false every child is offered the event, on any page.
        return (previewMode || !checkBounds || indexOfChild(child) == getPage())
                && super.dispatchToChild(event, child, checkBounds);
    }

    @Override
    protected boolean consumeTouch(MotionEvent event) {
        if (previewMode) {
            // The preview layout takes the gesture unless it lets the frames' buttons have it: a drag past the slop
            // scrolls (the layout turns while the workspace scrolls), a tap on the page in front off its buttons
            // ends the preview.
            if (screenManager.getPreviewView().interceptTouch(event) || super.consumeTouch(event)) {
                return true;
            }
            // Only on ACTION_UP and only once the preview layout has stopped animating;
            // syncCurrentPage runs first so getPage() names the page in front before it is
            // hit-tested.
            if (event.getAction() == MotionEvent.ACTION_UP && !screenManager.getPreviewView().isAnimating()) {
                // The page in front becomes the current page.
                screenManager.getAdCallback().syncCurrentPage();
                ScreenLayout front = getScreen(getPage());
                PickRay ray = getRoot().getRenderEngine().getPickRay();
                if (front != null && front.hitTest(ray) && !front.getFrame().hitsButton(ray)) {
                    setPreviewMode(false);
                    return true;
                }
            }
            // Not consumed, so the event can still reach the frames' buttons.
            return false;
        }
        return super.consumeTouch(event);
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        if (previewMode) {
            // In the preview every event goes to the preview view, and neither the swipe check
            // below nor the pager's own handling runs.
            boolean handled = screenManager.getPreviewView().onTouch(event);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The finger is off: the drag's scroll ends (the layout flings or snaps on by itself).
                resetTouchPoints();
                endScroll();
            }
            return handled;
        }
        // Swipe check: with a screen height of 1920 the threshold is 384, so dy = -500 with 100
        // sideways passes both tests and runs the upward gesture. The event still reaches
        // super.handleTouch afterwards.
        float dy = event.getY() - startY;
        // A swipe mostly up or down over a fifth of the screen runs the gesture bound to it.
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > Launcher.getScreenHeight() / 5
                && Math.abs(dy) > 2 * Math.abs(event.getX() - downX2)) {
            gestures.onSwipe(dy < 0);
        }
        return super.handleTouch(event);
    }

    @Override
    protected boolean isVisibleIn(Frustum frustum, RenderState state) {
        if (previewMode) {
            // In the preview the preview view is updated on every visibility check, before the
            // normal frustum test runs.
            screenManager.getPreviewView().update();
        }
        return super.isVisibleIn(frustum, state);
    }

    public void startAnimation(AnimationSet animation) {
        // The animation is queued as a render command; it does not start within this call.
        postRenderCommand(animation);
    }

    /** False while the page editor rearranges items: the page indicator is hidden meanwhile. */
    public void setAnimating(boolean animating) {
        if (indicator != null) {
            indicator.setVisibility(animating ? 0 : 2);
        }
        invalidate();
    }

    public void refreshLayout() {
        for (int i = 0; i < getCount(); i++) {
            getScreen(i).refreshChildren();
        }
        requestLayout();
        refreshOffset();
    }

    // ------------------------------------------------------------------ fades and transitions

    private void setItemsAlpha(int screen, float alpha) {
        // A screen index out of range is ignored.
        ScreenLayout layout = getScreen(screen);
        if (layout != null) {
            layout.setChildrenAlpha(alpha);
        }
    }

    public void setAlphaLevel(float alpha) {
        for (int i = 0; i < getCount(); i++) {
            setItemsAlpha(i, alpha);
        }
        invalidate();
    }

    /** Fade amount, 0 shows the screens, 1 hides them (the search panel). */
    public void setFade(float fade) {
        // Fade 0.25 gives every screen's items alpha 0.75; fade 1 makes them transparent.
        setAlphaLevel(1f - fade);
    }

    /** Fade amount while the hidden-apps panel opens or closes. */
    public void setFadeProgress(float fade) {
        setAlphaLevel(1f - fade);
    }

    public void setScreenAlpha(float alpha, int screen) {
        setItemsAlpha(screen, alpha);
        invalidate();
    }

    public int getTransitionTarget() {
        return getPage();
    }

    /** Dock menu pull: 0.5 and above shows the target screen fully, 0 hides it. */
    public void setTransitionProgress(float progress, int screen) {
        // The progress is doubled and clamped to 0..1: 0.3 gives alpha 0.6, 0.5 or more gives 1,
        // and a negative progress gives 0.
        setItemsAlpha(screen, Math.max(0f, Math.min(1f, progress * 2f)));
        invalidate();
    }

    public void setTransitioning(boolean transitioning) {
        // Only ending the transition resets every screen to alpha 1; starting one changes nothing,
        // so the alpha set by setTransitionProgress stays until then.
        if (!transitioning) {
            setAlphaLevel(1f);
        }
    }

    public void setWallpaperVisible(boolean visible) {
        wallpaperVisible = visible;
        // The wallpaper is hidden only when it is itself a GLView; otherwise only the flag changes
        // and offsets stop being passed to it.
        if (wallpaper instanceof GLView) {
            ((GLView) wallpaper).setVisibility(visible ? 0 : 1);
        }
    }

    /** The search fade: animates the launcher's search progress to {@code target}. */
    public void scrollToProgress(float target) {
        hideAndRun(target, null);
    }

    public void hide(float target) {
        hideAndRun(target, new EmptyRunnable(this));
    }

    public void hideAndRun(float target, Runnable onEnd) {
        // Removed first and added back only for a target above zero, so the handler is registered
        // at most once and is gone after fading back to 0.
        launcher.removeReadyCheck(scrollResetBackHandler);
        if (target > 0f) {
            launcher.addReadyCheck(scrollResetBackHandler);
        }
        // A fresh animation set per call; its listener gets the target and the runnable to call at
        // the end.
        AnimationSet set = new AnimationSet();
        set.setDuration(300000000L);
        set.setInterpolator(new DecelerateInterpolator());
        set.setListener(new ProgressAnimationListener(this, target, onEnd));
        postRenderCommand(set);
    }

    // ------------------------------------------------------------------ modes

    public boolean isEditing() {
        // Null-tolerant, since iconStatus is a plain field.
        return iconStatus != null && iconStatus.isEditMode();
    }

    /** Long press on an empty place: enters (or leaves) edit mode with selectable icons. */
    public void enterDragPreview(boolean enter) {
        if (!enter) {
            exitEditMode();
            return;
        }
        // Ignored in the preview or when already editing, so the back handler is never registered
        // twice.
        if (isEditing() || previewMode) {
            return;
        }
        setIconStatus(IconStatus.STATUS_UNCHECK);
        launcher.addReadyCheck(editModeBackHandler);
    }

    public void exitEditMode() {
        if (!isEditing()) {
            return;
        }
        // The normal status reaches every screen before the back handler is removed.
        setIconStatus(IconStatus.STATUS_NORMAL);
        launcher.removeReadyCheck(editModeBackHandler);
    }

    private void setIconStatus(IconStatus status) {
        iconStatus = status;
        for (int i = 0; i < getCount(); i++) {
            getScreen(i).setIconStatus(status);
        }
        invalidate();
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /** Preview mode shows the screens with their frames and buttons and blocks item touches. */
    public void setPreviewMode(boolean preview) {
        // An unchanged mode returns at once, so the launcher never gets this object as a back
        // handler twice.
        if (previewMode == preview) {
            return;
        }
        previewMode = preview;
        // Edit mode is left on every switch, in both directions.
        exitEditMode();
        for (int i = 0; i < getCount(); i++) {
            if (preview) {
                getScreen(i).onScrollStop();
            } else {
                getScreen(i).onStart();
            }
        }
        if (preview) {
            // Back ends the preview (isReady).
            launcher.addReadyCheck(this);
            launcher.runOnUiThread(new WorkspaceFlagTask(this));
            screenManager.getPreviewView().enter(LauncherPrefs.get3dPreviewId(launcher), null);
            // The preview dock (screens, widgets, effects tabs) slides up in place of the dock.
            getLauncherMenu().animatePreview(false, false);
        } else {
            launcher.removeReadyCheck(this);
            setInteractive(true);
            // resetRunnable is passed to the preview view's exit; it runs reset(), which puts back
            // the pages the preview moved.
            screenManager.getPreviewView().exit(resetRunnable);
            // The dock panel is animated back only when the layer reports it open.
            if (getLauncherMenu().isPanelOpen()) {
                getLauncherMenu().animatePreview(true, false);
            }
        }
        invalidate();
    }

    public void setMode(int mode) {
        // Only the page in front gets the mode.
        ScreenLayout screen = getScreen(getPage());
        if (screen != null) {
            screen.setMode(mode);
        }
    }

    /** State 1 is the plain display after a preview has been applied. */
    public void setDisplayState(int state) {
        // Any other state is ignored.
        if (state == 1) {
            setPreviewMode(false);
        }
    }

    private final Runnable resetRunnable = new Runnable() {
        public void run() {
            reset();
        }
    };

    /** The view the preview handlers edit, reset when a preview ends. */
    public Workspace getEditView() {
        return this;
    }

    /** Puts the pages back side by side after a preview moved them. */
    public void reset() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).commitTransform();
        }
        commitTransform();
        // x and y are kept and depth is set to 0 before the pages are laid side by side again.
        setLocalPosition(getLocalX(), getLocalY(), 0);
        layoutPages();
        setClickable();
        refreshOffset();
    }

    public void reload() {
        // The refresh runs on the UI thread, whichever thread calls this.
        launcher.runOnUiThread(new LauncherRefreshTask(this));
    }

    public void setChanged(boolean changed) {
        // false changes nothing; true refreshes only the page in front.
        if (changed) {
            ScreenLayout screen = getScreen(getPage());
            if (screen != null) {
                screen.refreshChildren();
            }
        }
    }

    // ------------------------------------------------------------------ item views

    private GLView createItemView(ItemInfo info) {
        GLView view = null;
        // Types are tried in the order folder, widget item, shortcut; any other ItemInfo gives
        // null, and every caller skips a null view.
        if (info instanceof FolderInfo) {
            view = FolderView2.create(launcher, (FolderInfo) info);
        } else if (info instanceof PlainItemInfo) {
            view = (GLView) WidgetFactory.create((PlainItemInfo) info);
        } else if (info instanceof AppShortcutInfo) {
            AppShortcutInfo shortcut = (AppShortcutInfo) info;
            // The item view factory is tried first. Only when it returns null is a plain AppIcon
            // built from the cached texture region, which is stored on the info so later views
            // reuse it; a null title becomes an empty label.
            AppIcon icon = ItemViewFactory.createItemView(shortcut);
            if (icon == null) {
                if (shortcut.iconTexture == null) {
                    shortcut.iconTexture = IconTextureCache.getInstance().getShortcutRegion(shortcut);
                }
                TextureRegion region = shortcut.iconTexture;
                icon = new AppIcon(MeasureSpec.toWorldUnits(Launcher.getCellWidth()),
                        MeasureSpec.toWorldUnits(Launcher.getCellHeight()),
                        shortcut.title == null ? "" : shortcut.title.toString(), region);
            }
            view = icon;
        }
        if (view != null) {
            // The info becomes the view's user data, and every lookup here (findView, findIconFor,
            // removeItem) compares user data by identity.
            view.setUserData(info);
            view.setStateListener(launcher);
            view.setCullChecker(this);
        }
        return view;
    }

    /** Adds a bound item's view to the screen named by its info. */
    public void addItem(GLView view) {
        ItemInfo info = (ItemInfo) view.getUserData();
        // Clamped to an existing screen: screen 9 with 3 screens goes to screen 2 and a negative
        // screen to 0.
        int screen = Math.max(0, Math.min(info.screen, getCount() - 1));
        placeViewOnScreen(view, screen, true);
    }

    /** Binds items loaded by the model: desktop items go to their screens, the rest to the dock. */
    public void addItems(ArrayList items) {
        DockSpace dock = getLauncherMenu().getDockSpace();
        for (int i = 0; i < items.size(); i++) {
            ItemInfo info = (ItemInfo) items.get(i);
            // Widget rows of this type are skipped by this method.
            if (info instanceof LauncherAppWidgetInfo) {
                continue;
            }
            if (info.container == CONTAINER_DOCK || info.container == CONTAINER_CONTACTS) {
                if (dock != null) {
                    dock.bindItem(info);
                }
                continue;
            }
            GLView view = createItemView(info);
            if (view == null) {
                continue;
            }
            // Non-widget views take their cell from the saved location; widget views keep their
            // own cellX/cellY and are never checked for overlap.
            if (!(view instanceof WidgetLifecycle)) {
                info.cellX = info.locX;
                info.cellY = info.locY;
            }
            ScreenLayout screen = getScreen(info.screen);
            // A missing screen or an occupied cell sends the item to findPlace, starting at the
            // clamped screen and wrapping round; the new place is saved before the view is added.
            // With no room anywhere the item is left out of this bind and its row is not changed.
            if (screen == null || !(view instanceof WidgetLifecycle)
                    && !isCellFree(screen, info.cellX, info.cellY, info.spanX, info.spanY)) {
                // A row without a valid place goes to the first free cell.
                if (!findPlace(info, Math.max(0, Math.min(info.screen, getCount() - 1)))) {
                    continue;
                }
                LauncherModel.moveItem(launcher, info, CONTAINER_DESKTOP, info.screen, info.locX,
                        info.locY, info.locZ);
            }
            placeViewOnScreen(view, info.screen, true);
        }
        invalidate();
    }

    private boolean isCellFree(ScreenLayout screen, int x, int y, int spanX, int spanY) {
        // The grid is bounded at 4 columns and 5 rows: x 3 with spanX 2 ends at 5 > 4 and fails
        // before any cell is looked at.
        if (x < 0 || y < 0 || x + spanX > 4 || y + spanY > 5) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                tmpCell[0] = i;
                tmpCell[1] = j;
                if (screen.childAtCell(tmpCell) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds a free cell on {@code screen} or a later one and stores it in the info. */
    private boolean findPlace(ItemInfo info, int screen) {
        // Screens are tried from the given one, wrapping round: starting at 2 of 4 tries 2, 3, 0
        // and 1. With no screens the loop never runs and false comes back. Only the info is
        // changed here; callers save the row.
        for (int i = 0; i < getCount(); i++) {
            int s = (screen + i) % getCount();
            if (getScreen(s).findFreeCell(tmpCell, info.spanX, info.spanY)) {
                info.screen = s;
                info.cellX = info.locX = tmpCell[0];
                info.cellY = info.locY = tmpCell[1];
                info.container = CONTAINER_DESKTOP;
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a view on a screen at the cell held by its info; with {@code snap} it moves there at
     * once.
     */
    public void placeViewOnScreen(GLView view, int screen, boolean snap) {
        ScreenLayout layout = getScreen(screen);
        // A missing screen leaves both the view and the info untouched.
        if (layout == null) {
            return;
        }
        ItemInfo info = (ItemInfo) view.getUserData();
        // The info's screen and container change in memory only; the model row is saved by the
        // callers.
        info.screen = screen;
        info.container = CONTAINER_DESKTOP;
        // Widget views are not placed at a cell by this method.
        if (!(view instanceof WidgetLifecycle)) {
            tmpCell[0] = info.cellX;
            tmpCell[1] = info.cellY;
            layout.placeAt(view, tmpCell);
        }
        view.setVisibility(0);
        layout.addItem(view);
        if (view instanceof DraggableItem) {
            ((DraggableItem) view).setStatus(iconStatus);
        }
        if (snap) {
            layout.snapToCell(view);
        }
        layout.requestRedraw();
        invalidate();
    }

    /**
     * Unlike placeViewOnScreen this sets neither container nor cell nor status; the view is added
     * where its own placement already puts it.
     */
    public void addToScreen(GLView view, int screen) {
        ScreenLayout layout = getScreen(screen);
        if (layout == null) {
            return;
        }
        ItemInfo info = (ItemInfo) view.getUserData();
        info.screen = screen;
        layout.addItem(view);
        layout.snapToCell(view);
        invalidate();
    }

    /** Puts a shortcut (e.g. one taken out of a folder) on a free cell of a screen. */
    public void addToScreen(AppShortcutInfo info, int screen) {
        placeItem(info, screen);
    }

    public void addShortcut(AppShortcutInfo info, int screen) {
        placeItem(info, screen);
    }

    /**
     * Puts an item (a shortcut or a widget) on the first free area of its span on {@code screen} (or
     * of the following screens), saves it and shows its view.
     */
    public void placeItem(ItemInfo info, int screen) {
        GLView view = place(info, screen);
        // The grow animation runs only when a view was made.
        if (view != null) {
            AnimationSet set = new AnimationSet();
            set.setDuration(300000000L);
            set.setListener(new ItemScaleAnimation(this, view));
            postRenderCommand(set);
        }
    }

    private GLView place(ItemInfo info, int screen) {
        // The screen is clamped before the search; with no room a toast is shown, null comes back
        // and the model is untouched.
        if (!findPlace(info, Math.max(0, Math.min(screen, getCount() - 1)))) {
            launcher.showToast("没有足够的空间");
            return null;
        }
        // A row with itemId -1 is added; an existing row is moved, with depth 0.
        if (info.itemId == -1) {
            LauncherModel.addItem(launcher, info, CONTAINER_DESKTOP, info.screen, info.locX, info.locY,
                    false);
        } else {
            LauncherModel.moveItem(launcher, info, CONTAINER_DESKTOP, info.screen, info.locX,
                    info.locY, 0);
        }
        GLView view = createItemView(info);
        if (view != null) {
            placeViewOnScreen(view, info.screen, true);
        }
        return view;
    }

    /** With {@code post} the placement is queued for the UI thread (callers on worker threads). */
    public void placeItem(AppShortcutInfo info, int screen, boolean post) {
        // Without post the item is placed at once on the calling thread.
        if (!post) {
            placeItem(info, screen);
            return;
        }
        synchronized (pendingItems) {
            // The screen is written under the lock and one flush is posted per call; three calls
            // before the UI thread runs make the first flush place all three, and the other two
            // flushes find the queue empty.
            info.screen = screen;
            pendingItems.add(info);
        }
        launcher.runOnUiThread(flushRunnable);
    }

    private final Runnable flushRunnable = new Runnable() {
        public void run() {
            flushPendingIcons();
        }
    };

    /** Places the items queued by placeItem(info, screen, true). */
    public void flushPendingIcons() {
        ArrayList<AppShortcutInfo> items;
        synchronized (pendingItems) {
            // Copied and cleared under the lock, so placing, which touches model and views, runs
            // outside it, and items queued meanwhile wait for the next flush.
            items = new ArrayList<AppShortcutInfo>(pendingItems);
            pendingItems.clear();
        }
        ArrayList<GLView> views = new ArrayList<GLView>();
        for (AppShortcutInfo info : items) {
            GLView view = place(info, info.screen);
            if (view != null) {
                // Each new view starts at scale 0, and one animation set grows the whole batch.
                view.setScaleX(0f);
                view.setScaleY(0f);
                views.add(view);
            }
        }
        if (!views.isEmpty()) {
            AnimationSet set = new AnimationSet();
            set.setDuration(300000000L);
            set.setListener(new ItemViewsScaleAnimation(this, views));
            postRenderCommand(set);
        }
    }

    private void removeView(ScreenLayout screen, GLView view) {
        // The view's cells are freed before it leaves the screen. A view that is also a drop
        // target is removed from the drag controller; the model row is left alone.
        screen.freeCellsOf(view);
        screen.removeItem(view);
        if (view instanceof DragItemHandler && controller != null) {
            controller.removeDropTarget((DragItemHandler) view);
        }
        screen.requestRedraw();
    }

    public void removeItemView(GLView view) {
        // Only the first screen holding the view is changed; the workspace is redrawn even when
        // none held it.
        for (int i = 0; i < getCount(); i++) {
            ScreenLayout screen = getScreen(i);
            if (screen.containsChild(view)) {
                removeView(screen, view);
                break;
            }
        }
        invalidate();
    }

    /** Removes the view of an item (which may be the one being dragged). */
    public void removeItem(Object data) {
        // The dragged view's cells were freed in startDrag, so detaching it and clearing the drag
        // fields is enough.
        if (draggedView != null && draggedView.getUserData() == data) {
            draggedView.removeFromParent(false);
            draggedView = null;
            dragScreen = -1;
            return;
        }
        GLView view = findView(data);
        if (view != null) {
            removeItemView(view);
        }
    }

    private interface ViewVisitor {
        boolean visit(ScreenLayout screen, GLView view);
    }

    /** Visits every item view; stops when the visitor returns true and returns that view. */
    private GLView visit(ViewVisitor visitor) {
        // Screens in order, children of each from last to first; the first view the visitor
        // accepts ends the walk.
        for (int i = 0; i < getCount(); i++) {
            ScreenLayout screen = getScreen(i);
            AppScreenView items = screen.getChildren();
            for (int j = items.getCount() - 1; j >= 0; j--) {
                GLView view = items.getItem(j);
                if (visitor.visit(screen, view)) {
                    return view;
                }
            }
        }
        return null;
    }

    private GLView findView(final Object data) {
        return visit(new ViewVisitor() {
            public boolean visit(ScreenLayout screen, GLView view) {
                // Identity, not equals: a different info object with the same contents finds
                // nothing.
                return view.getUserData() == data;
            }
        });
    }

    private static ComponentName componentOf(AppShortcutInfo info) {
        return info.intent != null ? info.intent.getComponent() : null;
    }

    /** Removes the desktop shortcuts that start the same component as {@code item}. */
    private void removeShortcutsOf(final AppShortcutInfo item, final boolean keepItem,
            final boolean deleteRows) {
        final ComponentName component = componentOf(item);
        final ArrayList<GLView> found = new ArrayList<GLView>();
        visit(new ViewVisitor() {
            public boolean visit(ScreenLayout screen, GLView view) {
                Object data = view.getUserData();
                // Matches the item itself unless keepItem is set, and any other shortcut whose
                // component is equal and not null. With keepItem and deleteRows
                // (removeFromOtherLocations) the item's own view stays while the other shortcuts
                // lose view and row.
                if (data instanceof AppShortcutInfo && (data != item || !keepItem)
                        && (data == item || component != null
                        && component.equals(componentOf((AppShortcutInfo) data)))) {
                    found.add(view);
                }
                return false;
            }
        });
        // Views are collected first and removed after the walk, so no screen's child list changes
        // while it is being walked.
        for (GLView view : found) {
            // The item's own row is never deleted here.
            if (deleteRows && view.getUserData() != item) {
                LauncherModel.deleteItem(launcher, (ItemInfo) view.getUserData());
            }
            removeItemView(view);
        }
    }

    public void removeFromOtherLocations(AppShortcutInfo item) {
        removeShortcutsOf(item, true, true);
    }

    /** Removes the desktop shortcuts of an app that is being hidden, with their rows. */
    public void removeShortcut(AppShortcutInfo item) {
        removeShortcutsOf(item, false, true);
    }

    /** Takes a shortcut's view off the screens; its row is kept (it moves elsewhere). */
    public void deleteItem(AppShortcutInfo item) {
        removeShortcutsOf(item, false, false);
    }

    /** Removes the shortcuts, folder entries and widgets of uninstalled apps. */
    public void removeItems(ArrayList<AppInfo> apps) {
        HashSet<String> packages = new HashSet<String>();
        for (AppInfo app : apps) {
            packages.add(app.packageName);
        }
        for (int i = 0; i < getCount(); i++) {
            ScreenLayout screen = getScreen(i);
            AppScreenView items = screen.getChildren();
            // One RemoveShortcutsTask per screen, run at once on this thread with the screen's
            // child count as it stands before any removal.
            new RemoveShortcutsTask(this, items.getCount(), items, packages, screen).run();
        }
        invalidate();
    }

    public void updateItem(Object data) {
        GLView view = findView(data);
        if (view == null) {
            return;
        }
        ItemInfo info = (ItemInfo) data;
        // The view is moved to its saved locX/locY on the screen named by the info; with no view
        // for the data nothing happens.
        ScreenLayout screen = getScreen(info.screen);
        if (screen != null) {
            tmpCell[0] = info.locX;
            tmpCell[1] = info.locY;
            screen.placeAt(view, tmpCell);
            screen.snapToCell(view);
        }
        invalidate();
    }

    public AppShortcutInfo findShortcut(AppShortcutInfo info, final int actionId) {
        // Matches by actionId only; the first match in visit order wins.
        GLView view = visit(new ViewVisitor() {
            public boolean visit(ScreenLayout screen, GLView view) {
                Object data = view.getUserData();
                return data instanceof AppShortcutInfo && ((AppShortcutInfo) data).actionId == actionId;
            }
        });
        return view != null ? (AppShortcutInfo) view.getUserData() : null;
    }

    public GLView getViewForItem(AppShortcutInfo info) {
        return findView(info);
    }

    public GLView findViewByItem(FolderInfo info) {
        return findView(info);
    }

    /** The view showing {@code data}, or the folder view holding that shortcut. */
    public GLView findIconFor(final Object data) {
        GLView view = findView(data);
        if (view == null && data instanceof ItemInfo) {
            // Falls back to the folder whose itemId equals the item's container, so a shortcut
            // inside a folder finds that folder's view.
            final long container = ((ItemInfo) data).container;
            view = visit(new ViewVisitor() {
                public boolean visit(ScreenLayout screen, GLView view) {
                    Object d = view.getUserData();
                    return d instanceof FolderInfo && ((FolderInfo) d).itemId == container;
                }
            });
        }
        return view;
    }

    public HashSet<String> getPackageNames() {
        final HashSet<String> packages = new HashSet<String>();
        visit(new ViewVisitor() {
            public boolean visit(ScreenLayout screen, GLView view) {
                Object data = view.getUserData();
                if (data instanceof AppShortcutInfo) {
                    packages.add(ItemInfo.packageNameOf(((AppShortcutInfo) data).intent));
                } else if (data instanceof FolderInfo) {
                    // Folder contents count too, so an app filed in a folder still appears in the
                    // set.
                    for (AppShortcutInfo item : ((FolderInfo) data).items) {
                        packages.add(ItemInfo.packageNameOf(item.intent));
                    }
                }
                return false;
            }
        });
        return packages;
    }

    public void filterItems(SpriteFilter filter) {
        // The visitor runs over the items at once, on this thread.
        new VisitAllItemsTask(this, filter).run();
        invalidate();
    }

    /** The checked icons of the current screen (edit mode). */
    public ArrayList<DraggableItem> getSelectedIcons() {
        ArrayList<DraggableItem> selected = new ArrayList<DraggableItem>();
        ScreenLayout screen = getScreen(getPage());
        if (screen != null) {
            AppScreenView items = screen.getChildren();
            for (int i = 0; i < items.getCount(); i++) {
                GLView view = items.getItem(i);
                // Only checked AppIcons on the page in front count.
                if (view instanceof AppIcon && ((AppIcon) view).getStatus() == IconStatus.STATUS_CHECKED) {
                    selected.add((DraggableItem) view);
                }
            }
        }
        // The dragged view is added even when it is not checked, so one checked icon plus a
        // dragged one gives two, enough for startDrag's group drag.
        if (draggedView instanceof DraggableItem && !selected.contains(draggedView)) {
            selected.add((DraggableItem) draggedView);
        }
        return selected;
    }

    /** Rubber-band selection: checks the icons of the current screen inside the box. */
    public void selectItems(BoundingBox box) {
        ScreenLayout screen = getScreen(getPage());
        if (screen == null) {
            return;
        }
        // Edit mode is entered first, so its back handler is registered before any icon is
        // checked.
        if (!isEditing()) {
            enterDragPreview(true);
        }
        float[] lower = new float[3];
        float[] upper = new float[3];
        box.getLower(lower);
        box.getUpper(upper);
        AppScreenView items = screen.getChildren();
        for (int i = 0; i < items.getCount(); i++) {
            GLView view = items.getItem(i);
            if (view instanceof DraggableItem) {
                BoundingBox b = view.getBounds();
                // The centre decides: a view whose centre lies inside the box is checked, every
                // other draggable view is unchecked, so each box replaces the previous selection.
                boolean inside = b.getCenterX() >= lower[0] && b.getCenterX() <= upper[0]
                        && b.getCenterY() >= lower[1] && b.getCenterY() <= upper[1];
                ((DraggableItem) view).setStatus(inside ? IconStatus.STATUS_CHECKED
                        : IconStatus.STATUS_UNCHECK);
            }
        }
        invalidate();
    }

    // ------------------------------------------------------------------ highlight and hover

    public void highlightIcon(AppIcon icon) {
        if (icon == null) {
            return;
        }
        // The previous highlight is undone before the new icon is stored.
        animateHighlightOut();
        highlightedIcon = icon;
        // Two render commands: one with the scale listener and one blinking the icon through
        // IconFadeListener.
        AnimationSet scale = new AnimationSet();
        scale.setDuration(500000000L);
        scale.setListener(new ScaleAnimationListener(this));
        postRenderCommand(scale);
        AnimationSet blink = new AnimationSet();
        blink.setDuration(1000000000L);
        blink.setListener(new IconFadeListener(this, icon));
        postRenderCommand(blink);
    }

    public void animateHighlightOut() {
        if (highlightedIcon != null) {
            highlightedIcon.setScaleX(1f);
            highlightedIcon.setScaleY(1f);
            highlightedIcon.markTransformDirty();
            highlightedIcon.invalidate();
            highlightedIcon = null;
        }
    }

    public AppIcon getHoverIcon() {
        return hoverIcon instanceof AppIcon ? (AppIcon) hoverIcon : null;
    }

    /** Raises the icon or folder under a drag; the one raised before shrinks back (reset). */
    private void setHoverIcon(DraggableItem item) {
        // The same item again returns at once, so a drag moving over one icon does not restart its
        // raise or the folder's open animation.
        if (hoverIcon == item) {
            return;
        }
        if (hoverIcon != null) {
            hoverIcon.reset();
        }
        hoverIcon = item;
        if (item instanceof AppIcon) {
            AppIcon icon = (AppIcon) item;
            // The pivot is the icon's centre, so scale 1.2 grows it evenly: an icon 1.0 wide
            // pivots at 0.5 and grows 0.1 on each side.
            icon.setPivotX(icon.getWorldWidth() * 0.5f);
            icon.setPivotY(icon.getWorldHeight() * 0.5f);
            icon.setScaleX(1.2f);
            icon.setScaleY(1.2f);
            icon.markTransformDirty();
        } else if (item instanceof FolderView2) {
            ((FolderView2) item).startOpenAnimation();
        }
        invalidate();
    }

    // ------------------------------------------------------------------ folders

    public void openFolder(GLView icon) {
        if (icon == null) {
            return;
        }
        Object data = icon.getUserData();
        // A folder's info finds the folder view; any other data goes through findIconFor, which
        // gives the folder holding it; only a FolderView2 is opened.
        GLView view = data instanceof FolderInfo ? findViewByItem((FolderInfo) data) : findIconFor(data);
        if (view instanceof FolderView2) {
            getLauncherMenu().getDragController().openFolder((FolderView2) view);
        }
    }

    /** While a folder is open only that folder reacts to touches. */
    public void attachFolder(FolderView2 folder) {
        filterItems(new FolderItemVisitor(this, folder));
    }

    public void detachFolder(FolderView2 folder) {
        filterItems(new ItemDeselectVisitor(this));
        folder.setVisibility(0);
    }

    /** Takes the view of a dissolved folder off its screen. */
    public void deleteFolder(FolderInfo info) {
        GLView view = findViewByItem(info);
        if (view != null) {
            removeItemView(view);
        }
    }

    /** Puts an icon made elsewhere on a screen at the cell of its info; an icon for an item already shown is not added,
     * so the item keeps its one icon however often it is handed in (a dissolved folder's last item, for one). */
    public void addIcon(AppIcon icon, int screen, boolean animate, boolean snap) {
        if (findView(icon.getUserData()) != null) {
            return;
        }
        icon.setCullChecker(this);
        // The screen is clamped to the existing screens.
        placeViewOnScreen(icon, Math.max(0, Math.min(screen, getCount() - 1)), snap);
        if (animate) {
            AnimationSet set = new AnimationSet();
            set.setDuration(300000000L);
            set.setListener(new ItemScaleAnimation(this, icon));
            postRenderCommand(set);
        }
    }

    /** Makes an empty folder on the current screen (preview shelf, "add folder"). */
    public void createFolder(String name) {
        FolderInfo folder = new FolderInfo();
        folder.title = name;
        // The search starts at the page in front and wraps to the other screens; the row is saved
        // before the view is made.
        if (!findPlace(folder, getPage())) {
            launcher.showToast("没有足够的空间");
            return;
        }
        LauncherModel.addItem(launcher, folder, CONTAINER_DESKTOP, folder.screen, folder.locX,
                folder.locY, false);
        GLView view = createItemView(folder);
        placeViewOnScreen(view, folder.screen, true);
        // When the folder landed on another screen the pager scrolls there.
        if (folder.screen != getPage()) {
            scrollToScreen(folder.screen, 500);
        }
    }

    /**
     * Shows the folders the app classification made that are not shown yet, each holding the desktop's shortcuts of
     * the apps of its category.
     */
    public void addClassifiedFolders(ArrayList<FolderInfo> folders) {
        final ArrayList<FolderInfo> added = new ArrayList<FolderInfo>();
        for (FolderInfo folder : folders) {
            // Folders that already have a view are skipped.
            if (findViewByItem(folder) == null) {
                added.add(folder);
            }
        }
        final ArrayList<GLView> filed = new ArrayList<GLView>();
        visit(new ViewVisitor() {
            public boolean visit(ScreenLayout screen, GLView view) {
                Object data = view.getUserData();
                // A shortcut's category comes from its package through
                // LauncherModel.folderCategoryOf; it is filed into every new folder with that
                // category, and its view is removed after the walk.
                int category = data instanceof AppShortcutInfo
                        ? LauncherModel.folderCategoryOf(ItemInfo.packageNameOf(((AppShortcutInfo) data).intent)) : -1;
                for (FolderInfo folder : added) {
                    if (folder.category == category) {
                        addToFolder(folder, (AppShortcutInfo) data);
                        filed.add(view);
                    }
                }
                return false;
            }
        });
        for (GLView view : filed) {
            removeItemView(view);
        }
        // The new folders are then bound through addItems like loaded rows.
        addItems(added);
    }

    /** Drops {@code item} on the shortcut shown by {@code target}: both go into a new folder. */
    private void createFolderWith(GLView target, AppShortcutInfo item, int screenIndex) {
        ScreenLayout screen = getScreen(screenIndex);
        AppShortcutInfo first = (AppShortcutInfo) target.getUserData();
        FolderInfo folder = new FolderInfo();
        // The folder takes the target shortcut's cell.
        folder.cellX = folder.locX = first.cellX;
        folder.cellY = folder.locY = first.cellY;
        removeView(screen, target);
        // The folder row is saved before its items, whose rows use folder.itemId as their
        // container.
        LauncherModel.addItem(launcher, folder, CONTAINER_DESKTOP, screenIndex, folder.locX,
                folder.locY, false);
        addToFolder(folder, first);
        addToFolder(folder, item);
        placeViewOnScreen(createItemView(folder), screenIndex, true);
    }

    private void addToFolder(FolderInfo folder, AppShortcutInfo item) {
        // Three items per row: rank 0 goes to (0, 0), rank 4 to (1, 1), rank 7 to (1, 2).
        int rank = folder.items.size();
        item.cellX = 0;
        item.cellY = 0;
        // An item with itemId -1 gets a new row; an existing row is moved into the folder, with
        // screen 0.
        if (item.itemId == -1) {
            LauncherModel.addItem(launcher, item, folder.itemId, 0, rank % 3, rank / 3, false);
        } else {
            LauncherModel.moveItem(launcher, item, folder.itemId, 0, rank % 3, rank / 3, 0);
        }
        folder.addItem(item);
    }

    // ------------------------------------------------------------------ drag start

    /** Long press on an item drags it; on an empty place it goes to the workspace's own listener. */
    @Override
    public boolean onLongClick(GLView view) {
        if (view.getUserData() instanceof ItemInfo) {
            return startDrag(view);
        }
        // Data that is not an item goes to the workspace's own cull checker, unless that checker
        // is the workspace itself, which would call back into this method.
        return cullChecker != null && cullChecker != this && cullChecker.onLongClick(this);
    }

    /** Starts dragging a workspace item (long press). */
    public boolean startDrag(GLView view) {
        if (controller == null || previewMode || LauncherPrefs.isScreenLock(launcher)
                || !(view.getUserData() instanceof ItemInfo) || !(view.getParent() instanceof AppScreenView)) {
            return false;
        }
        WorkspaceLayer layer = getLauncherMenu();
        if (!layer.getDragController().canStartDrag() || controller.isDragActive()) {
            return false;
        }
        ScreenLayout screen = (ScreenLayout) ((GLView) view.getParent()).getParent();
        ItemInfo info = (ItemInfo) view.getUserData();
        animateHighlightOut();
        draggedView = view;
        dragScreen = indexOfScreen(screen);
        dragCell[0] = info.cellX;
        dragCell[1] = info.cellY;
        // The item's cells are freed at drag start so its own place counts as free for the drop;
        // restoreDragged puts it back when needed.
        screen.freeCellsOf(view);
        if (isEditing() && view instanceof DraggableItem) {
            ArrayList<DraggableItem> selected = getSelectedIcons();
            // A group drag needs more than one selected icon, the dragged one included.
            if (selected.size() > 1) {
                controller.startIconDrag((DraggableItem) view, selected, this);
                return true;
            }
        }
        // Folders start a folder drag, other draggable items a widget drag, and any other view a
        // resize.
        if (view instanceof FolderView2) {
            controller.startFolderDrag((FolderView2) view, this, info, DragController.MODE_IDLE);
        } else if (view instanceof DraggableItem) {
            controller.startWidgetDrag(view, this, info, DragController.MODE_IDLE);
        } else {
            controller.startWidgetResize(view, this, info, DragController.MODE_IDLE);
        }
        return true;
    }

    // ------------------------------------------------------------------ drop target

    @Override
    public boolean isEmpty() {
        return isVisible2() && !previewMode && interactive && getCount() > 0;
    }

    @Override
    public DragItemHandler findTarget(DragItem dragItem) {
        return null;
    }

    @Override
    public boolean canDrop(DragItem dragItem) {
        Object data = dragItem.data;
        // A list is the multi-selection drag; every other accepted payload is an ItemInfo.
        return data instanceof ItemInfo || data instanceof ArrayList;
    }

    /** The drag entered the workspace. */
    @Override
    public void onDragMove(DragItem dragItem) {
        setHoverIcon(null);
    }

    /** The drag moves over the workspace: the icon or folder under it is raised as a folder target. */
    @Override
    public void onDragEnd(DragItem dragItem) {
        GLView target = targetUnder(dragItem);
        // Only a shortcut icon or a folder is raised, and only when the dragged data is a shortcut
        // or an app; dragged widgets and folders never raise anything.
        setHoverIcon((target instanceof AppIcon && target.getUserData() instanceof AppShortcutInfo
                || target instanceof FolderView2)
                && (dragItem.data instanceof AppShortcutInfo || dragItem.data instanceof AppInfo)
                ? (DraggableItem) target : null);
    }

    /** The drag left the workspace. */
    @Override
    public void onDragDrop(DragItem dragItem) {
        setHoverIcon(null);
    }

    /** The item was dropped on the workspace. */
    @Override
    public void onDragStart(DragItem dragItem) {
        // Stored before dropAt, which reads the drag from this field; the drag's offsets are the
        // drop point.
        lastDrag = dragItem;
        dropAt(dragItem.offsetX, dragItem.offsetY, 0);
    }

    private GLView targetUnder(DragItem dragItem) {
        ScreenLayout screen = getScreen(getPage());
        if (screen == null || getRoot() == null) {
            return null;
        }
        // The pick ray's crossing with the z plane, relative to the screen's corner, is mapped to
        // a cell.
        float x = getRoot().getRenderEngine().getPickRay().getIntersectZPlaneX() - screen.getLeft();
        float y = getRoot().getRenderEngine().getPickRay().getIntersectZPlaneY() - screen.getTop();
        float width = screen.getPixelWidth();
        float height = screen.getWorldHeight();
        // A 5 % margin on each side, with the remaining 90 % split into 4 columns and 5 rows.
        // Width 4.0, x 1.5: (1.5 - 0.2) / 0.9 = 1.44, column 1. The cast truncates toward zero, so
        // x 0.1 in the left margin gives -0.11 and still column 0.
        tmpCell[0] = (int) ((x - width * 0.05f) / (width * 0.9f / 4));
        tmpCell[1] = (int) ((y - height * 0.05f) / (height * 0.9f / 5));
        GLView target = screen.childAtCell(tmpCell);
        // The dragged view itself never counts as the target.
        return target == dragItem.dragView ? null : target;
    }

    /** Drops the current drag's item at world point (x, y) of the current screen. */
    public void dropAt(float x, float y, float z) {
        DragItem drag = lastDrag;
        int screenIndex = getPage();
        ScreenLayout screen = getScreen(screenIndex);
        // With no stored drag or no page in front, nothing happens and dropInProgress is not set.
        if (drag == null || screen == null) {
            return;
        }
        dropInProgress = true;
        Object data = drag.data;
        if (data instanceof ArrayList) {
            dropSelection(screen, screenIndex, x, y);
            return;
        }
        // An app from the app list becomes a new shortcut info; every other payload is used as it
        // stands.
        ItemInfo info = data instanceof AppInfo ? new AppShortcutInfo((AppInfo) data) : (ItemInfo) data;
        // The view is non-null only for a drag that started on the workspace.
        GLView view = drag.dropCallback == this ? draggedView : null;
        // A raised shortcut icon still on a screen makes a new folder holding it and the dropped
        // shortcut.
        if (hoverIcon instanceof AppIcon && info instanceof AppShortcutInfo && ((AppIcon) hoverIcon).getParent() != null) {
            AppIcon target = (AppIcon) hoverIcon;
            // The raise is undone before the target icon is removed from its screen.
            setHoverIcon(null);
            detachDragged(drag, view);
            if (drag.dropCallback == this) {
                draggedView = null;
            }
            createFolderWith(target, (AppShortcutInfo) info, screenIndex);
            // Posted: a drag out of an open folder has left that folder once the drop returns.
            getHandler().post(new AddToNewFolderTask(this, drag));
            if (drag.dropCallback instanceof FolderView) {
                // Then the folder it came out of is dissolved if one app is left in it.
                final FolderView left = (FolderView) drag.dropCallback;
                getHandler().post(new Runnable() {
                    public void run() {
                        left.refreshFolder();
                    }
                });
            }
            dropInProgress = false;
            return;
        }
        GLView folderTarget = targetUnder(drag);
        if (folderTarget instanceof FolderView2 && info instanceof AppShortcutInfo) {
            FolderView2 folderView = (FolderView2) folderTarget;
            FolderInfo folder = (FolderInfo) folderView.getUserData();
            // A shortcut the folder already holds is neither detached nor saved again;
            // AddToFolderTask still runs for it.
            if (!LauncherUtils.containsItem(folder.items, (AppShortcutInfo) info)) {
                detachDragged(drag, view);
                if (drag.dropCallback == this) {
                    draggedView = null;
                }
                // The rank gives three items per row, the same layout addToFolder uses.
                int rank = folder.items.size();
                // The folder's screen: AddFolderTask scrolls to the item's screen.
                if (info.itemId == -1) {
                    LauncherModel.addItem(launcher, info, folder.itemId, folder.screen, rank % 3, rank / 3, false);
                } else {
                    LauncherModel.moveItem(launcher, info, folder.itemId, folder.screen, rank % 3, rank / 3, 0);
                }
                if (drag.dropCallback instanceof FolderView) {
                    getHandler().post(new AddFolderTask(this, drag, (AppShortcutInfo) info));
                }
            }
            // Appends the icon, or tells that the folder already holds it, and shrinks the folder back; hoverIcon keeps
            // the folder for the OpenFolderRefreshTask it posts.
            new AddToFolderTask(this, folderView, (AppShortcutInfo) info, drag).run();
            // The dragged view is still set only in the duplicate case, and it goes back to its
            // starting cell.
            if (view != null && draggedView == view) {
                restoreDragged(drag);
            } else if (view == null && drag.container != null) {
                drag.container.onCancelled();
            }
            dropInProgress = false;
            return;
        }
        setHoverIcon(null);
        // The nearest free area for the item's span; a negative column means the screen has no
        // room.
        int[] cell = screen.findNearestCell(x, y, info.spanX, info.spanY, null, null);
        if (cell[0] < 0) {
            launcher.showToast("没有足够的空间");
            if (view != null) {
                restoreDragged(drag);
            } else if (drag.container != null) {
                drag.container.onCancelled();
            }
            dropInProgress = false;
            return;
        }
        // Both the cell and the saved location take the new cell before the row is added or moved.
        info.cellX = info.locX = cell[0];
        info.cellY = info.locY = cell[1];
        if (info.itemId == -1) {
            LauncherModel.addItem(launcher, info, CONTAINER_DESKTOP, screenIndex, info.locX, info.locY,
                    false);
        } else {
            LauncherModel.moveItem(launcher, info, CONTAINER_DESKTOP, screenIndex, info.locX,
                    info.locY, 0);
        }
        // A drop from elsewhere gets a new view after the drag view is dismissed.
        if (view == null) {
            if (drag.container != null) {
                drag.container.onCancelled();
            }
            view = createItemView(info);
            if (view != null) {
                placeViewOnScreen(view, screenIndex, true);
                if (drag.dropCallback instanceof FolderView) {
                    // Out of an open folder: once the folder has let it go, a folder left with
                    // one item is dissolved.
                    getHandler().post(new AddFolderFollowup(this, (AppIcon) view, drag));
                }
            }
            dropInProgress = false;
        } else {
            // The dragged view goes back from the drag view to its new cell.
            draggedView = null;
            settle(drag.container, view, screenIndex);
        }
    }

    /** Multi-selection drop: the selected icons fill the free cells nearest to the drop point; dropped onto a folder,
     * its shortcuts go into the folder (AddItemsTask). */
    private void dropSelection(ScreenLayout screen, int screenIndex, float x, float y) {
        ArrayList<GLView> selected = new ArrayList<GLView>();
        for (DraggableItem item : getSelectedIcons()) {
            selected.add((GLView) item);
        }
        // Sorted with CellOrderComparator before placing, which fixes the order in which the icons
        // take the free cells nearest the drop point.
        Collections.sort(selected, new CellOrderComparator(this));
        if (lastDrag.container != null) {
            lastDrag.container.onCancelled();
        }
        GLView folder = targetUnder(lastDrag);
        ArrayList<AppShortcutInfo> filed = new ArrayList<AppShortcutInfo>();
        for (GLView view : selected) {
            ItemInfo info = (ItemInfo) view.getUserData();
            // The icon's screen is its parent's parent; an icon that is not on a screen is only
            // detached.
            Object from = view.getParent() instanceof GLView
                    ? ((GLView) view.getParent()).getParent() : null;
            if (from instanceof ScreenLayout) {
                removeView((ScreenLayout) from, view);
            } else {
                view.removeFromParent(false);
            }
            // Over a folder, shortcuts are collected for it instead of being placed; other items
            // are placed as usual.
            if (folder instanceof FolderView2 && info instanceof AppShortcutInfo) {
                filed.add((AppShortcutInfo) info);
                continue;
            }
            int[] cell = screen.findNearestCell(x, y, info.spanX, info.spanY, null, null);
            // No nearest cell and no place on any screen sends the icon back to the screen and
            // cell its info still holds, without saving. findPlace already writes screen and cell
            // when it succeeds, hence the else-if.
            if (cell[0] < 0 && !findPlace(info, screenIndex)) {
                placeViewOnScreen(view, info.screen, true);
                continue;
            } else if (cell[0] >= 0) {
                info.cellX = info.locX = cell[0];
                info.cellY = info.locY = cell[1];
                info.screen = screenIndex;
            }
            LauncherModel.moveItem(launcher, info, CONTAINER_DESKTOP, info.screen, info.locX,
                    info.locY, 0);
            placeViewOnScreen(view, info.screen, true);
        }
        if (!filed.isEmpty()) {
            // The collected shortcuts go into the folder at once, on this thread.
            new AddItemsTask(this, filed, (FolderView2) folder, lastDrag.container).run();
        }
        // The fanned-out icons were hidden while they were dragged.
        filterItems(new ScreenItemResetVisitor(this, screenIndex));
        // Drag fields, highlight and raise are all cleared after a group drop.
        clearDragState();
    }

    private void detachDragged(DragItem drag, GLView view) {
        // The drag view is dismissed before the view is detached.
        if (drag.container != null) {
            drag.container.onCancelled();
        }
        if (view != null) {
            view.removeFromParent(false);
        }
    }

    // ------------------------------------------------------------------ drag source

    /** Result of a drag that started on the workspace. */
    @Override
    public void onDrop(GLView target, DragItem dragInfo, boolean showMessage, boolean success) {
        setHoverIcon(null);
        GLView view = draggedView;
        // A drag that did not start on the workspace, or that succeeded onto the workspace itself
        // (dropAt already placed it), only finishes.
        if (view == null || target == this && success) {
            onDragFinished();
            return;
        }
        ItemInfo info = (ItemInfo) view.getUserData();
        // The view goes back when the drop failed, or when the item is still a desktop item and
        // the target is not the dock; dropped on the dock it is taken off the screens instead.
        boolean stays = !success || info.container == CONTAINER_DESKTOP && !(target instanceof DockSpace);
        if (stays && dragScreen >= 0) {
            // The screen is read before restoreDragged, which settles the view there, and its
            // items are then reset.
            int screen = dragScreen;
            restoreDragged(dragInfo);
            filterItems(new ScreenItemResetVisitor(this, screen));
        } else {
            if (view.getParent() == dragInfo.container) {
                view.removeFromParent(false);
            } else {
                removeItemView(view); // an icon stays on its screen while dragged
            }
            clearDragState();
        }
        onDragFinished();
    }

    /** Puts the dragged view back where the drag began. */
    private void restoreDragged(DragItem drag) {
        // Needs a dragged view; the saved cell is restored in the info only, since the row was
        // never moved.
        GLView view = draggedView;
        ItemInfo info = (ItemInfo) view.getUserData();
        info.cellX = info.locX = dragCell[0];
        info.cellY = info.locY = dragCell[1];
        draggedView = null;
        // dragScreen -1 is clamped to screen 0.
        settle(drag.container, view, Math.max(0, dragScreen));
    }

    /** The dragged view goes from the drag view to its cell; a folder also ends the folder drop target. */
    private void settle(DragView container, GLView view, int screen) {
        if (view instanceof FolderView2) {
            // Both tasks run at once on this thread; only a folder gets the task that also ends
            // the folder drop target.
            new OnAnimationEndTask(this, container, (FolderView2) view, screen).run();
        } else {
            new PostMoveTask(this, container, view, screen).run();
        }
    }

    public void clearDragState() {
        // Clears every drag field and undoes the highlight and the raise.
        draggedView = null;
        dragScreen = -1;
        dropInProgress = false;
        animateHighlightOut();
        setHoverIcon(null);
        invalidate();
    }

    public void clearPendingState() {
        // Clears only the drop flag and the raise, leaving the dragged view and its origin.
        dropInProgress = false;
        setHoverIcon(null);
    }

    public void onDragFinished() {
        dropInProgress = false;
        // The stored drag is dropped, so a later dropAt does nothing until the next onDragStart.
        lastDrag = null;
        refreshOffset();
        invalidate();
    }

    // ------------------------------------------------------------------ edge scrolling

    @Override
    public boolean dispatchKey(int x, int y, int direction) {
        // Direction 0 is allowed while a page lies before the current one; any other direction
        // while one lies after it.
        return direction == 0 ? getPage() > 0 : getPage() < getCount() - 1;
    }

    @Override
    public void onSuccess() {
        // onSuccess scrolls to the previous page and onFailure to the next, in line with direction
        // 0 and the other directions in dispatchKey.
        scrollToPrevious();
    }

    @Override
    public void onFailure() {
        scrollToNext();
    }

    @Override
    public boolean isActive() {
        return isScrolling();
    }

    // ------------------------------------------------------------------ back

    /** Back: ends the screen preview, leaves edit mode, or returns to the home screen. */
    @Override
    public boolean isReady() {
        // Checked in order: the preview ends first, then edit mode, then the pager returns to the
        // home screen.
        if (previewMode) {
            setPreviewMode(false);
            return true;
        }
        if (isEditing()) {
            exitEditMode();
            return true;
        }
        int home = getLauncherMenu().getCurrentScreen();
        // A home index past the last screen is not scrolled to; false leaves the press unconsumed
        // when the home page is already in front.
        if (getPage() != home && home < getCount()) {
            scrollToScreen(home, 500);
            return true;
        }
        return false;
    }
}
