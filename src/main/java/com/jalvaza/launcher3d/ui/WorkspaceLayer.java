/*
 * Builds and runs the launcher's home scene on a GL content view. The scene holds the wallpaper,
 * the paged workspace, the bottom dock and several dimming masks, plus overlays such as item
 * menus, folders, the all-apps panel, guides and loading spinners. The constructor wires one
 * DragController into the drag-layer root and builds the fixed layers once. The preview dock, item
 * menu, switcher, private space list and search view are built on first use instead. Flags such as
 * themeChanging, homeVisible, widgetMenuOpen, scrollActive and currentScreen gate back handling
 * and scroll settling. Theme changes redraw bitmaps and refresh named regions in the shared
 * IconTextureCache, and deferred work goes through runDelayed or through render-command
 * animations.
 */
package com.jalvaza.launcher3d.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.view.allapps2.ToggleIcon;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.activity.FirstRunManager;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.t9search.T9SearchLayout;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.themes.ThemeSwitcher;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.util.ShortcutLaunchHandler;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.launcher3d.view.AddAppDialog;
import com.jalvaza.launcher3d.view.ButtonMenuView;
import com.jalvaza.launcher3d.view.DeleteZoneView;
import com.jalvaza.launcher3d.view.DialogCloseListener;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.LoadingIndicatorView;
import com.jalvaza.launcher3d.view.MaskLayer;
import com.jalvaza.launcher3d.view.MenuItemInfo;
import com.jalvaza.launcher3d.view.NewAppMenuView;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.SubviewOffset;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps.AllAppsView;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.launcher3d.view.allapps.HiddenAppsLayout;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.view.dock.DockCube;
import com.jalvaza.launcher3d.view.dock.DockMenu;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderDropTarget;
import com.jalvaza.launcher3d.view.folder.FolderLayout;
import com.jalvaza.launcher3d.view.folder.FolderPagedView;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.launcher3d.view.wallpaper.LiveWallpaper;
import com.jalvaza.launcher3d.view.wallpaper.WallpaperLoader;
import com.jalvaza.launcher3d.view.wallpaper.WallpaperScrollListener;
import com.jalvaza.launcher3d.view.widgets.switcher.MoreSwitcher;
import com.jalvaza.launcher3d.view.widgets.switcher.SwitcherWidget;
import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.ContentView;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParamsFactory;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Dim2f;
import com.kusoman.math.Vector3f;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 主界面内容视图层.
 */
public class WorkspaceLayer extends ContentView implements CullChecker {
    /**
     * Private-space list, created and added as a full-size child only by getPrivateSpaceView; it
     * is null until then, so the code here tests it before use.
     */
    private HiddenAppsLayout appListView;
    /**
     * Bottom dock area. buildLayout registers it as both a drop target and a drag listener,
     * onScrollIdle snaps its cube of faces back, and updateScrollState rotates that cube.
     */
    DockSpace workspaceMask;
    /**
     * Pull-up menu built by addDockMenu during construction; handleBack treats its presence as the
     * cue to open the launcher menu instead of cancelling the dock.
     */
    private DockMenu pageEditor;
    /**
     * Screen preview panel, built lazily by initPreviewDock through getPreviewLayer,
     * animatePreview or closePanel; null until one of those runs.
     */
    PreviewDock dockPanel;
    /**
     * When true, updateScrollState turns the dock cube back from a side face once the cube is
     * idle.
     */
    private boolean scrollActive;
    /**
     * Set when the switcher menu opens. While it is true, updateScrollState neither rotates the
     * dock cube nor scrolls the workspace back to currentScreen.
     */
    private boolean widgetMenuOpen;
    /**
     * When true, a wallpaper drag cancels a running wallpaper load instead of scrolling the
     * wallpaper.
     */
    private boolean liveWallpaperMode; // 动态滚动壁纸模式.
    private boolean menuPending;
    private MoreSwitcher searchBar;
    private ImageView2 hintView;
    private FolderDropTarget folderDropTarget;
    private AddAppDialog addAppDialog;
    private PageIndicator pageIndicator;
    /**
     * Built lazily by getThreeDBackground; applyThemeAppearance redraws it only once it exists.
     */
    private TextureRegion threeDBackground;
    /**
     * Packed under "folder_bg" in buildLayout; applyThemeAppearance refreshes that same cache
     * entry.
     */
    private TextureRegion folderBackground;
    /**
     * Loaded once by loadAddIcon. Its packed width and height fix the size of the add icon redrawn
     * on a theme change.
     */
    private TextureRegion addIconTexture;
    AllAppsView allAppsPanel;
    /**
     * Screen index waiting to become the default. onScrollIdle dispatches it only when it is above
     * zero, so index 0 is never dispatched from there.
     */
    int pendingScreen;
    /**
     * Texture size set by computeBounds, with its longer side at most 1024 px.
     */
    private int wallpaperPixelWidth;
    private int wallpaperPixelHeight;
    ScreenTask screenTask;
    private T9SearchLayout searchLayout;
    private FolderLayout folderLayout;
    /**
     * Bottom margin of the dock, in the same pixel units as the dock's 600-high layout params.
     */
    private int pageMargin;
    private ImageView2 pageGuide;
    private ImageView2 longPressGuide;
    boolean themeChanging;
    AnimationSet pendingAnimation;
    private boolean wallpaperBusy;
    private boolean pendingTheme;
    NewAppMenuView dropTarget;
    ButtonMenuView folderHost;
    /**
     * Set in initFirstRunHint; onLoadFinished logs the elapsed milliseconds against it.
     */
    long startTime; // 记录加载的时间.
    /**
     * Opened on the "firstrun_preferences" file, lazily by initGuideAnimation and again in
     * onLoadFinished.
     */
    SharedPreferences firstRunPrefs;
    boolean finishPending;
    private LoadingIndicatorView startupLoader;
    private LoadingIndicatorView appLoader;
    Workspace workspace;
    private DeleteZoneView deleteZone;
    /**
     * Overlay dim layer shown behind the loaders. initMask creates it invisible and
     * ensureMaskLayer makes it visible.
     */
    private MaskLayer dimMask;
    /**
     * Child dim layer added above the workspace. showMask dims it fully; hideMask and refreshMask
     * hide it.
     */
    MaskLayer mask;
    /**
     * Dim layer added first among the children, before the wallpaper scroller.
     */
    private MaskLayer wallpaperFade;
    private GLView wallpaperView;
    private WallpaperScrollListener wallpaperScroller;
    private WallpaperLoader wallpaperLoader;
    /**
     * createScreenLayout subtracts both margins, in world units, from the canvas height. With a
     * canvas height of 6.0, each page is 6.0 − 0.6 − 0.2 = 5.2 tall.
     */
    private float bottomMargin = 0.2F; // 底部边距
    private float topMargin = 0.6F; // 顶部边距
    /**
     * Passed as the first two size values to every ScreenLayout built by createScreenLayout.
     */
    private int layerInset = 60; // 图层间隔
    boolean guideShown = false;
    /**
     * True while the home workspace is the active view; handleBack does nothing unless it is set.
     */
    boolean homeVisible = false;
    /**
     * Gates the automatic scroll to the all-apps page in updateScrollState.
     */
    boolean restored = true;
    /**
     * Read by handleBack, where true keeps the dock from being cancelled.
     */
    private boolean menuLocked = false;
    /**
     * Canvas size in world units, filled by computeCanvasSize at the start of buildLayout;
     * getWidthPx and getHeightPx return it.
     */
    private Dim2f screenSize = new Dim2f(); // 屏幕大小
    Runnable pendingRunnable = new PendingRunnable(this);
    /**
     * Ready checks handed to the launcher. dockReadyCheck goes through registerDragListener and
     * unregisterDragListener, pageScrollCheck goes around the scroll to the all-apps page, and
     * allAppsReadyCheck stays registered while the all-apps panel is open.
     */
    public ReadyCheck readyCheck = new LayerReadyCheck(this);
    ReadyCheck dockReadyCheck = new DockReadyCheck(this);
    boolean dragEnabled = true;
    private ReadyCheck pageScrollCheck = new PageScrollCheck(this);
    private boolean dockMenuActive;
    private boolean wallpaperTouched;
    /**
     * Lets onFirstFrame pause the folder layout only once.
     */
    boolean firstFrame = true;
    ReadyCheck allAppsReadyCheck = new AllAppsReadyCheck(this);
    Launcher launcher;
    private RenderEngine renderEngine;
    FirstRunManager firstRunManager;
    private GLDragLayer dragLayer;
    private DragController dragController;
    private int unreadSmsCount;
    /**
     * Page the workspace settles back to; it starts as the default screen saved in preferences.
     */
    int currentScreen;
    private Vibrator vibrator;
    private SensorManager sensorManager;

