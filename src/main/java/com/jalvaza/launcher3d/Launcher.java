/*
 * Hosts the home screen. It builds the GL surface with its WorkspaceLayer, over a 2-D wallpaper
 * view, with the dock menu, search bar and mask views as plain Android views around it. onCreate
 * sets the static screen and canvas metrics first, since the GL layers read them through the
 * static getters. It then builds the render engine, views, receivers and services, and only last
 * registers as LauncherModel's callbacks and starts loading. Model bindings can arrive from other
 * threads. They are passed to the GL thread through runOnGlThread, which holds tasks in
 * glResumeTasks while the activity or surface is paused. The end of the icon upload queue
 * (onFinished) marks the end of the first load. Many UI actions are posted as numbered messages to
 * LauncherHandler.
 */
package com.jalvaza.launcher3d;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalvaza.launcher3d.activity.FirstRunManager;
import com.jalvaza.launcher3d.activity.PackageChangeCallback;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ComponentPair;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.baseview.BlurFrameLayout;
import com.jalvaza.launcher3d.baseview.CircleProgressView;
import com.jalvaza.launcher3d.baseview.EffectAbleImageView;
import com.jalvaza.launcher3d.config.RemovalCallback;
import com.jalvaza.launcher3d.download.DownloadNotifier;
import com.jalvaza.launcher3d.download.DownloadReceiver;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.menu.ScreenManager;
import com.jalvaza.launcher3d.queue.ItemQueueAnimation;
import com.jalvaza.launcher3d.queue.OnFinishedListener;
import com.jalvaza.launcher3d.receiver.SwitchStateListener;
import com.jalvaza.launcher3d.receiver.SystemStateListener;
import com.jalvaza.launcher3d.service.LauncherService;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.statistics.StatisticsReporter;
import com.jalvaza.launcher3d.task.DynamicItemsLoader;
import com.jalvaza.launcher3d.task.RecommendListTask;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.ConnectivityChangeListener;
import com.jalvaza.launcher3d.util.Flashlight;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.util.SystemToggles;
import com.jalvaza.launcher3d.util.TaskQueue;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.launcher3d.util.ViewFadeUtils;
import com.jalvaza.launcher3d.util.WorkspaceMetrics;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ButtonMenuView;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.launcher3d.view.memory.MemoryManager;
import com.jalvaza.launcher3d.widget.AppWidgetView;
import com.jalvaza.launcher3d.widget.ViewSyncWorker;
import com.jalvaza.launcher3d.widget.WidgetSyncWorker;
import com.jalvaza.launcher3d.widget.WidgetTag;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.texture.packing.BitmapPacker;
import com.jalvaza.opengles2.GlRenderUtils;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLSurfaceView;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Dim2f;
import com.kusoman.math.Vector3f;
import com.show.launcher2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The HOME activity. It hosts the GL surface with the WorkspaceLayer, the 2-D wallpaper, dock menu
 * and search views, and receives the model's bindings (Callbacks).
 */