    /**
     * Order matters. The drag layer must exist before a DragController is attached to it, and
     * launcher, renderEngine and dragController must be set before buildLayout uses them. The cast
     * expects the GLDragLayer that createRootView supplies.
     */
    public WorkspaceLayer(Launcher launcher, RenderEngine renderEngine) {
        this.launcher = launcher;
        this.renderEngine = renderEngine;
        firstRunManager = this.launcher.getFirstRunManager();
        dragLayer = (GLDragLayer) getRootView();
        dragController = new DragController(launcher, renderEngine);
        dragLayer.attach(dragController, this);
        unreadSmsCount = LauncherUtils.getUnreadSmsCount(launcher);
        currentScreen = LauncherPrefs.getDefaultScreen(launcher);
        vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);

        buildLayout();
    }

    /**
     * 添加底部拉出菜单层.
     */
    private void addDockMenu(float width) {
        // Height is two thirds of the width in world units before conversion to pixels, so 4.0
        // wide gives about 2.67 tall. Pivot Y is set to 1.0 before the menu is added as an
        // overlay.
        pageEditor = new DockMenu(this,
                width,
                null);
        LayoutParams lp = new LayoutParams(MeasureSpec.toPixels(width),
                MeasureSpec.toPixels(2.0F * width / 3.0F));
        pageEditor.setVisibility(2);
        pageEditor.setLayoutParams(lp);
        pageEditor.setPivotY(1.0F);
        addOverlay(pageEditor);
    }

    /**
     * Builds every fixed layer in a set order, starting with the canvas size because all later
     * sizes derive from it. Then come the wallpaper fade, the workspace linked to the drag
     * controller, the texture bounds, the folder background, the delete zone, the mask, the
     * wallpaper scroller, the dock, the initial pages and the page indicator. The guides, masks
     * and the remaining panels follow. Children are added in the order fade, wallpaper, dock,
     * workspace, mask; most panels go in as overlays.
     */
    private void buildLayout() {
        renderEngine.computeCanvasSize(screenSize, 0.0F);// 计算屏幕大小.

        int canvasWidth = MeasureSpec.toPixels(screenSize.getWidth());
        MeasureSpec.toPixels(screenSize.getHeight());

        // The fade is 10% wider than the canvas and shifted left by 5%, so it overhangs both edges
        // equally: a 4.0-wide canvas gives a 4.4-wide layer starting at −0.2.
        wallpaperFade = new MaskLayer(screenSize.getWidth() * 1.1F,
                screenSize.getHeight());
        LayoutParams lp4 = new LayoutParams(-1, -1);
        lp4.leftMargin = -MeasureSpec.toPixels(screenSize.getWidth() * 0.05F);
        wallpaperFade.setLayoutParams(lp4);
        wallpaperFade.setAlpha7(0.5F);
        wallpaperFade.setVisibility(1);
        addChild(wallpaperFade);

        // The label scale receives the canvas width truncated to a whole number, so 4.8 becomes
        // 4.0.
        LabelView.setScale((float) (int) screenSize.getWidth());
        // 初始化工作空间界面.
        workspace = new Workspace();
        workspace.setVisibility(1);
        workspace.setCullChecker(this);

        LayoutParams lp = new LayoutParams(-1, -1, 0);

        float height1 = LauncherUtils.getStatusBarHeight(launcher.getResources())
                / (Launcher.getScreenWidth() / screenSize.getWidth());
        lp.gravity = 48;
        lp.bottomMargin = 600;

        workspace.setLayoutParams(lp);
        workspace.setDragController(dragController);
        // The link runs both ways: the workspace holds the controller, and the controller uses the
        // workspace as its scroll handler.
        dragController.setScrollHandler(workspace);

        // Must run before getThreeDBackground, which sizes its bitmap from wallpaperPixelWidth and
        // wallpaperPixelHeight.
        computeBounds();

        Drawable bd = ThemeManager.loadDrawable("folder_bg");
        // Side of the square folder background bitmap in pixels: 256, or 128 on small screens.
        int folderWidthHeight = 256;
        if (Launcher.isSmallScreen()) {
            if (Launcher.isCompactScreen()) {
                folderWidthHeight = 128;
            } else {
                folderWidthHeight = 128;
            }
        }
        Bitmap folderBitmap;
        // A theme other than the one named by this string, when it supplies a folder_bg drawable,
        // gets that drawable drawn at alpha 200. Otherwise a translucent white rounded square is
        // drawn, with a corner radius of 10% of the side (25.6 px at 256).
        if (!LauncherPrefs.getCurrentTheme(launcher).equals("com.show.launcher2") && bd != null) {
            bd.setAlpha(200);
            folderBitmap = TextureUtils.drawableToBitmap(bd,
                    folderWidthHeight,
                    folderWidthHeight);
        } else {
            folderBitmap = Bitmap.createBitmap(folderWidthHeight,
                    folderWidthHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(folderBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(95, 255, 255, 255));
            RectF folderRect = new RectF(0, 0, folderWidthHeight, folderWidthHeight);
            canvas.drawRoundRect(folderRect, folderWidthHeight * 0.1f, folderWidthHeight * 0.1f, paint);
        }

        // Packed under the "folder_bg" key so that applyThemeAppearance can later refresh it by
        // name.
        folderBackground = IconTextureCache.getInstance().getOrPackRegion("folder_bg", folderBitmap);
        deleteZone = new DeleteZoneView(this, canvasWidth, 300, 0);// 初始化删除应用栏目.
        LayoutParams lp1 = new LayoutParams(-1, -2);
        lp1.gravity = 48;
        deleteZone.setVisibility(1);
        deleteZone.setLayoutParams(lp1);
        workspace.addDeleteZone(deleteZone);

        // The delete zone both receives drag events and serves as the controller's touch helper.
        dragController.addDragListener(deleteZone);
        dragController.setTouchHelper(deleteZone);
        mask = new MaskLayer(screenSize.getWidth() * 1.1F,
                screenSize.getHeight());
        LayoutParams lp2 = new LayoutParams(-1, -1);
        lp2.leftMargin = -MeasureSpec.toPixels(screenSize.getWidth() * 0.05f);
        mask.setLayoutParams(lp2);
        mask.setAlpha7(0.5F);
        mask.setVisibility(1);

        // 初始化动态壁纸框架.
        if (wallpaperScroller == null) {
            wallpaperScroller = new LiveWallpaper(this,
                    screenSize.getWidth(),
                    screenSize.getHeight());
            LayoutParams bgLayerParams = new LayoutParams(-2, -2);
            bgLayerParams.gravity = 3;
            ((GLView) wallpaperScroller).setLayoutParams(bgLayerParams);
        }
        this.addChild((GLView) wallpaperScroller);

        workspace.addWallpaper(wallpaperScroller);
        workspace.getScreenManager()
                .setScrollDivisor(workspace.getScreenCount());
        wallpaperView = (GLView) wallpaperScroller;

        // The dock spans the full width, is 600 px tall and has pageMargin as its bottom margin.
        workspaceMask = new DockSpace(screenSize.getWidth(),
                0.6f, this);
        LayoutParams params = new LayoutParams(-1, 600, 0);
        pageMargin = 50;
        params.gravity = 80;
        params.bottomMargin = pageMargin;
        workspaceMask.setLayoutParams(params);
        addChild(workspaceMask);
        addOverlay(deleteZone);
        addChild(workspace);
        addChild(mask);

        // The dock and the workspace are both registered as drop targets; in between, the delete
        // zone receives the controller's render state.
        dragController.addDropTarget(workspaceMask);
        deleteZone.applyRenderState(dragController);
        dragController.addDropTarget(workspace);
        dragController.addDragListener(workspaceMask);
        // Empty pages are created from the saved page count and named "ScreenLayout#0",
        // "ScreenLayout#1" and so on; with a count of 0, none are added.
        int initScreenCount = LauncherPrefs.getScreenCount(launcher);
        for (int i = 0; i < initScreenCount; i++) {
            ScreenLayout screen = createScreenLayout("ScreenLayout#"
                    + i);
            workspace.addScreen(screen);
        }

        // 添加工作空间指示器.
        Texture iconNormal = new Texture( // 默认图标
                ThemeManager.loadBitmapOrDefault("func_pagedot_normal"));
        Texture iconSelected = new Texture( // 选中图标
                ThemeManager.loadBitmapOrDefault("func_pagedot_selected"));
        pageIndicator = new PageIndicator(iconNormal, iconSelected);
        LayoutParams indicatorParams = new LayoutParams(-1, 200, 0);
        indicatorParams.gravity = 80;
        indicatorParams.bottomMargin = 700;
        pageIndicator.setLayoutParams(indicatorParams);
        pageIndicator.setCurrentPosition(0.0F);
        workspace.setIndicator(pageIndicator);
        pageIndicator.setPageCount(workspace.getScreenCount());
        pageIndicator.setVisibility(0);
        this.addOverlay(pageIndicator);

        // The guides, the dim mask and the first-run loader are added as overlays before the
        // folder, theme menu, dock menu and all-apps panels.
        initGuideAnimation();
        // 添加遮罩图层
        initMask();

        initFirstRunHint();

        this.initWidgetPanel();

        initThemeMenu(); // 初始化主题菜单

        this.addDockMenu(screenSize.getWidth());
        this.initAppListView();

        this.addAppDialog = new AddAppDialog(this);
        this.addAppDialog.setVisibility(2);
        addOverlay(this.addAppDialog);

        float cx = this.getWidthPx() * 0.5f;
        float cy = this.getHeightPx() * 0.5f;

        loadAddIcon(); // 加载增加图标的纹理
    }

    /**
     * Fills addIconTexture only once. It looks in the shared cache by the add drawable's resource
     * entry name. On a miss it decodes the raw resource for the theme string below, or renders the
     * drawable through IconRenderer for other themes, and then packs the bitmap under that name.
     */
    private void loadAddIcon() {
        if (addIconTexture == null) {
            Resources resources = launcher.getResources();
            String tag = resources.getResourceEntryName(R.drawable.add);
            TextureRegion cached = IconTextureCache.getInstance().findRegion(tag);
            if (cached != null) {
                addIconTexture = cached;

            } else {
                Drawable add = resources.getDrawable(R.drawable.add);
                String currentTheme = LauncherPrefs.getCurrentTheme(launcher);

                Bitmap b = null;
                if ("com.show.launcher2".equals(currentTheme)) {
                    b = BitmapFactory.decodeResource(resources,
                            R.drawable.add);
                } else {
                    b = IconRenderer.getInstance().renderToBitmap(add);
                }
                addIconTexture = IconTextureCache.getInstance().getOrPackRegion(tag, b);
            }

        }
    }

    /**
     * Builds the item menu overlay on first use from openMenuAt. It starts at x 1000, y 0, and
     * openMenuAt rewrites both before opening it.
     */
    private void initDropTarget() {
        this.dropTarget = new NewAppMenuView(this);
        SubviewOffset lp = new SubviewOffset(-2, -2, 0);
        lp.x = 1000;
        lp.y = 0;
        dropTarget.setLayoutParams(lp);
        dropTarget.setVisibility(1);
        this.addOverlay(dropTarget);
    }

    /**
     * Builds the folder layout overlay. getOpenFolder returns it while the drag layer reports a
     * folder open, and onFirstFrame pauses it once.
     */
    private void initWidgetPanel() {
        folderLayout = new FolderLayout(this);
        folderLayout.setVisibility(2);
        addOverlay(folderLayout);
    }

    private void initAppListView() {
        this.allAppsPanel = new AllAppsView(this);
        allAppsPanel.setVisibility(2);
        this.addOverlay(allAppsPanel);
    }

    /**
     * Three buttons: change wallpaper, change theme and more, and the last one has 0 as its first
     * drawable. The view is kept in folderHost, and setFolderHostShown and setFolderHostActive
     * toggle its buttons.
     */
    private void initThemeMenu() {
        ArrayList<MenuItemInfo> buttonItems = new ArrayList<MenuItemInfo>();
        buttonItems.add(new MenuItemInfo(R.drawable.theme_wallpaper1,
                R.drawable.theme_wallpaper2, "换壁纸"));
        buttonItems.add(new MenuItemInfo(R.drawable.theme_change1,
                R.drawable.theme_change2, "换主题"));
        buttonItems.add(new MenuItemInfo(0, R.drawable.theme_more, "更多…"));

        folderHost = new ButtonMenuView(buttonItems, this);
        SubviewOffset lp = new SubviewOffset(-2, -2, 0);
        lp.x = 500;
        lp.y = 500;
        this.folderHost.setLayoutParams(lp);
        folderHost.setVisibility(2);
        addOverlay(folderHost);
    }

    /**
     * Builds the two first-run guides only while the "guide_animate" flag is true, which is its
     * default; otherwise longPressGuide and pageGuide stay null. On small screens the long-press
     * image is decoded at half size through an inSampleSize of 2.
     */
    private void initGuideAnimation() {
        if (firstRunPrefs == null) {
            firstRunPrefs = launcher.getSharedPreferences("firstrun_preferences",
                    Context.MODE_PRIVATE);
        }
        // 初始化导航动画。
        boolean fadeLines = firstRunPrefs.getBoolean("guide_animate", true);
        if (fadeLines) {
            Texture t = new Texture();
            t.setAutoRecycle(true);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Launcher.isSmallScreen()) {
                options.inSampleSize = 2;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(launcher.getResources(),
                    R.drawable.guide_longpress,
                    options);
            t.setBitmap(bitmap);
            longPressGuide = new ImageView2(1f, 0.25f, t);
            longPressGuide.setVisibility(2);
            longPressGuide.setNotClickable();
            TextureRegion pageGuideRegion = IconTextureCache.getInstance()
                    .getResourceRegion(R.drawable.guidepage_disk3);
            pageGuide = new ImageView2(0.8f, 0.5f,
                    pageGuideRegion);
            pageGuide.setNotClickable();
            pageGuide.setVisibility(2);
            LayoutParams pageGuidLayoutParams = new LayoutParams(MeasureSpec.toPixels(0.8f),
                    MeasureSpec.toPixels(0.5f));
            LayoutParams hintLayoutParams = new LayoutParams(MeasureSpec.toPixels(0.5f),
                    MeasureSpec.toPixels(0.5f));
            LayoutParams longPressGuidLayoutParams = new LayoutParams(MeasureSpec.toPixels(0.5f),
                    MeasureSpec.toPixels(0.5f));
            pageGuidLayoutParams.gravity = 17;
            pageGuidLayoutParams.leftMargin = MeasureSpec.toPixels(0.26f);
            pageGuidLayoutParams.rightMargin = MeasureSpec.toPixels(0.16f);

            hintLayoutParams.bottomMargin = 200;
            pageGuidLayoutParams.bottomMargin = 200;

            hintLayoutParams.gravity = 17;
            longPressGuidLayoutParams.gravity = 17;
            longPressGuidLayoutParams.bottomMargin = 700;
            longPressGuidLayoutParams.topMargin = 250;

            pageGuide.setLayoutParams(pageGuidLayoutParams);
            longPressGuide.setLayoutParams(longPressGuidLayoutParams);

            addOverlay(pageGuide);
            addOverlay(longPressGuide);
        }
    }

    /**
     * Creates the overlay dim layer once, with the same 10% wider, 5% left-shifted geometry as the
     * other masks, and leaves it invisible; ensureMaskLayer shows it later.
     */
    private void initMask() {
        if (dimMask == null) {
            Dim2f size = new Dim2f();
            renderEngine.computeCanvasSize(size, 0f);
            dimMask = new MaskLayer(size.getWidth() * 1.1F, size.getHeight());
            LayoutParams lp2 = new LayoutParams(-1, -1);
            lp2.leftMargin = -MeasureSpec.toPixels(size.getWidth() * 0.05f);
            dimMask.setLayoutParams(lp2);
            addOverlay(dimMask);
            dimMask.setInvisible();
        }
    }

    /**
     * Builds the 1800 px tall preview panel as an overlay, then fills its previews and icons once.
     */
    private void initPreviewDock() {
        dockPanel = new PreviewDock(this);
        LayoutParams lp = new LayoutParams(-1, 1800, -2);
        lp.gravity = 80;
        dockPanel.setLayoutParams(lp);
        dockPanel.setVisibility(1);
        addOverlay(dockPanel);
        dockPanel.refreshPreview();
        dockPanel.refreshIcons();
    }

    /**
     * Used when the all-apps panel opens. It clears homeVisible and updates the open folder, or,
     * with no folder open, the workspace and a dock progress of 0. It then enters full screen.
     */
    private void onResumeLayout() {
        homeVisible = false;
        if (getDragController().isFolderOpen()) {
            folderLayout.setVisibility(1);
        } else {
            workspace.setVisibility(1);
            workspaceMask.applyScrollProgress(0.0F);
        }
        LauncherUtils.enterFullScreen(launcher);
    }

    /**
     * Used when the all-apps panel closes. It asks the launcher to prepare home first, then
     * mirrors onResumeLayout with a dock progress of 1 and leaves full screen.
     */
    private void onPauseLayout() {
        launcher.prepareHome();
        homeVisible = true;
        if (getDragController().isFolderOpen()) {
            folderLayout.setVisibility(0);
        } else {
            workspace.setVisibility(0);
            workspaceMask.applyScrollProgress(1.0f);
        }
        LauncherUtils.exitFullScreen(launcher);
    }

    public void showMask() {
        // Sets full dim alpha before showing, so a mask left partly faded comes back at full
        // strength.
        mask.setDimAlpha(1.0F);
        mask.setVisible();
    }

    public void hideWallpaperMask() {
        wallpaperFade.setInvisible();
    }

    public MaskLayer getMask() {
        return this.mask;
    }

    public void hideMask() {
        if (mask != null) {
            mask.setInvisible();
        }
    }

    public DeleteZoneView getTopBar() {
        return deleteZone;
    }

    /**
     * Returns the same object as wallpaperScroller, stored as a GLView; buildLayout is its only
     * assignment.
     */
    public WallpaperScrollListener getWallpaperView() {
        return (WallpaperScrollListener) wallpaperView;
    }

    public Workspace getScreenLayout() {
        return workspace;
    }

    public MoreSwitcher getSearchBar() {
        return searchBar;
    }

    /**
     * Returns the drag layer root, not the DragController; getControllerHub returns the
     * controller.
     */
    public GLDragLayer getDragController() {
        return this.dragLayer;
    }

    public DockSpace getDockSpace() {
        return workspaceMask;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    public DragController getControllerHub() {
        return dragController;
    }

    public boolean isThemeChanging() {
        return themeChanging;
    }

    public boolean isPendingTheme() {
        return pendingTheme;
    }

    public void openLauncherMenu() {
        launcher.prepareMenu();
        launcher.setMenuShown(true);
    }

    public void registerDragListener() {
        launcher.addReadyCheck(dockReadyCheck);
    }

    public void unregisterDragListener() {
        launcher.removeReadyCheck(dockReadyCheck);
    }

    public void hideLayers() {
        // A null runnable posts nothing, so this only clears the launcher's menu-shown flag
        // through runDelayed.
        runDelayed(null);
    }

    public void startEnterAnimation() {
        // Posts an otherwise empty AnimationSet as a render command; the visible change is left to
        // the EnterAnimationListener attached to it.
        AnimationSet panelAnimation = new AnimationSet();
        panelAnimation.setDuration(600000000L);
        panelAnimation.setListener(new EnterAnimationListener(this));
        postRenderCommand(panelAnimation);
    }

    public void startExitAnimation() {
        AnimationSet panelAnimation = new AnimationSet();
        panelAnimation.setDuration(600000000L);
        panelAnimation.setListener(new ExitAnimationListener(this));
        postRenderCommand(panelAnimation);
    }

    public int getCurrentScreen() {
        return this.currentScreen;
    }

    /**
     * Redraws each themed bitmap this layer owns and refreshes it in the shared cache under its
     * existing key, so regions already handed to views get the new pixels. This covers the add
     * icon at its packed size, the 3D screen background if built, the all-apps background if the
     * theme has one, and the folder background. It then pauses the page indicator, refreshes the
     * dock and preview, and invalidates. Any exception is printed and skips the remaining steps.
     */
    public void applyThemeAppearance() {
        try {

            IconTextureCache cache = IconTextureCache.getInstance();
            if (addIconTexture != null) {
                Drawable add = launcher.getResources()
                        .getDrawable(R.drawable.add);
                String currentTheme = LauncherPrefs.getCurrentTheme(launcher);

                Bitmap b = null;
                if ("com.show.launcher2".equals(currentTheme)) {
                    b = BitmapFactory.decodeResource(
                            launcher.getResources(),
                            R.drawable.add);
                } else {
                    b = IconRenderer.getInstance().renderToBitmap(add);
                }

                // Scaled to the packed region's width and height so the refreshed bitmap matches
                // the region already reserved.
                Bitmap scaled = Bitmap.createScaledBitmap(b, addIconTexture.getWidth(),
                        addIconTexture.getHeight(),
                        false);
                cache.refreshRegion((String) addIconTexture.getTag(),
                        scaled);
            }

            if (threeDBackground != null) {
                Drawable ts = ThemeManager.loadDrawable("threed_screen_bg");
                if (ts != null) {
                    ts.setAlpha(200);
                    Bitmap threeBg = TextureUtils.drawableToBitmap(ts,
                            threeDBackground.getWidth(),
                            threeDBackground.getHeight());
                    cache.refreshRegion("threed_screen_bg", threeBg);
                } else {
                    Bitmap bm = Bitmap.createBitmap(wallpaperPixelWidth, wallpaperPixelWidth,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bm);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(30, 255, 255, 255));
                    int doubleRes = wallpaperPixelWidth;
                    int dockRoundRadius = 8;
                    dockRoundRadius = DensityUtil.dip2px(launcher, dockRoundRadius);

                    RectF dockRect = new RectF(0, 0, doubleRes, doubleRes);
                    canvas.drawRoundRect(dockRect, dockRoundRadius, dockRoundRadius * 1.3f, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.argb(95, 255, 255, 255));
                    canvas.drawRoundRect(dockRect, dockRoundRadius, dockRoundRadius * 1.3f, paint);
                }

            }
            Drawable all = ThemeManager.loadDrawable("appdrawer_allappz_bg");
            if (all != null) {
                // The all-apps background keeps the size of the region already cached under the
                // same key.
                TextureRegion r = cache.findRegion("appdrawer_allappz_bg");
                Bitmap allapp = TextureUtils.drawableToBitmap(all,
                        r.getWidth(),
                        r.getHeight());
                cache.refreshRegion("appdrawer_allappz_bg", allapp);
            }
            if (folderBackground != null) {
                Drawable bd = ThemeManager.loadDrawable("folder_bg");
                int folderWidthHeight = 256;
                if (Launcher.isSmallScreen()) {
                    if (Launcher.isCompactScreen()) {
                        folderWidthHeight = 128;
                    } else {
                        folderWidthHeight = 128;
                    }
                }
                Bitmap folderBitmap = null;
                if (!LauncherPrefs.getCurrentTheme(launcher).equals("com.show.launcher2") && bd != null) {
                    bd.setAlpha(200);
                    folderBitmap = TextureUtils.drawableToBitmap(bd, folderWidthHeight, folderWidthHeight);
                } else {
                    folderBitmap = Bitmap.createBitmap(folderWidthHeight, folderWidthHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(folderBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(95, 0, 255, 255));
                    RectF folderRect = new RectF(0, 0, folderWidthHeight, folderWidthHeight);
                    canvas.drawRoundRect(folderRect, folderWidthHeight * 0.1f, folderWidthHeight * 0.1f, paint);
                }

                if (folderBitmap != null) {
                    cache.refreshRegion("folder_bg", folderBitmap);
                }

            }

            pageIndicator.onPause();
            workspaceMask.refreshTheme();
            if (dockPanel != null) {
                dockPanel.refreshPreview();
            }
            this.invalidate();

        } catch (Exception e) {
            System.out.println("apply theme appearance --- >" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * isInAppMode returns false, so each call sets finishPending.
     */
    public void markPendingFinish() {
        if (!isInAppMode()) {
            finishPending = true;
        }
    }

    public void onScrollIdle() {
        // A pending screen above 0 goes through dispatchScreenAction with action 10005, which also
        // saves it as the default screen.
        if (pendingScreen > 0) {
            this.dispatchScreenAction(10005, pendingScreen);
        }
        if (this.workspace.isEditing()) {
            // getPreviewLayer builds the preview panel first if it does not exist yet.
            getPreviewLayer().hidePreview();
        }
        if (workspaceMask != null) {
        }
        if (allAppsPanel.isVisible2()) {
            workspace.setVisibility(1);
            workspaceMask.applyScrollProgress(0.0F);
        }
        if (workspace != null && !isInAppMode() && dragLayer.isFolderOpen()) {
        }
        if (screenTask == null) {
        }

        // When the dock shows neither its workspace nor its menu and no folder pages are visible,
        // the dock cube snaps to face 0. It snaps right away if its page is moving. If it rests on
        // another face and is not animating, its flip animation is turned off first.
        if (!workspaceMask.isWorkspaceShown()
                && !workspaceMask.isMenuShown()
                && !this.getFolderPages().isVisible2()) {
            DockCube menu = workspaceMask.getScreens();
            if (menu.isPageMoving()) {
                menu.setFace(0);
                menu.reset();
                menu.refreshFaces();
            } else if (menu.getFaceIndex() != 0 && !menu.isAnimating()) {
                menu.setFlipAnimation(false);
                menu.setFace(0);
                menu.reset();
                menu.refreshFaces();
            }
        }
        // The remaining idle work runs in ScrollIdleFilter 500 ms later through runDelayed, which
        // also clears the launcher's menu-shown flag.
        this.runDelayed(new ScrollIdleFilter(this));
    }

    /**
     * Maps a point in centred world units with y up to screen pixels with y down. With a 4.0 × 6.0
     * canvas on a 1080 × 1920 screen, (−2, 3) gives (0, 0) and (0, 0) gives (540, 960).
     */
    public Point toScreenPoint(float[] coord) {
        Dim2f size = new Dim2f();
        Point result = new Point();
        renderEngine.computeCanvasSize(size, 0f);
        result.x = (int) ((coord[0] + size.getWidth() * 0.5f) / size.getWidth() * Launcher.getScreenWidth());
        result.y = (int) ((size.getHeight() * 0.5f - coord[1]) / size.getHeight() * Launcher.getScreenHeight());
        return result;
    }

    /**
     * 设置当前屏幕索引.
     *
     * @param currentScreen
     */
    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    /**
     * Runs one CellItemFilter over the workspace items and then the dock items; action 10005 also
     * stores screen as the default screen in preferences.
     */
    public void dispatchScreenAction(int action, int screen) {
        CellItemFilter filter = new CellItemFilter(this, action, screen);
        workspace.filterItems(filter);
        workspaceMask.filterItems(filter);
        if (action == 10005) {
            LauncherPrefs.setDefaultScreen(launcher, screen);
        }
    }

    /**
     * Closes one layer per intent, outermost first: the all-apps panel, else the private space
     * list. Otherwise it removes the hint and, for the workspace, closes an open folder and stops
     * there. Failing that, it scrolls back to currentScreen, hides the dock menu or the dock
     * workspace, and finally hides the search layout.
     */
    public void onNewIntent(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {

        }
        if (allAppsPanel.isVisible2()) {
            this.closeAllApps();
        } else if (appListView != null && appListView.isVisible2()) {
            appListView.close();
        } else {
            if (hintView != null) {
                removeHintView();
            }

            if (this.isInAppMode()) {
                if (addAppDialog.isVisible2()) {
                    addAppDialog.dismiss();
                }

                if (appListView != null) {
                    appListView.onBackPressed();
                }

            } else {
                if (dragLayer.isFolderOpen()) {
                    dragLayer.closeFolder(false);
                    return;
                }
                int screenOffset;
                // The scroll time grows with the page distance and is at least 1000. From page 5
                // to screen 1 it is 4 × 500 = 2000; from page 1 to screen 0 it is 2 × 500 = 1000.
                screenOffset = Math.max(2,
                        Math.abs(workspace.getPage() - currentScreen)) * 500;
                if (workspace.getPage() != currentScreen) {
                    workspace.scrollToPage(currentScreen,
                            screenOffset);
                    launcher.removeReadyCheck(pageScrollCheck);
                }
                if (workspaceMask.isMenuShown()) {
                    workspaceMask.hideMenu();
                } else if (workspaceMask.isWorkspaceShown()) {
                    workspaceMask.startHideAnimation();
                }
            }

            if (searchLayout != null && searchLayout.isVisible2()) {
                searchLayout.hideSearch();
            }

        }

    }

    public void showOverlay(GeometryProvider provider) {
        dragLayer.showOverlay(provider);
    }

    public void openFolder(FolderView2 folderView) {
        // The folder drop target is created for the first folder opened and reused afterwards.
        if (folderDropTarget == null) {
            folderDropTarget = new FolderDropTarget(this);
        }
        folderDropTarget.openFolder(folderView);
    }

    public void postSpriteFilter(SpriteFilter filter) {
        Workspace apps = this.workspace;
        // The filter runs over the workspace items on a later pass of this view's handler; with no
        // handler, the filter is dropped.
        Handler handler = this.getHandler();
        if (handler != null) {
            handler.post(new CellItemsRunnable(this, apps, filter));
        }
    }

    /**
     * The switcher overlay is created on the first call, placed at the widget's offset from the
     * launcher centre. Later calls reuse those first layout params and pass only the new offset to
     * open. A visible switcher gets onScrollStop instead. Opening sets widgetMenuOpen, which
     * pauses the cube and page corrections in updateScrollState.
     */
    public void showSwitcher(SwitcherWidget menu) {
        float pointX = menu.getLeft();
        float pointY = menu.getTop();
        if (searchBar == null) {
            searchBar = new MoreSwitcher(this,
                    menu);
            SubviewOffset itemLayoutParams = new SubviewOffset(-2, -2, 0);
            itemLayoutParams.x = MeasureSpec.toPixels(pointX - launcher.getCenterX());
            itemLayoutParams.y = MeasureSpec.toPixels(pointY - launcher.getCenterY());
            searchBar.setLayoutParams(itemLayoutParams);
            searchBar.setVisibility(2);
            addOverlay(searchBar);
        }
        searchBar.setSwitcher(menu);
        float px = pointX - launcher.getCenterX();
        float py = pointY - launcher.getCenterY();
        ItemInfo info = (ItemInfo) menu.getUserData();
        if (searchBar.isVisible2()) {
            searchBar.onScrollStop();
        } else {
            searchBar.open(px,
                    py, info.locY == 0);
            widgetMenuOpen = true;
        }
    }

    public void onWallpaperDrag(GLView wallpaper, float offsetX, float pageWidth) {
        // The first wallpaper drag shows a one-time toast, clearing the pref first; the toast says
        // that tapping one-key wallpaper change again during a change cancels it.
        if (LauncherPrefs.isShowWallpaperHint(launcher)) {
            LauncherPrefs.setShowWallpaperHint(launcher, false);
            launcher.showToast("更换壁纸过程中,再次点击一键换壁纸可取消换壁纸");
        }
        if (liveWallpaperMode) {
            if (wallpaperLoader != null) {
                wallpaperLoader.cancel();
            }

        } else {
            ((WallpaperScrollListener) wallpaperView).onDrag(offsetX,
                    pageWidth);
        }

    }

    /**
     * Places the item menu below the item, clamped to the screen edges. The clamped-off distance
     * becomes offset, sent in world units so the menu can shift its arrow. shift is true only when
     * the menu goes below the item.
     */
    public void openMenuAt(GLView item, int left, int top) {
        boolean shift = false;
        if (dropTarget == null) {
            initDropTarget();
        }
        SubviewOffset lp = (SubviewOffset) dropTarget
                .getLayoutParams();
        // Centres the menu on the item: left 100 with a 400 px menu and a 120 px item gives 100 −
        // 140 = −40.
        int menuLeft = left - (MeasureSpec.toPixels(dropTarget.getMenuWidth()) - item.getMeasuredWidth()) / 2; // 左偏移一半.
        // horizontal shift of the menu arrow when the menu is clamped to the screen
        int offset;

        // For item type 1 the anchor is the centred left plus one sixth of the menu width. Past
        // the right limit, the menu is pinned at the screen width minus two thirds of its width
        // and offset keeps the excess; a negative anchor pins it at 0 and keeps offset negative.
        if (((ItemInfo) item.getUserData()).itemType == 1) {
            offset = MeasureSpec.toPixels(dropTarget.getMenuWidth() * 1.0F / 3.0F / 2.0F) + menuLeft;
            int menuX;
            if (offset < 0) {
                menuX = 0;
            } else if (offset > MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth())) { // 右边
                offset -= MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth() * 2.0F / 3.0F);
                menuX = MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth() * 2.0F / 3.0F);
            } else {
                menuX = offset;
                offset = 0;
            }
            lp.x = menuX;
            lp.y = item.getMeasuredHeight() + top;
            // The menu goes below the item unless that would start at or past three quarters of
            // the screen height; then it goes above, raised by 0.8 of the item height.
            if (lp.y >= MeasureSpec.toPixels(screenSize.getHeight() * 0.75f)) {
                lp.y = (int) (top - item.getMeasuredHeight()
                        * 0.8f);
            } else {
                shift = true;
            }
        } else {
            // For other items, the −40 from above gives an offset of −40 and moves the menu to 0.
            // With a right limit of 700 and a menuLeft of 820, offset is 120 and the menu sits at
            // 700.
            if (menuLeft < 0) {
                offset = menuLeft;
                menuLeft = 0;
            } else if (menuLeft > MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth())) { // 右边
                offset = menuLeft - MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth());
                menuLeft = MeasureSpec.toPixels(screenSize.getWidth() - dropTarget.getMenuWidth());
            } else {
                offset = 0;
            }
            lp.x = menuLeft;
            lp.y = item.getMeasuredHeight() + top;
            if (lp.y >= MeasureSpec.toPixels(screenSize.getHeight() * 0.75f)) {
                lp.y = (int) (top - item.getMeasuredHeight()
                        * 0.8f);
            } else {
                shift = true;
            }
        }
        dropTarget.requestRedraw();
        dropTarget.open(item, shift, MeasureSpec.toWorldUnits(offset));

    }

    public void setDragPosition(Vector3f pos) {
        launcher.getCenter(pos);
    }

    /**
     * Clears the launcher's menu-shown flag on every call, then posts r on the launcher's handler
     * 500 ms later; a null r only clears the flag.
     */
    public void runDelayed(Runnable r) {
        this.launcher.setMenuShown(false);
        if (r != null) {
            Handler handler = launcher.getHandler();
            handler.postDelayed(r, 500L);
        }
    }

    /**
     * Builds the preview panel on first use and refreshes its icons when asked. It then enters
     * full screen and posts an empty decelerating animation whose PreviewAnimationListener
     * receives the reverse flag.
     */
    public void animatePreview(boolean reverse, boolean refreshIcons) {

        if (dockPanel == null) {
            initPreviewDock();
        }
        if (refreshIcons) {
            dockPanel.refreshIcons();
        }
        LauncherUtils.enterFullScreen(launcher);
        AnimationSet panelAnimation = new AnimationSet();
        panelAnimation.setDuration(600000000L);
        panelAnimation.setInterpolator(new DecelerateInterpolator());
        panelAnimation.setListener(new PreviewAnimationListener(this, reverse));
        postRenderCommand(panelAnimation);
    }

    public void refreshPackages(String[] packages) {
        PackageManager packageManager = this.launcher.getPackageManager();
        // Duplicate package names collapse in the set; the icon refresh runs as a filter 500 ms
        // later through runDelayed.
        HashSet<String> patchedEntries = new HashSet<String>(Arrays.asList(packages));
        this.runDelayed(new IconRefreshFilter(this, patchedEntries, packageManager));
    }

    @Override
    public boolean onLongClick(GLView item) {
        // Any long click puts the workspace into drag preview and reports the click as handled.
        workspace.enterDragPreview(true);
        return true;
    }

    /**
     * Returns true only when the file exists, parses as a package and names a theme other than the
     * current one. In that case it copies the file to extra_theme.brt in the cache dir, loads
     * resources from the archive, shows the loader and runs ThemeFileApplyTask a second later.
     * Otherwise nothing changes and it returns false.
     */
    public boolean applyThemeFile(String filePath) {
        boolean handled = false;
        File f = new File(filePath);
        if (f.exists()) {
            ApplicationInfo appInfo = LauncherUtils.parseApplicationInfo(
                    filePath, launcher);
            if (appInfo != null) {
                String themePackage = appInfo.packageName;
                String currentTheme = ThemeManager.getThemePackageName();
                if (!currentTheme.equals(themePackage)) {
                    // A failed package-context lookup is ignored; the resources passed on below
                    // come from the archive file itself.
                    try {
                        Context sourceContext = launcher.createPackageContext(themePackage,
                                Context.CONTEXT_IGNORE_SECURITY);
                        Resources sourceResources = sourceContext.getResources();
                        System.out.println("resources --- >" + sourceResources);
                    } catch (Exception e) {

                    }
                    String tempPath = launcher.getCacheDir() + "/extra_theme.brt";
                    LauncherUtils.copyFile(filePath, tempPath);
                    Resources sourceResources = LauncherUtils.getResourcesFromApk(filePath, launcher);
                    showAppLoader();
                    getHandler().postDelayed(new ThemeFileApplyTask(this, filePath, themePackage,
                            sourceResources), 1000L);

                    handled = true;

                }
            }
        }
        return handled;
    }

    public void applyTheme() {
        // A flag of 0 asks the user to choose on the UI thread. Otherwise a ThemeSwitcher thread
        // starts, unless one is already downloading, in which case a toast says a theme is already
        // being prepared. The theme button is shown in every case.
        int currentTheme = LauncherPrefs.getOneKeyChangeThemeFlag(launcher);
        if (currentTheme == 0) {
            launcher.runOnUiThread(new ThemeChoiceDialogRunnable(this));
        } else {
            if (ThemeSwitcher.downloading) {
                launcher.showToast("已经正在准备主题，请耐心等候");
            } else {
                // The change runs from here until the switcher refuses, or its dialog is cancelled or applied.
                themeChanging = true;
                new Thread(new ThemeSwitcher(launcher, currentTheme))
                        .start();
            }
        }
        this.setFolderHostActive(true);
    }

    public float getWidthPx() {
        return screenSize.getWidth();
    }

    public float getHeightPx() {
        return screenSize.getHeight();
    }

    public void updateScrollState() {
        // Settles the dock cube and the workspace after scrolling; it is skipped entirely while a
        // theme is changing.
        if (!this.themeChanging) {
            if (scrollActive) {
                DockSpace space = workspaceMask;
                int currentTabIndex = space.getScreens()
                        .getFaceIndex();
                System.out.println("isPageMoving="
                        + space.getScreens()
                        .isPageMoving());
                // An idle cube off face 0, with no widget menu open, turns back over 500: from
                // face 3 to face 4, from any other face to face 0.
                if (currentTabIndex != 0 && !space.getScreens()
                        .isPageMoving() && !widgetMenuOpen
                        && !space.getScreens()
                        .isAnimating()) {
                    if (currentTabIndex == 3) {
                        space.getScreens()
                                .rotateToFace(4, 500);
                    } else {
                        space.getScreens()
                                .rotateToFace(0, 500);
                    }
                }
            }
            Workspace screenLayout = workspace;
            int page = screenLayout.getPage();
            if (screenLayout.isShowPageIndicator()) {
                // A workspace off currentScreen scrolls back over 500 only under these conditions:
                // the drag layer is not animating, no widget menu is open, a drag could start,
                // none is running, and currentScreen is a valid page. The page-scroll check is
                // then removed.
                if (page != currentScreen && !dragLayer.isAnimating()
                        && !widgetMenuOpen) {
                    if (dragLayer.canStartDrag() && !dragController.isDragActive()
                            && screenLayout.getPageCount() > currentScreen) {
                        screenLayout.scrollToPage(currentScreen, 500);
                        launcher.removeReadyCheck(pageScrollCheck);
                    }
                } else if (LauncherPrefs.isAutoOpenAllApps(launcher) && restored
                        && LauncherPrefs.isAppsPageEnabled(launcher)) {
                    homeVisible = false;
                    screenLayout.scrollToPage(-1,
                            1000);
                    launcher.addReadyCheck(pageScrollCheck);
                }
            }
        }
    }

    public boolean isLiveWallpaperMode() {
        return this.liveWallpaperMode;
    }

    /**
     * Returns false; markPendingFinish, onNewIntent and onScrollIdle all consult it.
     */
    public boolean isInAppMode() {
        return false;

    }

    public RenderEngine getRenderEngine() {
        return this.renderEngine;
    }

    public AddAppDialog getAddAppDialog() {
        return addAppDialog;
    }

    public WallpaperLoader getWallpaperManager() {
        // onWallpaperDrag cancels this same loader, but only once this getter has created it.
        if (wallpaperLoader == null) {
            wallpaperLoader = new WallpaperLoader(launcher);
        }
        return wallpaperLoader;
    }

    public PreviewDock getFolderPanel() {
        return this.dockPanel;
    }

    public HiddenAppsLayout getPrivateSpaceView() {
        // Builds the private space list on first use as a full-size child rather than an overlay,
        // and returns the same list afterwards.
        if (appListView == null) {
            LayoutParams lp = new LayoutParams(-1, -1, 0);
            appListView = new HiddenAppsLayout(this);
            appListView.setVisibility(2);
            appListView.setLayoutParams(lp);
            this.addChild(appListView);
        }
        return appListView;
    }

    public float getHalfWidth() {
        // Returns a quarter of the canvas width: 4.0 gives 1.0.
        return this.screenSize.getWidth() / 4.0F;
    }

    public float getHalfHeightUnits() {
        // The cell height converted to world units.
        return MeasureSpec.toWorldUnits(Launcher.getCellHeight());
    }

    public void launchShortcut() {
        this.postSpriteFilter(new ShortcutLaunchHandler());
    }

    public void handleBack() {

        // Acts only on the home view while not editing and not changing theme. It closes an open
        // folder. Otherwise, once the dock menu exists, it opens the launcher menu, or only clears
        // the menu flag through hideLayers when a theme is pending, and returns. Only without that
        // menu does the dock get onCancelled, unless menuLocked is set.
        if (homeVisible && !workspace.isEditing() && !themeChanging) {
            if (dragLayer.isFolderOpen()) {
                dragLayer.closeFolder(true);
            } else {
                if (pageEditor != null) {
                    if (!pendingTheme) {
                        openLauncherMenu();
                    } else {
                        hideLayers();
                    }
                    return;
                }
                if (workspaceMask != null && !menuLocked) {
                    workspaceMask.onCancelled();
                }
            }
        }
    }

    public boolean isRestored() {
        return restored;
    }

    @Override
    protected GLView createRootView() {
        // Supplies the GLDragLayer that the constructor expects from getRootView.
        return new GLDragLayer();
    }

    public T9SearchLayout getSafeBox() {
        // Builds the T9 search overlay on first use through initLockView.
        if (searchLayout == null) {
            initLockView();
        }
        return searchLayout;
    }

    public void onFirstFrame() {
        // Pauses the folder layout once; firstFrame then turns false, so later calls do nothing.
        if (firstFrame) {
            folderLayout.onPause();
            firstFrame = false;
        }
    }

    public void openSafeBox() {
        final Launcher context = launcher;
        String pwd = LauncherPrefs.getHiddedappsPassword(context);

        // A password that is null, empty or only spaces counts as none and opens the private space
        // directly. Otherwise a password dialog titled "Enter safe box" decides, with
        // PasswordConfirmListener on confirm and DialogCloseListener on cancel.
        if (pwd != null && pwd.trim()
                .length() != 0) {

            PasswordDialog dlg = new PasswordDialog(
                    context);
            dlg.setPasswordMode(true);
            dlg.setPasswordEnabled(true);
            dlg.setTitle("进入保险箱");
            dlg.setCancelListener(new DialogCloseListener(workspace, dlg));
            dlg.setConfirmListener(new PasswordConfirmListener(this, dlg,
                    context));
            dlg.show();
        } else {
            workspace.setVisibility(1);
            workspaceMask.applyScrollProgress(0.0F);
            getPrivateSpaceView().reopen();
        }
    }

    public void showAllApps() {
        // The wallpaper is hidden even without a panel. The other steps need one: switch the
        // layout through onResumeLayout, post a short animation for PanelAnimationListener, show
        // the panel scrolled to the top and register allAppsReadyCheck.
        this.workspace.setWallpaperVisible(false);
        if (allAppsPanel != null) {
            onResumeLayout();
            AnimationSet panelAnimation = new AnimationSet();
            panelAnimation.setDuration(250000000L);
            panelAnimation.setListener(new PanelAnimationListener(
                    this));
            postRenderCommand(panelAnimation);
            this.allAppsPanel.setVisibility(0);
            this.allAppsPanel.getAppList()
                    .scrollTo(0f, 0);
            launcher.addReadyCheck(allAppsReadyCheck);
        }
    }

    public void closeAllApps() {
        if (allAppsPanel != null) {
            // Also hides the child mask, which refreshMask keeps only while this panel is visible.
            hideMask();
            this.allAppsPanel.setVisibility(2);
            onPauseLayout();
            launcher.removeReadyCheck(allAppsReadyCheck);
        }
    }

    public boolean isDropTargetActive() {
        return dropTarget != null && dropTarget.isVisible2();
    }

    public boolean isWallpaperBusy() {
        return wallpaperBusy;
    }

    public void setPendingScreen(int pendingScreen) {
        this.pendingScreen = pendingScreen;
    }

    public void handleDockDrop(
            GLView item) {
        ItemInfo itemInfo = (ItemInfo) item.getUserData();
        // Chooses by the item's container. Container −100 adds the view to the workspace and
        // dispatches a touch for it on the UI thread. Container −102 turns off dropping on the
        // dock and starts a widget drag toward the dock's contacts screen in idle mode. Any other
        // container is only logged.
        if (itemInfo.container == -100L) {
            workspace.addItem(item);
            launcher.runOnUiThread(new TouchDispatchRunnable(this, item));
            System.out.println("drag item in the dockspace1 --- >" + item);

        } else if (itemInfo.container == -102L) {
            System.out.println("drag item in the dockspace2 --- >" + item);
            workspaceMask.setDropEnabled(false);
            dragController.startWidgetDrag(item, workspaceMask.getContactsScreen(), itemInfo,
                    DragController.MODE_IDLE);
        } else {
            System.out.println("drag item in the dockspace 3--- >" + item);
        }
    }

    public void setPendingTheme(boolean pendingTheme) {
        // Setting true sticks only when the launcher holds pending theme info; false is always
        // stored.
        if (pendingTheme) {
            if (launcher.getPendingThemeInfo() != null) {
                this.pendingTheme = pendingTheme;
            }
        } else {
            this.pendingTheme = pendingTheme;
        }
    }

    public boolean applyPackageTheme(String packageName) {
        boolean handled = false;
        // Returns false without any change when the package is already current or its context
        // cannot be created, since that call comes before the preference is touched. Otherwise it
        // clears the saved current theme, shows the loader and runs ThemePackageApplyTask with the
        // package's resources a second later.
        String currentTheme = ThemeManager.getThemePackageName();
        if (!currentTheme.equals(packageName)) {
            try {

                Context themeContext = launcher.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
                Resources sourceResources = themeContext.getResources();
                LauncherPrefs.setCurrentTheme(launcher, null);
                showAppLoader();
                getHandler().postDelayed(new ThemePackageApplyTask(this, packageName, sourceResources),
                        1000L);
                handled = true;

            } catch (Exception e) {

            }

        }
        return handled;
    }

    /**
     * 创建新的场景图层.
     *
     * @param name
     * @return
     */
    public ScreenLayout createScreenLayout(String name) {
        // Each page is the full canvas width, and its height loses topMargin and bottomMargin.
        float layoutWidth = getWidthPx();
        float layoutHeight = getHeightPx() - topMargin - bottomMargin;

        ScreenLayout layout = new ScreenLayout(layoutWidth, layoutHeight);
        layout.setLayoutParams(LayoutParamsFactory.createDefault());

        layout.setSize(layerInset, layerInset, 300, 100, 0, 0);

        layout.setName(name);
        return layout;
    }

    public TextureRegion getAddIconTexture() {
        return addIconTexture;
    }

    public void setWallpaperBusy(boolean wallpaperBusy) {
        this.wallpaperBusy = wallpaperBusy;
    }

    /**
     * @param scrollActive
     */
    public void setScrollActive(boolean scrollActive) {
        this.scrollActive = scrollActive;
    }

    public void animateDockOpen(boolean reverse) {
        // Leaves full screen, the reverse of animatePreview, and posts the same decelerating
        // animation with a DockAnimationListener.
        LauncherUtils.exitFullScreen(launcher);
        AnimationSet panelAnimation = new AnimationSet();
        panelAnimation.setDuration(600000000L);
        panelAnimation.setInterpolator(new DecelerateInterpolator());
        panelAnimation.setListener(new DockAnimationListener(this, reverse));
        postRenderCommand(panelAnimation);
    }

    public void setWidgetMenuOpen(boolean widgetMenuOpen) {
        this.widgetMenuOpen = widgetMenuOpen;
    }

    public void applyFirstRun(boolean screenChanged) {
        // FirstRunFilter runs 500 ms later through runDelayed.
        this.runDelayed(new FirstRunFilter(this, screenChanged));
    }

    public NewAppMenuView getDropTarget() {
        return dropTarget;
    }

    public void setFolderHostShown(boolean shown) {
        // Toggles the theme menu's buttons at once, then runs FolderHostShownFilter 500 ms later;
        // the filter still runs when the menu is absent.
        if (folderHost != null) {
            if (shown) {
                folderHost.showButtons();
            } else {
                folderHost.hideButtons();
            }
        }
        this.runDelayed(new FolderHostShownFilter(this, shown));
    }

    public AllAppsView getAllAppsPanel() {
        return allAppsPanel;
    }

    public void setFolderHostActive(boolean active) {
        // Shows or hides only the theme button, then runs FolderHostActiveFilter 500 ms later,
        // also when the menu is absent.
        if (folderHost != null) {
            if (active) {
                folderHost.showThemeButton();
            } else {
                folderHost.hideThemeButton();
            }
        }
        this.runDelayed(new FolderHostActiveFilter(this, active));
    }

    public FolderLayout getFolderLayout() {
        return folderLayout;
    }

    public void setLiveWallpaperMode(boolean liveWallpaperMode) {
        this.liveWallpaperMode = liveWallpaperMode;
    }

    public AlphabetAppList getAlphabetList() {
        return allAppsPanel.getAppList();
    }

    /**
     * @param visible
     */
    public void setHomeVisible(boolean visible) {
        this.homeVisible = visible;
    }

    public ImageView2 getHintView() {
        return hintView;
    }

    /**
     * @param addAppFlag
     */
    public void setMenuPending(boolean addAppFlag) {
        this.menuPending = addAppFlag;
    }

    public void removeHintView() {
        // Removing the overlay and nulling the field lets onNewIntent and later calls skip it.
        if (hintView != null) {
            removeOverlay(hintView);
            hintView = null;
        }
    }

    public FolderPagedView getFolderPages() {
        return folderLayout.getFolderPages();
    }

    public void computeBounds() {
        // Pixel size for the 3D screen background: the screen width by the screen height less
        // toWorldUnits(600) times the Y scale. Both are shrunk by one ratio so the longer side is
        // 1024. For example, 1440 × 2048 gives ratios of 0.71 and 0.5; the smaller one wins,
        // giving 720 × 1024. The compound assignments truncate to int.
        int w = Launcher.getScreenWidth();
        int h = (int) (Launcher.getScreenHeight() - MeasureSpec.toWorldUnits(600)
                * Launcher.getScaleY());

        // 纹理边长不超过 1024
        if (Math.max(w, h) > 1024) {
            float ratiox = (float) 1024 / w;
            float ratioy = (float) 1024 / h;
            float ratio = ratiox > ratioy ? ratioy : ratiox;
            w *= ratio;
            h *= ratio;
        }

        wallpaperPixelWidth = w;
        wallpaperPixelHeight = h;

    }

    public void showAppLoader() {
        // Creates the spinner once and adds it only while it has no parent, so repeated calls add
        // it once. Each call also shows the dim mask and sets the workspace and the dock to
        // visibility 2.
        if (appLoader == null) {
            appLoader = new LoadingIndicatorView(0.5f, 0.5f, R.drawable.app_loading);
            LayoutParams layoutParams = new LayoutParams(MeasureSpec.toPixels(0.5f),
                    MeasureSpec.toPixels(0.5f));
            layoutParams.leftMargin = MeasureSpec.toPixels(0.5f * 0.5f);
            layoutParams.bottomMargin = MeasureSpec.toPixels(0.5f * 0.5f);
            layoutParams.gravity = 17;
            appLoader.setLayoutParams(layoutParams);
        }
        if (appLoader.getParent() == null) {
            addOverlay(appLoader);
        }
        ensureMaskLayer();

        workspace.setVisibility(2);
        workspaceMask.setVisibility(2);
    }

    public void hideAppLoader() {
        // Removes only the spinner; the dim mask and the workspace and dock visibility set by
        // showAppLoader stay as they are.
        if (appLoader != null) {
            removeOverlay(appLoader);
        }
    }

    public void onLoadFinished() {
        // Ends startup. It clears the loading pref, removes the startup spinner and its dim mask
        // once, and shows the refreshed workspace. It then syncs the screen listener and the
        // workspace to currentScreen and marks home visible. Finally it tells the launcher in turn
        // that it is loaded, ready and complete, with the one-time folder pause in between.
        System.out.println("finish loading1 --- >" + (System.currentTimeMillis() - startTime));
        LauncherPrefs.setLoading(launcher, false);
        if (startupLoader != null) {
            removeOverlay(startupLoader);
            startupLoader = null;
            hideMaskIfShown();
        }
        workspace.refreshOffset();
        workspace.setVisibility(0); // 取消修饰主界面.
        if (launcher.getScreenListener() != null) {
            launcher.getScreenListener().setCurrentScreen(currentScreen);
        }
        firstRunPrefs = launcher.getSharedPreferences("firstrun_preferences",
                Context.MODE_PRIVATE);

        firstRunPrefs.getBoolean("launcher_firstrun", true);
        homeVisible = true;

        launcher.runOnUiThread(new LoadFinishedRunnable(this));
        workspace.setCurrentPage(currentScreen);
        LauncherUtils.notifyLoaded(launcher);
        launcher.setWorkspaceReady(true);
        launcher.onWorkspaceLoaded();
        onFirstFrame();
        launcher.onLoadingComplete();
        System.out.println("finish loading2 --- >" + (System.currentTimeMillis() - startTime));
    }

    public FolderDropTarget getFolderDropTarget() {
        return folderDropTarget;

    }

    public void pauseFolderDrop() {
        if (folderDropTarget != null) {
            folderDropTarget.onPause();
        }
    }

    public MaskLayer ensureMaskLayer() {
        // Unlike initMask, this leaves the dim mask visible, creating it first if needed;
        // showAppLoader and initFirstRunHint rely on that.
        System.out.println("mask is null ?" + dimMask);

        if (dimMask == null) {
            Dim2f size = new Dim2f();
            renderEngine.computeCanvasSize(size, 0f);
            dimMask = new MaskLayer(size.getWidth() * 1.1F, size.getHeight());
            LayoutParams lp2 = new LayoutParams(-1, -1);
            lp2.leftMargin = -MeasureSpec.toPixels(size.getWidth() * 0.05f);
            dimMask.setLayoutParams(lp2);
            addOverlay(dimMask);
        }
        dimMask.setVisible();
        return dimMask;
    }

    public ButtonMenuView getFolderHost() {
        return folderHost;
    }

    public TextureRegion getThreeDBackground() {
        // Builds the 3D screen background once, at the size from computeBounds. It uses the
        // theme's drawable at alpha 200 when present, else a faint white rounded square with a
        // brighter 1 px outline. It is packed under "threed_screen_bg" so applyThemeAppearance can
        // refresh it.
        if (threeDBackground == null) {
            Drawable ts = ThemeManager.loadDrawable("threed_screen_bg");
            Bitmap bitmap;
            if (ts != null) {
                ts.setAlpha(200);
                bitmap = TextureUtils.drawableToBitmap(ts, wallpaperPixelWidth, wallpaperPixelHeight);
            } else {
                bitmap = Bitmap.createBitmap(wallpaperPixelWidth, wallpaperPixelWidth,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(30, 255, 255, 255));
                int roundRadius = DensityUtil.dip2px(launcher, 3);
                RectF rect = new RectF(0, 0, wallpaperPixelWidth, wallpaperPixelWidth);
                canvas.drawRoundRect(rect, roundRadius * 1.2F, roundRadius * 1.0F, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0F);
                paint.setColor(Color.argb(95, 255, 255, 255));
                canvas.drawRoundRect(new RectF(0, 0, wallpaperPixelWidth, wallpaperPixelWidth),
                        roundRadius * 1.2F, roundRadius * 1.0F, paint);
            }
            threeDBackground = IconTextureCache.getInstance().getOrPackRegion("threed_screen_bg", bitmap);
        }
        return threeDBackground;
    }

    public void initLockView() {
        // Each call makes a new search overlay; getSafeBox calls it only while none exists.
        searchLayout = new T9SearchLayout(this);
        searchLayout.setVisibility(2);
        this.addOverlay(searchLayout);
    }

    public void hideMaskIfShown() {
        if (dimMask != null) {
            dimMask.setInvisible();
        }
    }

    public void initFirstRunHint() {
        // Skipped when the activity was recreated. Otherwise it shows a spinner over the dim mask
        // when the loading pref asks for one, and starts the load timer either way.
        if (!launcher.isRecreated()) {
            if (LauncherPrefs.isShowLoading(launcher)) {
                startupLoader = new LoadingIndicatorView(0.5f, 0.5f);
                LayoutParams layoutParams = new LayoutParams(MeasureSpec.toPixels(0.5f),
                        MeasureSpec.toPixels(0.5f));
                layoutParams.leftMargin = MeasureSpec.toPixels(0.5f * 0.5f);
                layoutParams.bottomMargin = MeasureSpec.toPixels(0.5f * 0.5f);
                layoutParams.gravity = 17;
                startupLoader.setLayoutParams(layoutParams);
                ensureMaskLayer();
                addOverlay(startupLoader);
            }
            startTime = System.currentTimeMillis();
        }
    }

    public void showWallpaperFade() {
        wallpaperFade.setDimAlpha(1.0F);
        wallpaperFade.setVisible();
    }

    public MaskLayer getWallpaperFade() {
        return wallpaperFade;
    }

    public void setTouchEnabled(boolean enabled) {
        workspace.setTouchEnabled(enabled);
    }

    /** Hides the dimming mask once no panel needs it; all apps keep it. */
    public void refreshMask() {
        if (allAppsPanel == null || !allAppsPanel.isVisible2()) {
            hideMask();
        }
    }

    public PreviewDock getPreviewLayer() {
        if (dockPanel == null) {
            initPreviewDock();
        }
        return dockPanel;
    }

    public void exitEditMode() {
        workspace.exitEditMode();
    }

    public GLView getOpenFolder() {
        return dragLayer.isFolderOpen() ? folderLayout : null;
    }

    public void closeFolder() {
        dragLayer.closeFolder(true);
    }

    /** Saves a new widget item (switcher, weather, note...) on a free area of the current page and shows it. */
    public void addWidget(PlainItemInfo info) {
        workspace.placeItem(info, workspace.getPage());
    }

    public boolean isCurrentPackage(String packageName) {
        // Compares against the stored theme; a null packageName throws a NullPointerException.
        return packageName.equals(LauncherPrefs.getCurrentTheme(launcher));
    }

    public boolean isCurrentTarget(String themeFile) {
        return themeFile.equals(LauncherPrefs.getCurrentThemeFile(launcher));
    }

    public void setWallpaperTouched(boolean touched) {
        wallpaperTouched = touched;
    }

    /** The live wallpaper draws its light only while it is being touched. */
    public boolean isWallpaperFocused() {
        return wallpaperTouched;
    }

    public void setScrollLocked(boolean locked) {
        // Inverted: locked turns workspace scrolling off.
        workspace.setScrollEnabled(!locked);
    }

    /** The item menu while it is open, else null. */
    public NewAppMenuView getOverlay() {
        return isDropTargetActive() ? dropTarget : null;
    }

    public void dismissOverlay() {
        if (isDropTargetActive()) {
            dropTarget.close(null);
        }
    }

    public void onFolderScrollStart() {
        // A folder scroll closes any open item menu.
        dismissOverlay();
    }

    public void showSearch() {
        getSafeBox().onStart();
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Undoes what opening a folder changed on the layers. */
    public void restoreLayers() {
        workspace.setWallpaperVisible(true);
    }

    public void setChangingTheme(boolean changing) {
        themeChanging = changing;
    }

    public void setDockMenuActive(boolean active) {
        dockMenuActive = active;
    }

    public boolean isDockMenuShowing() {
        return dockMenuActive;
    }

    /** Puts the workspace back after a dock menu pull that did not open the menu. */
    public void restoreWorkspace() {
        workspace.setTransitionProgress(0.0F, workspace.getTransitionTarget());
        workspace.invalidate();
    }

    public void resetDockMenu() {
        launcher.getDockMenu().setProgress(0.0F);
    }

    /** Shows the flashlight shortcuts on or off. */
    public void setFlashlightOn(final boolean on) {
        // The filter updates only ToggleIcon views, first in the workspace and then in the dock,
        // and returns false for every view.
        SpriteFilter filter = new SpriteFilter() {
            @Override
            public boolean accept(GLView view) {
                if (view instanceof ToggleIcon) {
                    ((ToggleIcon) view).setChecked(launcher, on);
                }
                return false;
            }
        };
        workspace.filterItems(filter);
        workspaceMask.filterItems(filter);
    }

    public void showProgress(boolean show) {
        if (show) {
            showAppLoader();
        } else {
            hideAppLoader();
        }
    }

    public void requestRender() {
        getRoot().requestRender();
    }

    /** Runs r on the UI thread. */
    public boolean post(Runnable r) {
        return getRoot().post(r);
    }

    /** Whether the screen preview panel is up. */
    public boolean isPanelOpen() {
        return dockPanel != null && dockPanel.isVisible2();
    }

    /** Slides the screen preview panel away; endAction runs after that. */
    public void closePanel(Runnable endAction) {
        // Runs the preview animation reversed without refreshing icons; animatePreview builds the
        // panel first if it does not exist yet.
        animatePreview(true, false);
        if (endAction != null) {
            getHandler().postDelayed(endAction, 600L);
        }
    }
}