public class Launcher extends Activity implements Callbacks, OnFinishedListener, StateListener,
        CullChecker {
    /**
     * Also used by HomeGestures when a gesture opens the settings; the result is handled in
     * onActivityResult.
     */
    static final int REQUEST_SETTINGS = 15;
    static final int REQUEST_CHANGE_ICON = 1989;
    static final int REQUEST_PICK_CONTACT = 1990;
    /**
     * Result code from the settings screen that makes onActivityResult restart the whole process
     * instead of refreshing the workspace.
     */
    static final int RESULT_DATA_CLEARED = 4;
    /**
     * Id for showDialog; onCreateDialog builds the note editor for it and onPrepareDialog refills
     * it before each show.
     */
    static final int DIALOG_NOTE = 20001;
    private static final int APPWIDGET_HOST_ID = 1024;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer activity created before the old one is destroyed keeps its reference.
     */
    private static Launcher instance;
    static final Object cameraLock = new Object();
    /**
     * Read by applyPositions; its x is the saved page index, with -1 when none was saved.
     */
    static PositionInfo positionInfo;
    static boolean waitForRecycle;
    /**
     * The static metrics are written by initMetrics and onCreate and read through the static
     * getters; they hold nothing useful before the first onCreate.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int cellWidth;
    private static int cellHeight;
    private static float workspaceWidth;
    private static float workspaceHeight;
    private static boolean navigationBar;

    WorkspaceLayer launcherUi;
    Workspace workspace;
    LauncherHandler handler;
    LauncherModel launcherModel;
    LauncherRenderEngine renderEngine;
    GLSurfaceView glSurfaceView;
    ExecutorManager taskExecutor;
    TaskQueue uiTaskQueue;
    LauncherAppWidgetHost widgetHost;
    FirstRunManager firstRunManager;
    ItemQueueAnimation textureQueue;
    SharedPreferences preferences;
    WallpaperManager wallpaperManager;
    WindowManager windowManager;
    /**
     * The wallpaper size passed on by DimensionsThread: two screens wide and one screen high.
     */
    int desiredWidth;
    int desiredHeight;

    FrameLayout rootLayout;
    FrameLayout contentLayout;
    ImageView wallpaperView;
    View maskView;
    View overlayView;
    View searchView;
    EditText searchEditText;
    BlurFrameLayout dockMenu;
    ImageView dockHandle;

    /**
     * The intent of the launch just posted; startShortcut and launchApp set it before posting the
     * launch task.
     */
    Intent pendingIntent;
    Intent serviceIntent;
    Intent guideDownload;
    Camera camera;
    boolean cleaning;
    float cleaningProgress;
    float cleaningTarget = -1.0F;
    MemoryManager cleaningController;
    /**
     * Keeps repeated back presses from posting more than one TouchBackRunnable while the dock menu
     * is open.
     */
    boolean touchBackPending;
    boolean wallpaperLoading;

    /**
     * GL tasks waiting for the surface to resume; the list's own monitor guards every access.
     */
    final ArrayList<Runnable> glResumeTasks = new ArrayList<Runnable>();
    /**
     * Not synchronized; runPendingWork posts one LauncherTaskRunner for each entry.
     */
    final ArrayList<Runnable> pendingRunnables = new ArrayList<Runnable>();
    /**
     * Takes a snapshot and clears the list under the lock, then runs the tasks outside it. A task
     * may therefore call runOnGlThread again without changing the list while it is being walked
     * and without holding the lock while it runs.
     */
    final Runnable glResumeTask = new Runnable() {
        public void run() {
            ArrayList<Runnable> tasks;
            synchronized (glResumeTasks) {
                tasks = new ArrayList<Runnable>(glResumeTasks);
                glResumeTasks.clear();
            }
            for (Runnable r : tasks) {
                r.run();
            }
        }
    };

    DownloadNotifier downloader;
    DownloadService downloadService;
    LauncherService localService;
    private ServiceConnection localConnection;
    private ServiceConnection downloadConnection;
    private ServiceConnection proxy;
    private PackageChangeCallback packageCallback;
    private ActivityResultHandler activityResultHandler;
    private ViewSyncWorker viewSyncWorker;
    private WidgetSyncWorker widgetSyncWorker;
    private StatisticsReporter statistics;
    private DayActiveManager dayActiveManager;
    private Handler worker;
    private View calendarHostView;

    /**
     * Back handlers in the order they were added; onBackPressed asks them from the end.
     */
    private final ArrayList<ReadyCheck> backHandlers = new ArrayList<ReadyCheck>();
    private final ArrayList<ItemListCallback> itemCallbacks = new ArrayList<ItemListCallback>();
    /**
     * Unlike the other listener lists, this one accepts duplicates, so a callback added twice
     * hears each removal twice.
     */
    private final ArrayList<RemovalCallback> removalCallbacks = new ArrayList<RemovalCallback>();
    private final ArrayList<SwitchStateListener> switchListeners = new ArrayList<SwitchStateListener>();
    private SystemStateListener systemStateListener;
    private BroadcastReceiver homeKeyReceiver;
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver systemStateReceiver;
    private BroadcastReceiver wallpaperReceiver;
    private BrightnessObserver brightnessObserver;
    private RotationSettingObserver rotationObserver;

    /**
     * Set once in onCreate from the canvas size; getCenter copies it out so callers cannot change
     * it.
     */
    private final Vector3f center = new Vector3f();
    /**
     * True when the activity was restored from saved state or an earlier instance had not been
     * destroyed yet.
     */
    private boolean recreated;
    /** Read at creation: the UI thread marks the first run seen (LoadFinishedRunnable) while the load's end is handled. */
    private boolean firstRun;
    /**
     * Set from outside through setWorkspaceReady. onPause saves the page, onKeyUp handles MENU and
     * onNewIntent forwards to the GL layer only while it is true.
     */
    private boolean workspaceReady;
    private boolean appsBound;
    /**
     * Set in onPause and cleared in onResume, before the surface is paused or resumed, so
     * runOnGlThread queues tasks from that point on.
     */
    private boolean paused;
    /**
     * The next first-run guide step that notifyEvent accepts. 12603 is past the last step, so the
     * guide is off unless showFirstRunOverlay sets it back to 12600.
     */
    private int nextFirstRunStep = 12603;
    /**
     * The contacts dock slot waiting for a picked contact; -1 when none is waiting, and addContact
     * ignores a negative slot.
     */
    private int pendingContactSlot = -1;
    private com.jalvaza.launcher3d.changeicon.contents.ThemeInfo pendingThemeInfo;

    // ------------------------------------------------------------------ static metrics

    public static Launcher getInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** Cell size in measure pixels (MeasureSpec.toWorldUnits gives canvas units). */
    public static int getCellWidth() {
        return cellWidth;
    }

    public static int getCellHeight() {
        return cellHeight;
    }

    /**
     * Icons are square, sized by the smaller cell side: cells of 160 x 180 give 160.
     */
    public static int getIconSize() {
        return Math.min(cellWidth, cellHeight);
    }

    /** Screen pixels per canvas unit. */
    public static float getScaleX() {
        // With a 1080 px wide screen and a canvas 540 units wide, one unit is 2 px. Before
        // onCreate sets the canvas size the division is by zero.
        return screenWidth / workspaceWidth;
    }

    public static float getScaleY() {
        return screenHeight / workspaceHeight;
    }

    /** Size of the visible canvas in GL units. */
    public static float getWorkspaceWidth() {
        return workspaceWidth;
    }

    public static float getWorkspaceHeight() {
        return workspaceHeight;
    }

    public static boolean isSmallScreen() {
        // Compares raw pixel widths, not density-independent ones.
        return screenWidth < 720;
    }

    public static boolean isCompactScreen() {
        return screenWidth <= 320;
    }

    public static boolean hasNavigationBar() {
        return navigationBar;
    }

    public static void setHasNavigationBar(boolean hasBar) {
        navigationBar = hasBar;
    }

    private void initMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Cell sizes come from integer resources, so they can vary by configuration; they are
        // measure pixels, not screen pixels.
        cellWidth = getResources().getInteger(R.integer.workspace_cell_width);
        cellHeight = getResources().getInteger(R.integer.workspace_cell_height);
        navigationBar = WorkspaceMetrics.hasNavigationBar(this);
        desiredWidth = screenWidth * 2;
        desiredHeight = screenHeight;
    }

    // ------------------------------------------------------------------ creation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is still tested before being replaced, so recreated also covers a second
        // activity started while the first one lives.
        recreated = savedInstanceState != null || instance != null;
        instance = this;
        new CrashHandler().install(this);
        initMetrics();
        AppUrls.init(this);
        ThemeManager.initTheme(this);

        LauncherApplication app = (LauncherApplication) getApplication();
        launcherModel = app.getModel();
        handler = new LauncherHandler(this);
        // A private looper for light background work; onDestroy quits it.
        HandlerThread workerThread = new HandlerThread("launcher-worker");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        taskExecutor = new ExecutorManager();
        taskExecutor.setLauncher(this);
        uiTaskQueue = new TaskQueue();
        preferences = getSharedPreferences("launcher_settings", MODE_PRIVATE);
        wallpaperManager = WallpaperManager.getInstance(this);
        windowManager = getWindowManager();
        // Suggests the wallpaper dimensions off the UI thread.
        new DimensionsThread(this, "WallpaperDimensions").start();
        widgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
        // The widget host has to listen before any widget view is created by bindItemAdded or
        // getCalendarHostView.
        widgetHost.startListening();
        firstRunManager = new FirstRunManager(this);
        // Read once here; setFirstRunDone writes the same preference later.
        firstRun = getSharedPreferences("firstrun_preferences", MODE_PRIVATE).getBoolean("launcher_firstrun", true);
        statistics = new StatisticsReporter();
        dayActiveManager = new DayActiveManager(this);
        serviceIntent = new Intent(this, LauncherService.class);
        downloader = new DownloadNotifier(this);

        renderEngine = new LauncherRenderEngine(this);
        // The engine is sized to the screen before computeCanvasSize, which gives the canvas size
        // in GL units stored in workspaceWidth and workspaceHeight.
        renderEngine.resize(screenWidth, screenHeight);
        Dim2f canvas = renderEngine.computeCanvasSize(null, 0);
        workspaceWidth = canvas.getWidth();
        workspaceHeight = canvas.getHeight();
        // The content view is placed with its origin at the lower left corner of the canvas.
        center.setValues(-workspaceWidth * 0.5F, -workspaceHeight * 0.5F, 0);
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setRenderEngine(renderEngine);
        glSurfaceView.setRenderer(renderEngine.getRenderer());
        // The task queue runs its work against the GL surface view.
        uiTaskQueue.setUiComponent(glSurfaceView);
        textureQueue = new ItemQueueAnimation(true);
        // The icon upload queue is added as a render task; getWidgetHost hands it out and
        // onFinished reacts when it drains.
        renderEngine.addRenderTask(textureQueue);

        setContentView(R.layout.launcher);
        rootLayout = (FrameLayout) findViewById(R.id.launcher_root);
        contentLayout = (FrameLayout) findViewById(R.id.launcher_content);
        wallpaperView = (ImageView) findViewById(R.id.launcher_wallpaper);
        // Loads the wallpaper before the GL surface is added to the root layout.
        loadWallpaper();
        // Inserted at child position 2 of the root layout, which fixes which of the layout's views
        // draw under and over the GL surface.
        rootLayout.addView(glSurfaceView, 2, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView = findViewById(R.id.launcher_mask);
        // The mask starts fully transparent; setDockMenuProgress raises its alpha as the dock menu
        // is pulled up.
        maskView.getBackground().setAlpha(0);
        TextManager.init(rootLayout, this);

        // Created after the static metrics and canvas size are known, since the layer reads them.
        launcherUi = new WorkspaceLayer(this, renderEngine);
        workspace = launcherUi.getScreenLayout();
        glSurfaceView.setContentView(launcherUi);

        // setupDockMenu must run before registerReceivers: it creates connectivityReceiver, which
        // registerReceivers registers and onDestroy unregisters.
        setupSearchView();
        setupDockMenu();
        viewSyncWorker = new ViewSyncWorker(this);
        viewSyncWorker.start();
        widgetSyncWorker = new WidgetSyncWorker(this);
        widgetSyncWorker.start();
        registerReceivers();
        bindServices();
        showFirstRunOverlay();

        // Done last, after every view exists, because the callbacks this starts use launcherUi and
        // workspace.
        launcherModel.setCallbacks(this);
        launcherModel.startLoader(true);
    }

    private void setupSearchView() {
        searchView = findViewById(R.id.launcher_search);
        searchEditText = (EditText) findViewById(R.id.launcher_search_edit);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.iv_delete_icon_activity_search).setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.launcher_search_button).setOnClickListener(new SearchButtonClickListener(this));
    }

    private void setupDockMenu() {
        dockMenu = (BlurFrameLayout) findViewById(R.id.launcher_dock_menu);
        dockHandle = (ImageView) findViewById(R.id.launcher_dock_handle);
        // The handle's touch listener drives setDockMenuProgress and releaseDockMenu.
        dockHandle.setOnTouchListener(new DockTouchListener(this, dockHandle));
        // A tap on the dimmed area outside the menu closes it.
        maskView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeDockMenu();
            }
        });

        SeekBar brightness = (SeekBar) findViewById(R.id.dock_menu_brightness);
        View autoBrightness = findViewById(R.id.dock_menu_auto_brightness);
        // Seeds the seek bar with the current system brightness before its listener is attached,
        // so setting it does not count as a user change.
        brightness.setProgress(com.jalvaza.launcher3d.util.BrightnessUtils.getBrightness(this));
        brightness.setOnSeekBarChangeListener(new BrightnessSeekListener(this, brightness));
        autoBrightness.setOnClickListener(new AutoBrightnessClickListener(this, brightness, autoBrightness));
        brightnessObserver = new BrightnessObserver(this, handler, autoBrightness, brightness);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, brightnessObserver);
        // Called by hand once so the auto-brightness button shows the current mode before any
        // change is observed.
        brightnessObserver.onChange(false);

        final EffectAbleImageView wifi = (EffectAbleImageView) findViewById(R.id.dock_menu_wifi);
        EffectAbleImageView mobile = (EffectAbleImageView) findViewById(R.id.dock_menu_mobile);
        // The wifi button's effect is started here directly, while the mobile data button leaves
        // that to EffectClickListener.
        wifi.setmOnStartEffect(new ProgressWrapListener(this, wifi));
        wifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wifi.setNeedEffect(true);
                wifi.invalidate();
                SystemToggles.toggleWifi(Launcher.this);
            }
        });
        mobile.setmOnStartEffect(new ProgressWrapListener(this, mobile));
        mobile.setOnClickListener(new EffectClickListener(this, mobile));
        // Created here but registered in registerReceivers for wifi state and connectivity
        // changes.
        connectivityReceiver = new ConnectivityStateReceiver(this, wifi, mobile);

        ImageView ring = (ImageView) findViewById(R.id.dock_menu_ring);
        ring.setOnClickListener(new RingModeListener(this, ring));
        // Shows the current ringer mode at once; RingModeListener keeps it up to date after a
        // click.
        updateRingModeIcon(this, ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode(), ring);

        EffectAbleImageView rotation = (EffectAbleImageView) findViewById(R.id.dock_menu_rotation);
        rotation.setmOnStartEffect(new RotationProgressListener(this, rotation));
        rotation.setOnClickListener(new RotationToggleListener(this, rotation));
        rotationObserver = new RotationSettingObserver(this, handler, rotation);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
        // Shows the current auto-rotation setting without waiting for a change.
        rotationObserver.onChange(false);

        // One listener serves the four shortcut rows; it can only tell them apart by the clicked
        // view.
        DockMenuClickListener menuClick = new DockMenuClickListener(this);
        findViewById(R.id.ll_camera_dock_menu).setOnClickListener(menuClick);
        findViewById(R.id.ll_carculator_dock_menu).setOnClickListener(menuClick);
        findViewById(R.id.ll_settings_dock_menu).setOnClickListener(menuClick);
        findViewById(R.id.ll_flashlight_dock_menu).setOnClickListener(menuClick);
        // A static listener on Flashlight, which FlashStateListener holds on to for this activity.
        Flashlight.setListener(new FlashStateListener(this));
        findViewById(R.id.dock_menu_battery).setOnClickListener(new BatteryUsageClickListener(this));

        CircleProgressView cleaningView = (CircleProgressView) findViewById(R.id.dock_menu_cleaning);
        cleaningView.setOnClickListener(new CleaningClickListener(this, cleaningView));
        // The same MemoryManager is handed out through getCleaningController; onResume and onPause
        // start and stop its auto refresh.
        cleaningController = new MemoryManager(this);
        cleaningController.addListener(new CleaningProgressListener(this, cleaningView));
    }

    private void registerReceivers() {
        homeKeyReceiver = new HomeKeyReceiver(this);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the HOME key is pressed, among other
        // cases.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // NetworkReceiver casts its context to Launcher, so it is only registered here.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for both wifi state and connectivity changes, so the dock toggles' icons
        // follow either.
        registerReceiver(connectivityReceiver, filter);
        // Always receives the system changes before the registered switch listeners do.
        systemStateListener = new ConnectivityChangeListener();
        systemStateReceiver = new SystemStateReceiver();
        filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery level at once.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        // Screen off and user present reach the receiver's last branch and are passed on as lock
        // screen changes.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(systemStateReceiver, filter);
        // Any wallpaper change reloads the 2-D wallpaper view.
        wallpaperReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWallpaper();
            }
        };
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    /**
     * Both bindings last until onDestroy unbinds them; BIND_AUTO_CREATE starts each service if it
     * is not running.
     */
    private void bindServices() {
        localConnection = new LocalServiceConnection(this);
        bindService(new Intent(this, LauncherService.class), localConnection, BIND_AUTO_CREATE);
        downloadConnection = new DownloadServiceConnection(this);
        bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
    }

    /** Hands system state changes to the switcher widgets and the connectivity listener. */
    private class SystemStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Walks a copy, so a listener may add or remove itself during the call.
            ArrayList<SwitchStateListener> listeners = new ArrayList<SwitchStateListener>(switchListeners);
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Both wifi states fall back to WIFI_STATE_UNKNOWN when the extra is missing.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                int previous = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                systemStateListener.onWifiStateChanged();
                for (SwitchStateListener l : listeners) {
                    l.onWifiStateChanged(state, previous);
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                systemStateListener.onConnectivityChanged();
                systemStateListener.onApnChanged();
                for (SwitchStateListener l : listeners) {
                    l.onConnectivityChanged();
                    l.onApnChanged();
                }
            } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                systemStateListener.onRingerModeChanged();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Level and scale default to 0 and 100, which reads as an empty battery when the
                // extras are missing.
                systemStateListener.onBatteryChanged(intent.getIntExtra("level", 0), intent.getIntExtra("scale", 100));
            } else if (android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                for (SwitchStateListener l : listeners) {
                    l.onBluetoothChanged();
                }
            } else {
                // Any other action in the filter, that is screen off or user present.
                for (SwitchStateListener l : listeners) {
                    l.onLockScreenChanged();
                }
            }
        }
    }

    /** On the very first start a dark overlay hides the loading workspace until it is bound. */
    private void showFirstRunOverlay() {
        // The first-show flag is cleared right away, so the overlay and the guide steps appear on
        // a single start only.
        if (!LauncherPrefs.isLauncherFirstShow(this)) {
            return;
        }
        // Lets notifyEvent take the guide steps from 12600.
        nextFirstRunStep = 12600;
        LauncherPrefs.clearLauncherFirstShow(this); // the guide steps run on this start only
        overlayView = new View(this);
        overlayView.setBackgroundColor(Color.BLACK);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        // The overlay is its own window above the activity. If adding it fails, overlayView stays
        // null, so onLoadingComplete and onDestroy skip it.
        try {
            windowManager.addView(overlayView, lp);
        } catch (Exception e) {
            overlayView = null;
        }
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the queued-task check, so tasks posted from here on run at once once the
        // surface is running.
        paused = false;
        glSurfaceView.onResume();
        viewSyncWorker.resumeSync();
        widgetSyncWorker.resumeSync();
        cleaningController.resumeAutoRefresh();
        // A message is sent only when tasks piled up while paused.
        synchronized (glResumeTasks) {
            if (!glResumeTasks.isEmpty()) {
                handler.sendEmptyMessage(12588);
            }
        }
        // Icon pages may have been dropped while the surface was paused.
        handler.sendEmptyMessageDelayed(16579, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set first, so any runOnGlThread call during the rest of the pause is queued instead of
        // reaching a pausing surface.
        paused = true;
        glSurfaceView.onPause();
        viewSyncWorker.pause();
        widgetSyncWorker.pause();
        cleaningController.pauseAutoRefresh();
        // The page is saved only after the workspace reported ready, so a half-loaded workspace
        // never overwrites the saved page.
        if (workspace != null && workspaceReady) {
            PositionInfo info = new PositionInfo();
            info.name = "workspace";
            info.x = workspace.getCurrentScreen();
            // The page is written off the UI thread.
            new PositionSaveThread(this, "PositionSave", info).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback first, so none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        // Stops the worker looper created in onCreate; work still posted to it is dropped.
        worker.getLooper().quit();
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(networkReceiver);
        // Relies on setupDockMenu having created this receiver; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(systemStateReceiver);
        unregisterReceiver(wallpaperReceiver);
        getContentResolver().unregisterContentObserver(brightnessObserver);
        getContentResolver().unregisterContentObserver(rotationObserver);
        unbindService(localConnection);
        unbindService(downloadConnection);
        if (proxy != null) {
            unbindService(proxy);
        }
        // The overlay window outlives the activity unless it is removed here; RemoveViewTask is
        // run directly, not posted.
        if (overlayView != null) {
            new RemoveViewTask(this, overlayView).run();
        }
        // A failure to stop the widget host is only logged, so the remaining shutdown steps still
        // run.
        try {
            widgetHost.stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewSyncWorker.shutdown();
        widgetSyncWorker.shutdown();
        // Clears the static reference only if no newer activity has taken it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Page 0 is saved when the workspace does not exist yet.
        outState.putInt("launcher.current_screen", workspace != null ? workspace.getCurrentScreen() : 0);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The theme screens start the launcher with the theme file to apply (ThemeHelper.applyTheme).
        final String themeFile = intent.getStringExtra("themeFile");
        if (themeFile != null) {
            // The theme file is applied through the task queue, which runs its tasks one after the
            // other.
            uiTaskQueue.enqueue(new Runnable() {
                public void run() {
                    launcherUi.applyThemeFile(themeFile);
                }
            });
        }
        // The recommended apps found no list (TimeAdActivity): it is loaded, then they open again.
        if (intent.getBooleanExtra("needAdd", false)) {
            taskExecutor.execute(new RecommendListTask(this, new OpenTimeAdRunnable(this)));
        }
        // A HOME press closes the 2-D panels first, then lets the GL layer return home.
        if (isDockMenuShowing()) {
            closeDockMenu();
        } else if (searchView.getVisibility() == View.VISIBLE) {
            workspace.scrollToProgress(0);
            LauncherUtils.hideSoftInput(searchEditText);
        } else if (workspace.isPreviewMode()) {
            // The screen preview takes it as back does: the preview ends, on the page in front.
            workspace.setPreviewMode(false);
        } else if (workspaceReady) {
            // Runs once the surface is back (onNewIntent comes before onResume).
            runOnGlThread(new Runnable() {
                public void run() {
                    launcherUi.onNewIntent(intent);
                }
            });
        }
    }

    /** Back goes to the dock menu first, then to the ReadyCheck stack, newest first. */
    @Override
    public void onBackPressed() {
        if (isDockMenuShowing()) {
            // Only the first back while the menu is open posts a close; more presses are ignored
            // while that one is pending.
            if (!touchBackPending) {
                touchBackPending = true;
                handler.post(new TouchBackRunnable(this, 1));
            }
            return;
        }
        // Walks a copy from the newest handler down; the first one whose isReady returns true
        // takes the back press, so a handler may remove itself during the call.
        ArrayList<ReadyCheck> handlers = new ArrayList<ReadyCheck>(backHandlers);
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).isReady()) {
                return;
            }
        }
        // When no handler took it, the workspace layer's own check gets the back press; its result
        // is ignored and the activity is never finished by back.
        if (launcherUi != null) {
            launcherUi.readyCheck.isReady();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU before the workspace is ready falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && workspaceReady) {
            // Marks the first-run hint for the menu key as shown.
            firstRunManager.markMenuPressedShown();
            if (launcherUi.getFolderHost().isVisible2()) {
                launcherUi.hideLayers();
            } else {
                launcherUi.openLauncherMenu();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler resultHandler = activityResultHandler;
        if (resultHandler != null && resultHandler.canHandle(requestCode)) {
            // Cleared first: a handler that starts a second step registers itself again.
            activityResultHandler = null;
            resultHandler.onActivityResult(resultCode, data);
            return;
        }
        // Results without a registered handler reach the fixed request codes below; any other code
        // is dropped.
        if (requestCode == REQUEST_SETTINGS) {
            if (resultCode == RESULT_DATA_CLEARED) {
                restartLauncher();
            } else {
                refreshWorkspace();
            }
        } else if (requestCode == REQUEST_CHANGE_ICON && resultCode == RESULT_OK && data != null) {
            applyChangedIcon(data);
        } else if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            addContact(data.getData(), pendingContactSlot);
        }
    }

    /** ChangeIconActivity hands back the new bitmap and the texture region it replaces. */
    private void applyChangedIcon(Intent data) {
        final Bitmap bitmap = data.getParcelableExtra("result_bitmap");
        final String region = data.getStringExtra("region");
        // Both the bitmap and the region are needed; a result missing either changes nothing.
        if (bitmap == null || region == null) {
            return;
        }
        final boolean useTheme = data.getBooleanExtra("return_to_default", false);
        final boolean fromTheme = data.getBooleanExtra("from_theme", false);
        // Rendered to the icon size as LauncherModel renders a replaced icon; a theme's icon is already finished.
        final BitmapDrawable picked = new BitmapDrawable(getResources(), bitmap);
        // The extras are read on the UI thread. The texture cache and sprite filters are changed
        // only on the GL thread.
        runOnGlThread(new Runnable() {
            public void run() {
                IconTextureCache.getInstance().refreshRegion(region, fromTheme
                        ? IconRenderer.getInstance().renderSimple(picked) : IconRenderer.getInstance().renderToBitmap(picked));
                launcherUi.postSpriteFilter(new ThemeIconFilter(Launcher.this, region, bitmap, useTheme, fromTheme));
                glSurfaceView.requestRender();
            }
        });
    }

    /** Dialog 20001 edits the text of the note widget. */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DIALOG_NOTE) {
            return super.onCreateDialog(id);
        }
        // Built once per activity; Activity.showDialog reuses it, and onPrepareDialog refills the
        // fields each time it opens.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_edit_my_note);
        ((android.widget.TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.widget_my_note);
        dialog.findViewById(R.id.password_tips).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are saved even when empty; the note texture is drawn again from the
                // new text.
                final String content = ((EditText) dialog.findViewById(R.id.edit_my_note_content)).getText().toString();
                final String author = ((EditText) dialog.findViewById(R.id.edit_my_note_author)).getText().toString();
                LauncherPrefs.setMyNoteContent(Launcher.this, content);
                LauncherPrefs.setMyNoteAuthor(Launcher.this, author);
                // The rendered text is keyed by "mynote:text", which is where the note widget's
                // texture comes from.
                TextManager.getInstance().renderNote("mynote:text", content, author);
                glSurfaceView.requestRender();
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The fields are refilled from the preferences before each show, so text left after a
        // cancel does not carry over.
        if (id == DIALOG_NOTE) {
            ((EditText) dialog.findViewById(R.id.edit_my_note_content)).setText(LauncherPrefs.getMyNoteContent(this));
            ((EditText) dialog.findViewById(R.id.edit_my_note_author)).setText(LauncherPrefs.getMyNoteAuthor(this));
        }
    }

    /** Relaunches the activity in a fresh process (CrashHandler, data cleared in the settings). */
    public void restartLauncher() {
        Intent intent = new Intent(this, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        android.app.PendingIntent restart = android.app.PendingIntent.getActivity(this, 0, intent,
                android.app.PendingIntent.FLAG_ONE_SHOT | android.app.PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager am = (android.app.AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm fires 500 ms later, after this process is gone, and starts a fresh one.
        am.set(android.app.AlarmManager.RTC, System.currentTimeMillis() + 500, restart);
        finish();
        // Killing the process also drops the static fields and the singleton caches, so the
        // restart begins from nothing.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ------------------------------------------------------------------ model callbacks

    public GLSurfaceView getSurfaceView() {
        return glSurfaceView;
    }

    public boolean isAllAppsVisible() {
        return launcherUi != null && launcherUi.getAllAppsPanel() != null
                && launcherUi.getAllAppsPanel().isVisible2();
    }

    public int getCurrentPage() {
        // Before the workspace exists, the default page from the preferences stands in.
        return workspace != null ? workspace.getCurrentScreen() : LauncherPrefs.getDefaultScreen(this);
    }

    public boolean hasPendingWork() {
        return !pendingRunnables.isEmpty();
    }

    /** Runs the queued work one item per GL event (LauncherTaskRunner). */
    public void runPendingWork() {
        // Posts one runner for each entry counted now; entries added later need their own post,
        // which postRunnable makes.
        for (int i = pendingRunnables.size(); i > 0; i--) {
            runOnGlThread(new LauncherTaskRunner(this));
        }
    }

    /** Posted by the loader once all workspace items of a load have been bound. */
    public void onBindingStarted() {
        runOnGlThread(new Runnable() {
            public void run() {
                workspace.flushPendingIcons();
                workspace.refreshLayout();
                glSurfaceView.requestRender();
            }
        });
    }

    public void bindAllApps(final ArrayList<AppInfo> apps) {
        runOnGlThread(new Runnable() {
            public void run() {
                com.jalvaza.launcher3d.view.allapps.AlphabetAppList list = launcherUi.getAlphabetList();
                // The previous list is emptied before the new apps go in, so binding all apps
                // again leaves no duplicates.
                if (list.getItems() != null) {
                    list.removeItems(new ArrayList<AppInfo>(list.getItems()));
                }
                list.addItems(apps, true);
                // The first bind fills the desktop with the apps the list shows (not the launcher itself), from the current page on.
                if (LauncherPrefs.isFirstBindItems(Launcher.this)) {
                    LauncherPrefs.setFirstBindItems(Launcher.this, false);
                    for (AppInfo app : list.getItems()) {
                        workspace.placeItem(app.toShortcut(), workspace.getCurrentScreen());
                    }
                }
                classifyApps();
                glSurfaceView.requestRender();
            }
        });
        // The item callbacks hear of the apps at once on the calling thread, possibly before the
        // GL task has added them to the list.
        notifyItemsAdded(apps);
    }

    /**
     * Until the installed apps are classified (a failed try is made again on the next start): the folders the
     * classification makes are shown, each holding the desktop's apps of its category.
     */
    private void classifyApps() {
        // Once the classification has succeeded, later loads skip both the classification and the
        // folder step.
        if (LauncherPrefs.isAppsClassified(this)) {
            return;
        }
        // Runs the classification on the calling thread; only then is a task queued on the loader
        // thread to read the folders.
        LauncherModel.classifyApps(this);
        LauncherModel.runOnLoaderThread(new Runnable() {
            public void run() {
                final ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
                for (FolderInfo folder : LauncherModel.folders.values()) {
                    // Only folders with a positive category come from the classification; other
                    // folders are left alone.
                    if (folder.category > 0) {
                        folders.add(folder);
                    }
                }
                runOnGlThread(new Runnable() {
                    public void run() {
                        workspace.addClassifiedFolders(folders);
                    }
                });
            }
        });
    }

    /**
     * The range is copied before the GL task runs, so later changes to the caller's list do not
     * reach it. start is inclusive, end exclusive, and a range outside the list throws at once on
     * the calling thread.
     */
    public void bindItemsRange(ArrayList<ItemInfo> items, int start, int end) {
        // App widgets are skipped here; the loader binds them through bindItemAdded.
        runOnGlThread(new SetItemsRunnable(this, new ArrayList<ItemInfo>(items.subList(start, end))));
    }

    /**
     * Unlike the other bindings, this one touches the GL layer and the callbacks on the calling
     * thread, without runOnGlThread; clear is not used.
     */
    public void bindAppsModified(final ArrayList<AppInfo> apps, boolean clear) {
        String[] packages = packagesOf(apps);
        launcherUi.refreshPackages(packages);
        for (ItemListCallback cb : new ArrayList<ItemListCallback>(itemCallbacks)) {
            cb.onItemsUpdated(apps);
        }
        if (packageCallback != null) {
            packageCallback.onUpdated(packages);
        }
    }

    /** Folders of the loaded workspace: their preview icons are filled in from the loaded items. */
    public void bindWorkspaceItems(final HashMap<Long, FolderInfo> itemsById) {
        runOnGlThread(new Runnable() {
            public void run() {
                for (FolderInfo folder : itemsById.values()) {
                    GLView view = workspace.findViewByItem(folder);
                    if (view instanceof FolderView2) {
                        ((FolderView2) view).refreshChildIcons();
                    }
                }
                glSurfaceView.requestRender();
            }
        });
    }

    /**
     * Stays true once set; hasAppsPending reads it.
     */
    public void onAppsBound() {
        appsBound = true;
    }

    /** End of a package change: the icon pages may need a new upload. */
    public void onBindingFinished() {
        glSurfaceView.requestRender();
    }

    /**
     * True only while the all-apps panel shows and the apps have not been bound yet.
     */
    public boolean hasAppsPending() {
        return isAllAppsVisible() && !appsBound;
    }

    /** Uploads icon textures one per frame; its end marks the end of the first load. */
    public ItemQueueAnimation getWidgetHost() {
        return textureQueue;
    }

    public void bindAppsInstalled(final ArrayList<AppInfo> apps) {
        runOnGlThread(new Runnable() {
            public void run() {
                launcherUi.getAlphabetList().addItems(apps, true);
                glSurfaceView.requestRender();
            }
        });
        notifyItemsAdded(apps);
        // Each installed app is sent to the handler as message 12585, where handleAppInstall
        // decides whether it gets a shortcut.
        for (AppInfo app : apps) {
            ComponentPair pair = new ComponentPair();
            pair.packageName = app.componentName.getPackageName();
            pair.className = app.componentName.getClassName();
            // The message carries a fresh ComponentPair, so the handler does not depend on the
            // AppInfo staying unchanged.
            handler.obtainMessage(12585, pair).sendToTarget();
        }
        // A shortcut that stood for the app before it was installed now shows the app's icon.
        for (String pkg : packagesOf(apps)) {
            launcherUi.postSpriteFilter(new ShortcutIconFilter(this, pkg, IconTextureCache.getInstance()));
        }
        if (packageCallback != null) {
            packageCallback.onInstalled(packagesOf(apps));
        }
    }

    /** Appends a batch of the all-apps load. */
    public void bindAppsUpdated(final ArrayList<AppInfo> apps) {
        runOnGlThread(new Runnable() {
            public void run() {
                launcherUi.getAlphabetList().addItems(apps, true);
                glSurfaceView.requestRender();
            }
        });
        notifyItemsAdded(apps);
    }

    public void bindAppsRemoved(final ArrayList<AppInfo> apps) {
        runOnGlThread(new Runnable() {
            public void run() {
                launcherUi.getAlphabetList().removeItems(apps);
                workspace.removeItems(apps);
                glSurfaceView.requestRender();
            }
        });
        // The callbacks are told on the calling thread, before the GL task has removed the items.
        for (ItemListCallback cb : new ArrayList<ItemListCallback>(itemCallbacks)) {
            cb.onItemsRemoved(apps);
        }
        String[] packages = packagesOf(apps);
        // A removal callback hears once for each package, in the list's order.
        for (RemovalCallback cb : new ArrayList<RemovalCallback>(removalCallbacks)) {
            for (String pkg : packages) {
                cb.onPackageRemoved(pkg);
            }
        }
        if (packageCallback != null) {
            packageCallback.onRemoved(packages);
        }
    }

    /** An app widget of the workspace: its host view is drawn into a texture shown by AppWidgetView. */
    public void bindItemAdded(LauncherAppWidgetInfo info) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
        // A widget whose provider is gone is skipped, and so is one that already has a host view,
        // so binding again adds nothing twice.
        if (provider == null || info.hostView != null) {
            return;
        }
        AppWidgetHostView hostView = widgetHost.createView(getApplicationContext(), info.appWidgetId, provider);
        // A stored span below 1 is raised to 1 so the widget always covers at least one cell.
        info.spanX = Math.max(1, info.spanX);
        info.spanY = Math.max(1, info.spanY);
        info.cellX = info.locX;
        info.cellY = info.locY;
        // Size in world units: two cells of 100 units give 200. The pixel size passed on below
        // multiplies by the scale, so at 2 px per unit the texture is 400 px wide.
        float width = info.spanX * MeasureSpec.toWorldUnits(cellWidth);
        float height = info.spanY * MeasureSpec.toWorldUnits(cellHeight);
        WidgetTag tag = attachWidgetView(hostView, provider, Math.max(1, (int) (width * getScaleX())),
                Math.max(1, (int) (height * getScaleY())));
        info.hostView = hostView;
        AppWidgetView view = new AppWidgetView(width, height, tag.texture, hostView);
        view.setUserData(info);
        view.setCullChecker(this);
        // The sync worker copies the host view into the GL view's texture.
        widgetSyncWorker.addView(hostView, view);
        // The stored page is clamped into range to pick the screen: page 7 with 5 screens becomes
        // 4. The unclamped page is still passed on to PlaceWidgetRunnable.
        ScreenLayout screen = (ScreenLayout) workspace.getScreenManager().getItem(
                Math.max(0, Math.min(info.screen, workspace.getScreenCount() - 1)));
        runOnGlThread(new PlaceWidgetRunnable(this, screen, view, info.screen));
    }

    private void notifyItemsAdded(ArrayList<AppInfo> apps) {
        for (ItemListCallback cb : new ArrayList<ItemListCallback>(itemCallbacks)) {
            cb.onItemsAdded(apps);
        }
    }

    /**
     * One entry per app in the same order, so duplicates stay in.
     */
    private static String[] packagesOf(ArrayList<AppInfo> apps) {
        String[] packages = new String[apps.size()];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = apps.get(i).componentName.getPackageName();
        }
        return packages;
    }

    /** The icon upload queue has drained after the load: the workspace can be shown. */
    public void onFinished() {
        launcherUi.onLoadFinished();
    }

    /** Message 12585: a newly installed app gets a shortcut on the current screen, unless a shortcut stood for it
     * before it was installed (ShortcutIconFilter makes that one the app's). */
    static void handleAppInstall(Launcher launcher, ComponentPair pair) {
        AppInfo info = launcher.launcherModel.findAppInfo(new ComponentName(pair.packageName, pair.className));
        // Runs only when the model knows the component and the workspace has no item of that
        // package yet.
        if (info != null && launcher.workspace != null
                && !launcher.workspace.getPackageNames().contains(pair.packageName)) {
            info.loadLabel2(launcher.getPackageManager());
            launcher.workspace.placeItem(info.toShortcut(), launcher.workspace.getCurrentScreen(), true);
        }
    }

    // ------------------------------------------------------------------ clicks and launching

    /** Click on a workspace, folder or all-apps item. */
    public void onClick(GLView view) {
        Object tag = view.getUserData();
        if (workspace != null && workspace.isEditing()) {
            // In edit mode a tap on a page's icon or folder, which show a check box, toggles its check and opens nothing.
            if (view instanceof AppIcon && ((AppIcon) view).getStatus() != null && ((AppIcon) view).getStatus().isEditMode()) {
                ((AppIcon) view).toggleChecked();
                return;
            }
            if (view instanceof FolderView2 && ((FolderView2) view).hasCheckState()) {
                ((FolderView2) view).toggleChecked();
                return;
            }
        }
        // A folder tag on any view other than FolderView2 does nothing.
        if (tag instanceof FolderInfo) {
            if (view instanceof FolderView2) {
                getDragLayer().openFolder((FolderView2) view);
            }
        } else if (tag instanceof AppShortcutInfo) {
            startShortcut(view, ((AppShortcutInfo) tag).intent, (ItemInfo) tag);
        } else if (tag instanceof AppInfo) {
            launchApp((AppInfo) tag, true);
        } else if (tag instanceof ShortcutItemInfo) {
            startShortcut(view, ((ShortcutItemInfo) tag).intent, (ItemInfo) tag);
        }
    }

    /** Long click on a widget: it is dragged like the other workspace items. */
    public boolean onLongClick(GLView view) {
        return workspace != null && workspace.startDrag(view);
    }

    /** Launches a shortcut; built-in shortcuts (action ids) and a few apps have their own tasks. */
    public void startShortcut(GLView view, Intent intent, ItemInfo info) {
        if (info instanceof AppShortcutInfo) {
            AppShortcutInfo item = (AppShortcutInfo) info;
            // Built-in action ids are handled here and return before any intent is read.
            if (item.actionId == 10001) {
                launcherUi.showAllApps();
                return;
            } else if (item.actionId == 20002) {
                worker.post(new ToggleFlashlightTask(this));
                return;
            } else if (item.actionId == 20001) {
                launcherUi.onWallpaperDrag(view, 0.0F, 0.0F);
                return;
            } else if (item.actionId == 20113) {
                launcherUi.applyTheme();
                return;
            }
            // Special cases come first. An ordinary intent is launched only when shortcutAction
            // has nothing for it.
            Runnable action = shortcutAction(item, view);
            if (action != null) {
                handler.post(action);
            } else if (intent != null) {
                // pendingIntent is set before the launch task is posted.
                pendingIntent = intent;
                // With no view to animate from, ResumeLaunchTask launches the item instead.
                handler.post(view != null ? new LaunchShortcutTask(this, intent, view, item, item)
                        : new ResumeLaunchTask(this, true, item));
            }
        } else if (info instanceof ShortcutItemInfo && intent != null) {
            ShortcutItemInfo item = (ShortcutItemInfo) info;
            pendingIntent = intent;
            // The intent's component is passed along with it.
            handler.post(new LaunchResultTask(this, true, item, intent, intent.getComponent(), item));
        } else if (info instanceof AppInfo) {
            launchApp((AppInfo) info, true);
        }
    }

    private Runnable shortcutAction(AppShortcutInfo item, GLView view) {
        // Fixed action ids open built-in screens whatever the intent is.
        switch (item.actionId) {
            case 10007:
                return new OpenTimeAdRunnable(this);
            case 10008:
                return new OpenThemeRunnable(this);
            case 10099:
                return new OpenHelpRunnable(this);
            case 20003:
                return new OpenQrScanRunnable(this);
            case 20008:
                return new OpenImageCaptureRunnable(this);
            default:
                break;
        }
        Intent intent = item.intent;
        String pkg = ItemInfo.packageNameOf(intent);
        // These two packages get their own task, checked before the null intent test.
        if ("cn.ninegame.gamemanager".equals(pkg) || "com.jalvaza.lewan".equals(pkg)) {
            return new GameCenterLaunchTask(this, item, view);
        }
        if (intent == null) {
            return null;
        }
        // A shortcut with a download URL whose package is not installed opens the download task
        // instead of launching.
        if (item.downUrl != null && LauncherUtils.getLaunchIntent(this, pkg) == null) {
            return new PackageFilterTask(this, false, null, pkg, item.title.toString());
        }
        // Messaging, gallery and calendar apps are spotted by substrings of the package name, in
        // this order.
        if (pkg.contains("mms") || "vnd.android-dir/mms-sms".equals(intent.getType())) {
            return new OpenMessagingTask(this, item);
        }
        if (pkg.contains("gallery") || pkg.contains("album")) {
            return new GalleryLaunchTask(this, item);
        }
        if (pkg.contains("calendar")) {
            return new OpenCalendarRunnable(this, pkg);
        }
        Uri data = intent.getData();
        // A web link opens the app chooser, with the loaded ads, only while no default browser is
        // saved in the preferences.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && data.getScheme() != null
                && data.getScheme().startsWith("http") && LauncherPrefs.getBrowserDefaultPkg(this) == null) {
            ArrayList<AdInfo> ads = LauncherModel.loadAdInfos(this);
            return new AppChooserRunnable(this, intent, ads.toArray(new AdInfo[ads.size()]));
        }
        return null;
    }

    public void launchApp(AppInfo info, boolean logLaunch) {
        // An app without an intent cannot be launched and is ignored.
        if (info.intent == null) {
            return;
        }
        pendingIntent = info.intent;
        handler.post(new ResumeShortcutTask(this, logLaunch, info));
    }

    public boolean launchIntent(Intent intent) {
        return launchFromView(null, intent, null);
    }

    /** Starts the intent; a failure shows the "app not found" toast. A placeholder's intent (ACTION_SHORTCUT with a
     * package) starts the package's launch activity once the package is installed. */
    public boolean launchFromView(GLView view, Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        // Only a placeholder shortcut with an installed package is replaced by that package's
        // launch intent; a placeholder whose package is missing is started as it is and can fail.
        Intent installed = "com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())
                ? LauncherUtils.getLaunchIntent(this, ItemInfo.packageNameOf(intent)) : null;
        if (installed != null) {
            intent = installed;
        }
        // Adds FLAG_ACTIVITY_NEW_TASK to the intent object it was given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Each failure kind shows its own toast on the UI thread; every failure returns false.
            runOnUiThread(new ActivityNotFoundToastA(this));
        } catch (SecurityException e) {
            runOnUiThread(new ActivityNotFoundToastB(this));
        } catch (Exception e) {
            runOnUiThread(new ActivityNotFoundToastC(this));
        }
        return false;
    }

    /** An empty slot of the contacts dock: pick a contact for it. */
    public void openItem(int position) {
        // Remembered until the picker returns through onActivityResult with REQUEST_PICK_CONTACT.
        pendingContactSlot = position;
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    REQUEST_PICK_CONTACT);
        } catch (ActivityNotFoundException e) {
            runOnUiThread(new ActivityNotFoundToastA(this));
        }
    }

    private void addContact(Uri contact, int slot) {
        // Nothing is added when no contact came back or no slot is waiting.
        if (contact == null || slot < 0) {
            return;
        }
        String name = null;
        // Only the display name is read; an empty cursor leaves the name null.
        Cursor c = getContentResolver().query(contact,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
            c.close();
        }
        final AppShortcutInfo info = new AppShortcutInfo();
        info.intent = new Intent(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, contact);
        // A contact without a name gets an empty title.
        info.title = name != null ? name : "";
        info.icon = launcherModel.getDefaultIcon();
        info.itemType = 1;
        // Saved through LauncherModel.addItem with container -102 and the slot, then shown in the
        // dock space on the GL thread.
        LauncherModel.addItem(this, info, -102L, 0, slot, 0, false);
        runOnGlThread(new Runnable() {
            public void run() {
                launcherUi.getDockSpace().bindItem(info);
                glSurfaceView.requestRender();
            }
        });
    }

    public AppIcon createAppIcon(ItemInfo info) {
        AppIcon icon = null;
        TextureRegion region = null;
        if (info instanceof AppShortcutInfo) {
            icon = ItemViewFactory.createItemView((AppShortcutInfo) info);
            region = ((AppShortcutInfo) info).iconTexture;
        } else if (info instanceof AppInfo) {
            region = ((AppInfo) info).iconEntry;
        }
        // When the factory gives no view, or the item is an AppInfo, a plain cell-sized icon is
        // built from the item's texture region, which may be null.
        if (icon == null) {
            icon = new AppIcon(MeasureSpec.toWorldUnits(cellWidth), MeasureSpec.toWorldUnits(cellHeight),
                    info.title == null ? "" : info.title.toString(), region);
        }
        icon.setUserData(info);
        icon.setStateListener(this);
        return icon;
    }

    public boolean isPackageInstalled(String packageName) {
        return LauncherUtils.isPackageInstalled(this, packageName);
    }

    /** Copies a bundled apk out of the assets and hands it to the installer. */
    public void installAsset(String assetName) throws IOException {
        // The external cache is used when there is one, otherwise the internal cache; an existing
        // file of that name is overwritten.
        File out = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), assetName);
        InputStream in = getAssets().open(assetName);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, which ends the copy.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
        LauncherUtils.installApk(this, out);
    }

    public void removeAppWidget(LauncherAppWidgetInfo info) {
        // The host view is removed on the UI thread, the widget id is deleted on its own thread,
        // and the database row is deleted on the calling thread.
        runOnUiThread(new RemoveHostViewRunnable(this, info));
        new DeleteWidgetThread(this, "DeleteWidget", info.appWidgetId).start();
        LauncherModel.deleteItem(this, info);
    }

    /** Takes an uninstalled or hidden app off the workspace and the all-apps list. */
    public void removeItem(AppInfo info, boolean animate) {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        list.add(info);
        bindAppsRemoved(list);
    }


    // ------------------------------------------------------------------ threads and toasts

    /** Runs on the GL thread; while the surface is paused the task waits (message 12588). */
    public void runOnGlThread(Runnable r) {
        synchronized (glResumeTasks) {
            // A task runs directly only when none is waiting, which keeps tasks in the order they
            // were posted, and only while the activity and the surface both run and the surface is
            // visible.
            if (glResumeTasks.isEmpty() && !paused && !glSurfaceView.isPaused()
                    && glSurfaceView.getVisibility() == View.VISIBLE) {
                glSurfaceView.queueEvent(r);
                glSurfaceView.requestRender();
                return;
            }
            // Otherwise the task waits in glResumeTasks, behind any that are already waiting.
            glResumeTasks.add(r);
        }
        // Sent outside the lock, after the task has been queued.
        handler.sendEmptyMessage(12588);
    }

    /** Queues work that runs on the GL thread once a GL context exists (LauncherTaskRunner). */
    public void postRunnable(Runnable r) {
        // The runnable is queued together with one runner, so each entry has a runner posted for
        // it.
        pendingRunnables.add(r);
        runOnGlThread(new LauncherTaskRunner(this));
    }

    /** Main-looper queue that runs its tasks one after the other (theme changes, downloads). */
    public TaskQueue getTaskQueue() {
        return uiTaskQueue;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Frees memory and reports it (the dock menu's cleaning button, the shelf's cleanup icon). */
    public MemoryManager getCleaningController() {
        return cleaningController;
    }

    /** Background looper for light work posted from the UI (theme retries). */
    public Handler getWorker() {
        return worker;
    }

    public ExecutorManager getExecutorManager() {
        return taskExecutor;
    }

    public void showToast(String text) {
        showToast(text, android.widget.Toast.LENGTH_SHORT);
    }

    /** Safe from any thread. A duration other than LENGTH_LONG shows a short toast. */
    public void showToast(String text, int duration) {
        // arg1 is 1 for a long toast and 0 for a short one, and the text is the message object.
        handler.obtainMessage(12580, duration == android.widget.Toast.LENGTH_LONG ? 1 : 0, 0, text).sendToTarget();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    // ------------------------------------------------------------------ accessors

    public WorkspaceLayer getLauncherUi() {
        return launcherUi;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public LauncherModel getLauncherModel() {
        return launcherModel;
    }

    /** The application's icon cache and theme icon loader. */
    public AppLauncher getAppLauncher() {
        return ((LauncherApplication) getApplication()).appLauncher;
    }

    public LauncherRenderEngine getRenderEngine() {
        return renderEngine;
    }

    public FirstRunManager getFirstRunManager() {
        return firstRunManager;
    }

    public DownloadNotifier getDownloader() {
        return downloader;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return widgetHost;
    }

    public ViewSyncWorker getViewSyncWorker() {
        return viewSyncWorker;
    }

    public WidgetSyncWorker getWidgetSyncWorker() {
        return widgetSyncWorker;
    }

    public StatisticsReporter getStatistics() {
        return statistics;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public View getSearchView() {
        return searchView;
    }

    /** A view of the launcher window, for window-token users (live wallpaper offsets). */
    public View getTopBar() {
        return rootLayout;
    }

    public BlurFrameLayout getDockMenu() {
        return dockMenu;
    }

    /** The workspace's screen list, whose pending slot state the preview clears. */
    public ScreenManager getDockBar() {
        return workspace.getScreenManager();
    }

    public List<GLView> getScreenList() {
        ScreenManager screens = workspace.getScreenManager();
        ArrayList<GLView> list = new ArrayList<GLView>();
        for (int i = 0; i < screens.getCount(); i++) {
            list.add(screens.getItem(i));
        }
        return list;
    }

    public GLDragLayer getDragLayer() {
        return launcherUi.getDragController();
    }

    public WorkspaceLayer getScreenListener() {
        return launcherUi;
    }

    public com.jalvaza.launcher3d.changeicon.contents.ThemeInfo getPendingThemeInfo() {
        return pendingThemeInfo;
    }

    /** The widget of the installed calendar app, hosted hidden and drawn into a texture. */
    public View getCalendarHostView() {
        // Cached until removeViewFromRoot removes it.
        if (calendarHostView != null) {
            return calendarHostView;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // A widget id saved earlier is reused when its provider still exists, so the app does not
        // allocate a new id on each start.
        int id = preferences.getInt("calendar_widget_id", -1);
        AppWidgetProviderInfo provider = id != -1 ? manager.getAppWidgetInfo(id) : null;
        if (provider == null) {
            // Otherwise the first installed provider from the calendar package is taken; with none
            // installed the result is null.
            for (AppWidgetProviderInfo p : manager.getInstalledProviders()) {
                if ("cn.etouch.ecalendar".equals(p.provider.getPackageName())) {
                    provider = p;
                    break;
                }
            }
            if (provider == null) {
                return null;
            }
            id = widgetHost.allocateAppWidgetId();
            // If binding is not allowed, the id just allocated is deleted so it does not leak, and
            // no view is made.
            if (!manager.bindAppWidgetIdIfAllowed(id, provider.provider)) {
                widgetHost.deleteAppWidgetId(id);
                return null;
            }
            // Saved with commit, so the id is written before the host view is created.
            preferences.edit().putInt("calendar_widget_id", id).commit();
        }
        // The hidden view uses the provider's minimum size, at least 1 x 1 px.
        AppWidgetHostView hostView = widgetHost.createView(getApplicationContext(), id, provider);
        attachWidgetView(hostView, provider, Math.max(1, provider.minWidth), Math.max(1, provider.minHeight));
        calendarHostView = hostView;
        return hostView;
    }

    /** Tags a widget host view with its texture and adds it under the GL surface. */
    private WidgetTag attachWidgetView(AppWidgetHostView hostView, AppWidgetProviderInfo provider, int width,
            int height) {
        WidgetTag tag = new WidgetTag();
        tag.width = width;
        tag.height = height;
        // Exact measure specs fix the host view at the texture size whenever it is measured.
        tag.widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        tag.heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        tag.provider = provider.provider;
        // The texture bitmap has the same pixel size as the host view, so it can hold a full copy
        // of it.
        tag.texture = new Texture(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        hostView.setTag(tag);
        // Kept under the GL surface so it stays attached (updates, touches) without being seen.
        contentLayout.addView(hostView, new FrameLayout.LayoutParams(width, height));
        return tag;
    }

    public void removeViewFromRoot(View view) {
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Dropping the cache means the next getCalendarHostView builds a new calendar view.
        if (view == calendarHostView) {
            calendarHostView = null;
        }
    }

    public PackageChangeCallback getPackageCallback() {
        return packageCallback;
    }

    public void setPackageCallback(PackageChangeCallback callback) {
        packageCallback = callback;
    }

    public ServiceConnection getProxy() {
        return proxy;
    }

    /** Keeps the download service bound for the download manager while the launcher lives. */
    public void initProxy(ServiceConnection connection) {
        proxy = connection;
        bindService(new Intent(this, DownloadService.class), connection, BIND_AUTO_CREATE);
    }

    public Intent createDownloadIntent(String url, String fileName, String packageName, Bitmap icon, int flag) {
        // No app id and no preference key.
        return createDownloadIntent(url, fileName, packageName, icon, flag, 0, null);
    }

    /**
     * A start intent for DownloadService; callers may add "download_folder". A preference key makes
     * the service report the finished file to ChangeableStartApp.
     */
    public Intent createDownloadIntent(String url, String fileName, String packageName, Bitmap icon, int flag,
            int appId, String prefKey) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url_to_download", url);
        intent.putExtra("file_name", fileName);
        intent.putExtra("packageName", packageName);
        if (icon != null) {
            intent.putExtra("icon", icon);
        }
        intent.putExtra("flag", flag);
        intent.putExtra("app_id", appId);
        // The receiver wraps the launcher's handler, so the service's progress reports arrive on
        // it.
        intent.putExtra("receiver", new DownloadReceiver(handler));
        if (prefKey != null) {
            intent.putExtra("sharedpreference_key", prefKey);
        }
        return intent;
    }

    // ------------------------------------------------------------------ registrations

    /** Back handlers (ReadyCheck): the newest one is asked first. */
    public void addReadyCheck(ReadyCheck check) {
        if (!backHandlers.contains(check)) {
            backHandlers.add(check);
        }
    }

    public void removeReadyCheck(ReadyCheck check) {
        backHandlers.remove(check);
    }

    public void addItemListCallback(ItemListCallback callback) {
        if (!itemCallbacks.contains(callback)) {
            itemCallbacks.add(callback);
        }
    }

    public void addRemovalCallback(RemovalCallback callback) {
        // Duplicates are not checked here.
        removalCallbacks.add(callback);
    }

    public void addSwitchListener(SwitchStateListener listener) {
        if (!switchListeners.contains(listener)) {
            switchListeners.add(listener);
        }
    }

    public void removeSwitchListener(SwitchStateListener listener) {
        switchListeners.remove(listener);
    }

    /** The handler gets the next result whose request code it accepts. */
    public void setActivityResultHandler(ActivityResultHandler resultHandler) {
        // Only one handler is kept; a new one replaces any that is waiting, and onActivityResult
        // clears it when used.
        activityResultHandler = resultHandler;
    }

    // ------------------------------------------------------------------ dock menu and search bar

    public boolean isDockMenuShowing() {
        // The menu counts as showing only when visible and not fully pushed below its own height:
        // at a height of 600, a translation of 600 means hidden.
        return dockMenu != null && dockMenu.getVisibility() == View.VISIBLE
                && dockMenu.getTranslationY() < dockMenu.getHeight();
    }

    /** Dragging the dock handle: 0 is hidden, 1 fully pulled up. */
    public void setDockMenuProgress(float progress) {
        // The first drag shows the menu and the mask.
        if (dockMenu.getVisibility() != View.VISIBLE) {
            dockMenu.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            launcherUi.setDockMenuActive(true);
        }
        // Progress 0.25 with an 800 px menu gives a translation of 600 px and a mask alpha of 63.
        dockMenu.setTranslationY((1.0F - progress) * dockMenu.getHeight());
        dockMenu.setProgress(progress);
        maskView.getBackground().setAlpha((int) (0xFF * progress));
    }

    /** Touch up on the handle: the menu settles open or closed, whichever is nearer. */
    public void releaseDockMenu() {
        if (dockMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        // Above half open it settles open, otherwise closed; 0.5 itself closes.
        if (dockMenu.getmProgress() > 0.5F) {
            openDockMenu();
        } else {
            closeDockMenu();
        }
    }

    private void openDockMenu() {
        dockMenu.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        launcherUi.setDockMenuActive(true);
        // Animates from the current translation up to 0.
        ViewFadeUtils.animateFade(dockMenu, 250L, new DockMenuAnimListener(this, dockMenu.getTranslationY(), 0, false),
                null);
    }

    public void closeDockMenu() {
        if (dockMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        // Animates from the current translation down to the menu's height, then hides the views.
        ViewFadeUtils.animateFade(dockMenu, 250L,
                new DockMenuAnimListener(this, dockMenu.getTranslationY(), dockMenu.getHeight(), true),
                new Runnable() {
                    public void run() {
                        dockMenu.setVisibility(View.INVISIBLE);
                        maskView.setVisibility(View.INVISIBLE);
                        // Runs TouchBackRunnable with 0 directly once the menu is hidden.
                        new TouchBackRunnable(Launcher.this, 0).run();
                    }
                });
    }

    public void onBlurPanelFlingUp(boolean fling) {
        openDockMenu();
    }

    /** The 2-D search bar follows the workspace's pull-down progress (0 hidden, 1 shown). */
    public void setSearchProgress(float progress) {
        // At progress 0.5 with a 120 px bar, the bar is half transparent and 60 px above its
        // place; 0 hides it and closes the keyboard.
        searchView.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
        searchView.setAlpha(progress);
        searchView.setTranslationY(-(1.0F - progress) * searchView.getHeight());
        if (progress >= 1.0F) {
            searchEditText.requestFocus();
        } else if (progress <= 0) {
            LauncherUtils.hideSoftInput(searchEditText);
        }
    }

    /** Ringer state: normal shows the white circle, silent and vibrate the gray one. */
    static void updateRingModeIcon(Launcher launcher, int mode, ImageView icon) {
        icon.setBackgroundResource(mode == AudioManager.RINGER_MODE_NORMAL ? R.drawable.bg_dock_white_circle
                : R.drawable.bg_dock_gray_cirle);
    }

    // ------------------------------------------------------------------ geometry

    /** Canvas position of the content origin (lower left corner): negative half the canvas. */
    public void getCenter(Vector3f out) {
        out.set(center);
    }

    public float getCenterX() {
        return center.getX();
    }

    public float getCenterY() {
        return center.getY();
    }

    // ------------------------------------------------------------------ state changes from the UI

    /** Opens the theme and wallpaper quick menu, or collapses it if it shows. */
    public void setMenuShown(boolean shown) {
        final ButtonMenuView menu = launcherUi.getFolderHost();
        if (shown) {
            runOnGlThread(new Runnable() {
                public void run() {
                    menu.open();
                }
            });
        } else if (menu.isVisible2()) {
            // Collapses the menu only when it is showing; otherwise nothing happens.
            menu.onPause();
        }
    }

    /** The GL menu opens: the 2-D search bar gives way. */
    public void prepareMenu() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (searchView.getVisibility() == View.VISIBLE) {
                    setSearchProgress(0);
                }
            }
        });
    }

    /** Back to the home screen: the dock menu closes. */
    public void prepareHome() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (isDockMenuShowing()) {
                    closeDockMenu();
                }
            }
        });
    }

    public void setWorkspaceReady(boolean ready) {
        workspaceReady = ready;
    }

    public boolean isRecreated() {
        return recreated;
    }

    public void onWorkspaceLoaded() {
        runOnUiThread(new Runnable() {
            public void run() {
                new LoadPositionsTask(Launcher.this).execute();
            }
        });
    }

    /** First load done: the first-run overlay fades and the guide starts. */
    public void onLoadingComplete() {
        if (overlayView != null) {
            // The overlay is taken away 300 ms later.
            handler.postDelayed(new DismissOverlayTask(this), 300L);
        }
        // Guide step 12600 is taken only when showFirstRunOverlay turned the guide on.
        notifyEvent(12600);
        // firstRun was read at creation, so a guide fetch still happens on this start after the
        // first run has been marked seen.
        if (firstRun) {
            taskExecutor.execute(new FetchGuideRunnable(this, firstRunManager));
        }
        // The recommended items are fetched once a day.
        if (LauncherPrefs.isDiskAppsRefreshDue(this)) {
            taskExecutor.execute(new DynamicItemsLoader(this));
        }
    }

    /**
     * The argument becomes the stored first-run flag.
     */
    public void setFirstRunDone(boolean firstRun) {
        getSharedPreferences("firstrun_preferences", MODE_PRIVATE).edit()
                .putBoolean("launcher_firstrun", firstRun).commit();
    }

    /** First-run guide steps (12600-12602) are shown once each, in order. */
    public void notifyEvent(int event) {
        // Accepts only the expected step and only until 12603. After 12600, event 12600 moves on
        // to 12601 and sends message 12586 with the step as arg1; a repeated or out-of-order event
        // is ignored.
        if (event == nextFirstRunStep && nextFirstRunStep < 12603) {
            nextFirstRunStep++;
            handler.obtainMessage(12586, event, 0).sendToTarget();
        }
    }

    public void refreshWorkspace() {
        runOnGlThread(new Runnable() {
            public void run() {
                // Gathers every title on every page, and those of the apps inside folders, so the
                // label textures can be drawn again.
                ArrayList<String> titles = new ArrayList<String>();
                for (int i = 0; i < workspace.getCount(); i++) {
                    GLView items = ((ScreenLayout) workspace.getItem(i)).getChildren();
                    for (int j = 0; j < items.getCount(); j++) {
                        Object info = items.getItem(j).getUserData();
                        if (info instanceof ItemInfo && ((ItemInfo) info).title != null) {
                            titles.add(((ItemInfo) info).title.toString());
                        }
                        // The apps in a folder share their label textures with the folder's panel.
                        if (info instanceof FolderInfo) {
                            for (AppShortcutInfo item : ((FolderInfo) info).items) {
                                titles.add(String.valueOf(item.title));
                            }
                        }
                    }
                }
                TextManager.getInstance().refreshTexts(titles);
                workspace.refreshLayout();
                glSurfaceView.requestRender();
            }
        });
    }

    public void onFolderClosed() {
        launcherUi.pauseFolderDrop();
        firstRunManager.markFolderRunShown();
    }

    /**
     * True until setFullScreen changes it; updateFullScreen sends it as message 12581.
     */
    private boolean fullScreen = true;

    public void setStatusBarHidden(boolean hidden) {
        // arg1 is 1 to hide the status bar and 0 to show it.
        handler.obtainMessage(12581, hidden ? 1 : 0, 0).sendToTarget();
    }

    public void setFullScreen(boolean full) {
        fullScreen = full;
    }

    public void updateFullScreen() {
        setStatusBarHidden(fullScreen);
    }

    public void setSoundEnabled(Boolean enabled) {
        glSurfaceView.setSoundEffectsEnabled(enabled);
    }

    /** Wallpaper being replaced by a theme (WallpaperRunnable). */
    public void setBusy(boolean busy) {
        launcherUi.setWallpaperBusy(busy);
    }

    /** The system wallpaper behind the GL surface, as high as the screen (SetScaledBitmapRunnable). */
    void loadWallpaper() {
        Drawable wallpaper = wallpaperManager.getDrawable();
        if (wallpaper != null) {
            // Scaled to the screen height; setWallpaperOffset works out the scaled width the same
            // way.
            LauncherUtils.setScaledBitmap(wallpaperView, TextureUtils.drawableToBitmap(wallpaper,
                    wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight()), screenHeight);
        }
    }

    /** The wallpaper follows the pages: 0 shows its left edge, 1 its right edge (TranslateImageTask). */
    public void setWallpaperOffset(float offset) {
        Drawable wallpaper = wallpaperView.getDrawable();
        if (wallpaper != null) {
            // The wallpaper's width once scaled to the screen height: 2160 x 1920 at a height of
            // 1920 stays 2160 wide. On a 1080 px screen, offset 0.5 then moves it 540 px left.
            float width = wallpaper.getIntrinsicWidth() * (float) screenHeight / wallpaper.getIntrinsicHeight();
            // A wallpaper no wider than the screen gets 0 and does not move.
            runOnUiThread(new TranslateImageTask(this, -offset * Math.max(0, width - screenWidth)));
        }
    }

    /** A wide wallpaper: the desired size (two screens wide) is suggested again. */
    public void refreshWallpaper() {
        new DimensionsThread(this, "WallpaperDimensions").start();
    }

    /** Called by NetworkReceiver once a connection is available. */
    public void refreshNetworkState() {
        dayActiveManager.onNetworkAvailable();
    }

    /** Message 16579: uploads the icon pages again. */
    void reloadTextures() {
        runOnGlThread(new Runnable() {
            public void run() {
                // Pages or textures not created yet are skipped.
                for (BitmapPacker packer : IconTextureCache.getInstance().getPages()) {
                    if (packer != null && packer.getTexture() != null) {
                        GlRenderUtils.loadTexture(packer.getTexture());
                    }
                }
                glSurfaceView.requestRender();
            }
        });
    }

    // ------------------------------------------------------------------ saved workspace position

    /** Reads the page saved when the launcher was last paused (LoadPositionsTask, background). */
    void loadPositionInfo(PositionInfo info) {
        SharedPreferences prefs = getSharedPreferences("launcher_positions", MODE_PRIVATE);
        info.name = prefs.getString("name", null);
        // Page and row default to -1 when nothing was saved.
        info.x = prefs.getInt("x", -1);
        info.y = prefs.getInt("y", -1);
    }

    void applyPositions() {
        // Scrolls only to a saved page that exists and is not the current one.
        if (positionInfo != null && positionInfo.x >= 0 && workspace != null
                && positionInfo.x < workspace.getScreenCount() && positionInfo.x != workspace.getCurrentScreen()) {
            workspace.scrollToScreen(positionInfo.x, 0);
        }
    }

    void savePositionsInThread(PositionInfo info) {
        // commit writes synchronously, blocking the thread that calls it.
        getSharedPreferences("launcher_positions", MODE_PRIVATE).edit().putString("name", info.name)
                .putInt("x", info.x).putInt("y", info.y).commit();
    }
}
