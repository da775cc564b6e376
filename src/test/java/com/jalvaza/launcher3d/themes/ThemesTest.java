/*
 * End-to-end Robolectric tests of the online and local theme and wallpaper screens, the one-key
 * theme and wallpaper changers, the timed wallpaper change, and the change-icon flow, all running
 * against a LocalApiServer. Before each test the SD card folder in the temp directory is wiped and
 * re-created, mounted as external storage, the server is started, and the app is told its network
 * state. After each test the server is stopped and the folder wiped again. The static helpers take
 * the host's part: opening the activity a screen started, handing finished results back, creating
 * the services the app started, and polling through Home.await until asynchronous loads show the
 * expected items. Tests that do not call wifi() run on the network Robolectric reports by default,
 * which these tests treat as mobile data.
 */
package com.jalvaza.launcher3d.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalvaza.launcher3d.Home.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.DockTest;
import com.jalvaza.launcher3d.DragDropTest;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.baseview.AutoAddImageLayout;
import com.jalvaza.launcher3d.baseview.SmoothImageView;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewGalleryItem;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewMouse;
import com.jalvaza.launcher3d.changeicon.ChangeIconActivity;
import com.jalvaza.launcher3d.changeicon.LocalImageFolderFragment;
import com.jalvaza.launcher3d.changeicon.LocalThemeListInChangeIconFragment;
import com.jalvaza.launcher3d.changeicon.OnlineIconFragment;
import com.jalvaza.launcher3d.changeicon.ThemeIconsActivity;
import com.jalvaza.launcher3d.dialog.NetworkWallpaperDialog;
import com.jalvaza.launcher3d.dialog.OneKeyChangeThemeDialog;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.service.WallpaperChangeService;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.menu.NamePair;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.themes.theme.FullScreenPreviewActivity;
import com.jalvaza.launcher3d.themes.theme.NewCardStyleActivity;
import com.jalvaza.launcher3d.themes.theme.ThemeClassifyItemListActivity;
import com.jalvaza.launcher3d.themes.theme.ThemeDetailActivity;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperItemListActivity;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperPreviewActivity;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ButtonMenuView;
import com.jalvaza.launcher3d.view.NewAppMenuView;
import com.jalvaza.launcher3d.view.wallpaper.TimerWallpaperService;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The theme and wallpaper screens, the wallpaper changer and change-icon, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingResultReceiver.class)
public class ThemesTest {
    /** One SD card for the whole run, as on a device: the code keeps its folders in static fields. */
    static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "themes-test-sdcard-" + ProcessHandle.current().pid());
    /**
     * Where downloaded themes are kept; save() puts server files here to stand for themes
     * downloaded earlier, and the local-theme test checks what is left here after a delete.
     */
    static final File THEMES = new File(SDCARD, "jalvaza_download/shangcheng/themes");
    /**
     * Where downloaded wallpapers are kept; the one-key and local-wallpaper tests read and count
     * the files here.
     */
    static final File PAPERS = new File(SDCARD, "jalvaza_download/shangcheng/brwallpaper");

    /**
     * Not final because the load-more test stops it and starts a new one; offline() stops
     * whichever server is current.
     */
    private LocalApiServer server;

    /**
     * Order matters: leftovers of an earlier run are wiped first, storage is mounted before any
     * app code reads it, and the base URL is set before checkNetwork so any request the network
     * check starts reaches this server.
     */
    @Before
    public void online() throws Exception {
        wipe();
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        new NetworkReceiver().checkNetwork(RuntimeEnvironment.getApplication());
    }

    /**
     * Clears the property before stopping the server, then removes every file the test wrote.
     */
    @After
    public void offline() throws Exception {
        System.clearProperty(AppUrls.BASE_PROPERTY);
        server.stop();
        wipe();
    }

    /**
     * Files.walk lists a directory before its contents, so the reverse order deletes children
     * first; for example SDCARD, SDCARD/a, SDCARD/a/b becomes b, a, SDCARD. File.delete fails on a
     * non-empty directory, and failures here are ignored.
     */
    private static void wipe() throws Exception {
        if (SDCARD.exists()) {
            try (Stream<Path> files = Files.walk(SDCARD.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    // ---- the host's and the user's parts

    static void wifi() {
        // Switches the active network to a connected wifi one; checkNetwork is run again because
        // the app otherwise keeps the state it read in online().
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available true and the coarse
        // state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkReceiver().checkNetwork(RuntimeEnvironment.getApplication());
    }

    /** Saves one of the server's files where the program keeps its downloads. */
    File save(String path, File dir, String name) throws Exception {
        // Files.copy without options throws if the file already exists, so each name can be saved
        // once per test; wipe() keeps that true across tests.
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, so its views exist when
     * this returns.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity {@code from} started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started activity off the record; a null intent fails the test with a
        // NullPointerException here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the result {@code from} finished with to {@code to}, which started it for that result. */
    static void returnResult(Activity from, Activity to) {
        // The source must have finished; the target's next started-for-result entry is consumed
        // and its request code is used, so onActivityResult sees the same request the target made.
        assertTrue(from.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The host's part of startService: it creates the service of that type the app started last and runs its start command. */
    static void started(Class<? extends Service> type) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] last = {null};
        assertTrue(await(() -> {
            // Each poll drains every started service; only the last one resolving to the wanted
            // class is kept and the others are dropped, so earlier intents cannot be used later.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // resolveService maps both explicit and implicit intents to the service's class
                // name.
                ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
                if (service != null && type.getName().equals(service.serviceInfo.name)) last[0] = intent;
            }
            return last[0] != null;
        }));
        // A new service instance is created with that intent and runs onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(type, last[0]).create().startCommand(0, 1);
    }

    /** Waits until the list found shows {@code count} items. */
    static AbsListView filled(Supplier<View> find, int count) {
        // find is called again each poll because the list may be replaced or created late; the
        // wait is for the exact count, not at least that many.
        await(() -> find.get() != null && ((AbsListView) find.get()).getAdapter() != null
                && ((AbsListView) find.get()).getAdapter().getCount() == count);
        // Repeated after the wait so a timeout fails with both counts in the message.
        assertEquals(count, ((AbsListView) find.get()).getAdapter().getCount());
        return (AbsListView) find.get();
    }

    static AbsListView filled(Activity activity, int id, int count) {
        return filled(() -> activity.findViewById(id), count);
    }

    static void clickItem(AbsListView list, int position) {
        // The clicked view is a new one built by the adapter and not attached to the list;
        // position is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The views under {@code root} that pass the test, in layout order. */
    static List<View> views(View root, Predicate<View> test) {
        // Depth-first in pre-order: the root comes before its children, and children follow their
        // index order.
        List<View> found = new ArrayList<>();
        if (test.test(root)) found.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), test));
        }
        return found;
    }

    static Bitmap bitmap(View view) {
        // Null for views that are not ImageViews and for drawables that are not bitmaps, such as a
        // colour placeholder, so callers can wait for a real picture.
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : null;
    }

    /** Waits until {@code count} of the image views of that type under {@code root} show a picture. */
    static List<Bitmap> pictures(View root, Class<? extends ImageView> type, int count) {
        // Re-collected on each poll; the wait is for exactly that many pictures.
        Supplier<List<Bitmap>> shown = () -> views(root, v -> type.isInstance(v) && bitmap(v) != null).stream()
                .map(ThemesTest::bitmap).collect(Collectors.toList());
        await(() -> shown.get().size() == count);
        assertEquals(count, shown.get().size());
        return shown.get();
    }

    static Button button(View root, String text) {
        // The first button whose text matches; get(0) throws if there is none.
        return (Button) views(root, v -> v instanceof Button && text.contentEquals(((Button) v).getText())).get(0);
    }

    /** Runs the action and waits for the dialog of that type it shows. */
    static Dialog shownDialog(Class<? extends Dialog> type, Runnable action) {
        // Remembers the previous latest dialog so an older dialog of the same type does not end
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        await(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time 0 and the current uptime as event time, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static View page(FragmentActivity activity, Class<?> type) {
        // Waits for a fragment of that type with a created view, then returns the view of the
        // first such fragment.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** The icon of that title on the home screen. */
    static GLView homeIcon(Launcher launcher, String title) {
        // Pages and their views are searched in order and the first match is returned;
        // String.valueOf lets a CharSequence title be compared as a string.
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof AppShortcutInfo && title.equals(String.valueOf(((AppShortcutInfo) view.getUserData()).title))) {
                    return view;
                }
            }
        }
        throw new AssertionError(title + " not on the home screen");
    }

    /** Waits until a theme whose package starts so has been applied to the home screen to the end. */
    static boolean applied(String packagePrefix) {
        // Both conditions are needed: the package name can change before the icons and wallpaper
        // finish updating. Returns await's result for the caller to assert.
        return await(() -> ThemeManager.getThemePackageName().startsWith(packagePrefix) && !ThemeManager.themeUpdating);
    }

    static Bitmap wallpaper() {
        // Null until some code has set a wallpaper.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Taps one of the home screen's round buttons: 1002 one-key wallpaper, 1003 one-key theme. */
    static void homeButton(Launcher launcher, int tag) {
        // getFolderHost returns the round-button view; findViewByTag returns the button carrying
        // that tag.
        ButtonMenuView buttons = launcher.getLauncherUi().getFolderHost();
        buttons.onClick(buttons.findViewByTag(tag));
    }

    static Bitmap preview(Dialog dialog, int id) {
        // Null until the dialog's image view holds a loaded bitmap.
        return bitmap(dialog.findViewById(id));
    }

    // ---- 1. online themes

    /** The newest themes, the switch to the grid of the list mode, the classes and one class's themes. */
    @Test
    public void onlineThemeListsClassesAndSorting() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        // Three themes in the server's newest list.
        filled(activity, R.id.lv_fragment_theme_activity_theme, 3);
        // The list-mode switch shows the same three themes in the grid.
        activity.findViewById(R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list).performClick();
        filled(activity, R.id.theme_grid, 3);

        ((ViewPager) activity.findViewById(R.id.vp_fragment_theme_list_viewpager)).setCurrentItem(1);
        clickItem(filled(activity, R.id.lv_fragment_theme_classify_list, 2), 0);
        // The first class opens its own screen with two themes.
        filled(next(activity, ThemeClassifyItemListActivity.class), R.id.gv_activity_theme_classify_item_list, 2);
    }

    /** A theme's details show its two screenshots; a tap on one shows them full screen. */
    @Test
    public void onlineThemeDetailsAndFullScreenPreview() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        clickItem(filled(activity, R.id.lv_fragment_theme_activity_theme, 3), 0);
        ThemeDetailActivity detail = next(activity, ThemeDetailActivity.class);
        // The title of the first theme the server sends.
        assertEquals("清新蓝", ((TextView) detail.findViewById(R.id.tv_title_activity_theme_detail)).getText().toString());
        View shots = detail.findViewById(R.id.vp_fragment_theme_detail);
        // the placeholder shows first, then the screenshot
        assertTrue(await(() -> pictures(shots, SmoothImageView.class, 2).get(0).getWidth() == 480));

        // Tapping the first screenshot opens the full-screen pager, which must load both
        // screenshots again.
        views(shots, SmoothImageView.class::isInstance).get(0).performClick();
        pictures(next(detail, FullScreenPreviewActivity.class).findViewById(R.id.vp_fragment_theme_detail), SmoothImageView.class, 2);
    }

    /** Turning the device while a theme's details show re-creates the screen, which shows the theme again. */
    @Test
    public void themeDetailsSurviveRotation() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        clickItem(filled(activity, R.id.lv_fragment_theme_activity_theme, 3), 0);
        // The intent is taken by hand instead of with next() because the controller is needed for
        // configurationChange below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
        // Changes the qualifiers to landscape; configurationChange then applies the new
        // configuration, re-creating the activity unless it handles the change itself.
        RuntimeEnvironment.setQualifiers("+land");
        detail.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals("清新蓝", ((TextView) detail.get().findViewById(R.id.tv_title_activity_theme_detail)).getText().toString());
    }

    /** The theme downloads from its details; applying it themes the home screen's icons and wallpaper. */
    @Test
    public void onlineThemeDownloadsAndApplies() {
        // an app alone in its server category, so the first start's classification leaves it on the desktop
        ComponentName reader = Home.install("com.example.reader", "Reader");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent returns the ActivityInfo, whose icon resource is set so the app
        // has an icon to replace.
        pm.addActivityIfNotPresent(reader).icon = android.R.drawable.sym_def_app_icon;
        // A plain green icon, so a themed icon can be told apart from it.
        pm.addActivityIcon(reader, new ColorDrawable(Color.GREEN));
        Launcher launcher = Home.start();
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        clickItem(filled(activity, R.id.lv_fragment_theme_activity_theme, 3), 0);
        ThemeDetailActivity detail = next(activity, ThemeDetailActivity.class);
        TextView button = detail.findViewById(R.id.tv_download_activity_theme_detail);
        button.performClick();
        // The download runs in the service the button started; the button text changes only after
        // the download completes.
        started(DownloadService.class);
        assertTrue(await(() -> "应用".contentEquals(button.getText())));

        // The second tap on the same button now applies the theme.
        button.performClick();
        // The apply intent is handed to the running launcher as a new intent, as the system would
        // for a launcher already open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, shadowOf(detail).getNextStartedActivity());
        assertTrue(applied("com.jalvaza.theme.blue"));
        // The theme's wallpaper is recognised by one expected pixel colour.
        assertTrue(await(() -> wallpaper() != null && wallpaper().getPixel(0, 0) == 0xff4a90d9));
        // The key the icon cache files this icon under; it must map to the applied theme's package
        // once the icon is re-themed.
        String key = IconTextureCache.getInstance().shortcutKey((AppShortcutInfo) homeIcon(launcher, "Reader").getUserData());
        assertTrue(await(() -> "com.jalvaza.theme.blue".equals(IconTextureCache.getInstance().getMapping(key))));
    }

    // ---- 2. online wallpapers

    /** The latest sections, the classes, and a class's paged list that loads its next page at the bottom, also
     * when the first try for that page failed. */
    @Test
    public void onlineWallpaperListsClassesAndLoadMore() throws Exception {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        // The wallpaper tab; its fragment is the second in the activity's list.
        activity.findViewById(R.id.rb_wallpaper_activity_theme).performClick();
        // The fragment's view is created after the tab switch, so it must be waited for.
        await(() -> activity.fragments.get(1).getView() != null);
        View tab = activity.fragments.get(1).getView();
        // The latest-wallpapers list has two sections.
        filled(() -> tab.findViewById(R.id.lv_fragment_wallpaper_activity_theme), 2);
        ((ViewPager) tab.findViewById(R.id.vp_fragment_theme_list_viewpager)).setCurrentItem(1);
        // Taps the third of the three classes.
        clickItem(filled(() -> tab.findViewById(R.id.lv_fragment_theme_classify_list), 3), 2);

        WallpaperItemListActivity plain = next(activity, WallpaperItemListActivity.class);
        // The first page of the class holds 36 wallpapers.
        AbsListView grid = filled(plain, R.id.gv_fragment_wallpaper_item_list, 36);
        server.stop(); // the server is out of reach while the next page is asked for
        // The activity's private executor is read by reflection to count finished requests.
        ThreadPoolExecutor requests = ReflectionHelpers.getField(plain, "executor");
        scrollToEnd(grid);
        // Two completed tasks: the first page and the failed try for the next page.
        assertTrue(await(() -> requests.getCompletedTaskCount() == 2));
        // A new server may listen on another port, so the base URL is set again.
        server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        // The second scroll to the end retries the page; 40 items means 4 more were added to the
        // 36.
        scrollToEnd(grid);
        filled(plain, R.id.gv_fragment_wallpaper_item_list, 40);
    }

    /**
     * Selects the last item, lets the list lay out, then calls the scroll listener directly with
     * the idle state, as a user's scroll ending at the bottom would report it.
     */
    private static void scrollToEnd(AbsListView grid) {
        grid.setSelection(grid.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The preview pager fills the screen's height with the picture, the handle pans it, and it is set as the wallpaper. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void onlineWallpaperPreviewPansAndSetsWallpaper() {
        Home.start();
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        activity.findViewById(R.id.rb_wallpaper_activity_theme).performClick();
        await(() -> activity.fragments.get(1).getView() != null);
        AbsListView latest = filled(() -> activity.fragments.get(1).getView().findViewById(R.id.lv_fragment_wallpaper_activity_theme), 2);
        await(() -> latest.getChildCount() > 0);
        // The first thumbnail row of the first section; the first child of its first child is the
        // tapped thumbnail.
        View thumbnails = views(latest.getChildAt(0), AutoAddImageLayout.class::isInstance).get(0);
        ((ViewGroup) ((ViewGroup) thumbnails).getChildAt(0)).getChildAt(0).performClick();

        WallpaperPreviewActivity preview = next(activity, WallpaperPreviewActivity.class);
        TextView apply = preview.findViewById(R.id.tv_apply_activity_wallpaper_preview);
        ViewPager pager = preview.findViewById(R.id.vp_activity_wallpaper_preview);
        // The page the pager tagged 106, and its picture view.
        WallpaperPreviewGalleryItem picture = pager.findViewWithTag(106).findViewById(R.id.iv_fragment_wallpaper_preview);
        // The full 720-pixel-wide picture has loaded, not a placeholder, and apply is enabled.
        assertTrue(await(() -> apply.isEnabled() && picture.getImageWidth() == 720));
        // The 720×1280 picture is scaled to the view's height, within one pixel: a view 1600
        // pixels high gives scale 1.25.
        assertEquals(picture.getHeight(), picture.getScale() * 1280, 1);

        WallpaperPreviewMouse handle = preview.findViewById(R.id.wpm_activity_wallpaper_preview);
        View mouse = handle.getChildAt(0);
        // Presses the middle of the handle's knob.
        touch(handle, MotionEvent.ACTION_DOWN, mouse.getLeft() + mouse.getWidth() / 2f, mouse.getHeight() / 2f);
        // Drags to the handle's right end, which should pan the picture to its right edge:
        // translation x becomes view width minus scale × 720, for example 720 − 1.25 × 720 = −180.
        touch(handle, MotionEvent.ACTION_MOVE, handle.getWidth(), mouse.getHeight() / 2f);
        float[] matrix = new float[9];
        picture.getImageMatrix().getValues(matrix);
        assertEquals(picture.getWidth() - picture.getScale() * 720, matrix[Matrix.MTRANS_X], 1);
        touch(handle, MotionEvent.ACTION_UP, handle.getWidth(), mouse.getHeight() / 2f);

        // Apply hands the picture to the wallpaper service, which the host part then runs.
        apply.performClick();
        started(WallpaperChangeService.class);
        assertTrue(await(() -> wallpaper() != null && wallpaper().getPixel(0, 0) == 0xff222222));
        // After setting the wallpaper, the preview returns to the launcher.
        assertTrue(await(() -> shadowOf(preview).peekNextStartedActivity() != null));
        assertEquals(Launcher.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 3. local themes and wallpapers

    /** The cell of the theme grid that shows that title. */
    static View cell(AbsListView grid, String title) {
        // Waits until every item is laid out as a child, so this works only when the whole grid
        // fits on screen.
        await(() -> grid.getChildCount() == grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!views(grid.getChildAt(i), v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())).isEmpty()) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not shown");
    }

    /** The downloaded themes are listed, one applied and another deleted; a local wallpaper is set and another deleted. */
    @Test
    public void localThemesAndWallpapersApplyAndDelete() throws Exception {
        // The file names follow the id-and-title form the program uses for downloaded themes.
        save("/files/themes/9001.brt", THEMES, "9001清新蓝.brt");
        File orange = save("/files/themes/9002.brt", THEMES, "9002暖阳橙.brt");
        // PNG data saved under .jpg names, the extension the wallpaper folder is counted by below.
        save("/files/img/360x640/3d85c6/wp101.png", PAPERS, "101.jpg");
        save("/files/img/360x640/6aa84f/wp102.png", PAPERS, "102.jpg");
        Launcher launcher = Home.start();

        LocalThemeAndWallpaperActivity local = open(LocalThemeAndWallpaperActivity.class, null);
        AbsListView grid = filled(local, R.id.theme_grid, 2);
        // The apply button in the cell of the second saved theme.
        cell(grid, "暖阳橙").findViewById(R.id.btn_apply_simple_theme).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, shadowOf(local).getNextStartedActivity());
        assertTrue(applied("com.jalvaza.theme.orange"));
        // The preference stores the absolute path of the applied theme file.
        assertEquals(orange.getAbsolutePath(), LauncherPrefs.getCurrentThemeFile(launcher));
        cell(grid, "清新蓝").findViewById(R.id.btn_delete_simple_theme).performClick();
        filled(local, R.id.theme_grid, 1);
        // Only the applied theme's file is left in the folder.
        assertEquals(Arrays.asList(orange), Arrays.asList(THEMES.listFiles()));

        ((ViewPager) local.findViewById(R.id.vp_activity_local_theme_wallpaper)).setCurrentItem(1);
        // Two local wallpapers; the first opens its preview.
        clickItem(filled(local, R.id.gv_fragment_wallpaper_item_list, 2), 0);
        WallpaperPreviewActivity preview = next(local, WallpaperPreviewActivity.class);
        preview.findViewById(R.id.tv_apply_activity_wallpaper_preview).performClick();
        started(WallpaperChangeService.class);
        // Either saved colour passes, because the order of the local list is not fixed.
        assertTrue(await(() -> Arrays.asList(0xff3d85c6, 0xff6aa84f).contains(wallpaper().getPixel(0, 0))));
        preview.findViewById(R.id.iv_delete_localImage_activity_wallpaper_preview).performClick();
        // Deleting removes the picture from the pager and from the folder alike.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_activity_wallpaper_preview)).getAdapter().getCount());
        assertEquals(1, PAPERS.listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    // ---- 4. one-key change theme and the card-stack browser

    /** On wifi: a random theme's two screenshots, next shows another theme's, and download-apply themes the home screen. */
    @Test
    public void oneKeyChangeThemeShowsNextAndApplies() {
        wifi();
        Launcher launcher = Home.start();
        // The flag value is stored before the button tap, which reads it.
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 4);
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> homeButton(launcher, 1003));
        BooleanSupplier shown = () -> preview(dialog, R.id.onekey_theme_preview1) != null && preview(dialog, R.id.onekey_theme_preview2) != null;
        assertTrue(await(shown));
        Bitmap first = preview(dialog, R.id.onekey_theme_preview1);

        dialog.findViewById(R.id.onekey_theme_next).performClick();
        // Reference inequality: the first preview must have been replaced by another bitmap
        // object.
        assertTrue(await(() -> shown.getAsBoolean() && preview(dialog, R.id.onekey_theme_preview1) != first));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        started(DownloadService.class);
        assertTrue(applied("com.jalvaza.theme."));
        // The applied theme file was downloaded into the program's themes folder.
        assertTrue(LauncherPrefs.getCurrentThemeFile(launcher).startsWith(ThemeSwitcher.themesDirectory));
    }

    /** A tap on the home screen's Maps icon starts Maps (the home screen takes taps). */
    static void tapStartsMaps(Launcher launcher) {
        // Any icon still covered by an unfinished change would swallow this tap, and no activity
        // would start.
        DragDropTest.tap(launcher, homeIcon(launcher, "Maps"));
        assertTrue(await(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        assertEquals("com.example.maps", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The one-key theme lets the home screen take taps again where it ends: refused (wifi only, on mobile data),
     * applied from its dialog (the dock shows again: a dock app starts), and its dialog cancelled with the back key. */
    @Test
    public void homeTakesTapsAfterOneKeyTheme() {
        // Stores a Phone entry in the dock so the dock tap below has an app to start.
        DockTest.store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        // With the wifi-only flag and no wifi the button is refused with a toast, and no dialog
        // opens.
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, ThemeSwitcher.FLAG_ON_WIFI);
        homeButton(launcher, 1003);
        assertTrue(await(() -> "当前无wifi网络，无法更换主题".equals(ShadowToast.getTextOfLatestToast())));
        tapStartsMaps(launcher);
        wifi();
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> homeButton(launcher, 1003));
        assertTrue(await(() -> preview(dialog, R.id.onekey_theme_preview2) != null));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        started(DownloadService.class);
        assertTrue(applied("com.jalvaza.theme."));
        tapStartsMaps(launcher);
        // The first item of the first dock screen is the Phone entry stored above.
        DragDropTest.tap(launcher, launcher.getLauncherUi().getDockSpace().getScreens().getItem(0).getItem(0));
        assertTrue(await(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        assertEquals("com.example.phone", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // The back key cancels the one-key dialog; the tap after it checks the change was ended.
        shownDialog(OneKeyChangeThemeDialog.class, () -> homeButton(launcher, 1003)).onBackPressed();
        tapStartsMaps(launcher);
    }

    /** On mobile data the first download asks first, and its other button leads to the one-key theme settings, which
     * ends the change: the home screen takes taps again. */
    @Test
    public void oneKeyChangeThemeWarnsOnMobileData() {
        Launcher launcher = Home.start();
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 4);
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> homeButton(launcher, 1003));
        assertTrue(await(() -> preview(dialog, R.id.onekey_theme_preview2) != null));
        // Without wifi, confirming shows a data warning before any download starts.
        Dialog warning = shownDialog(TextDialog.class, () -> dialog.findViewById(R.id.dialog_confirm).performClick());
        // The cancel-labelled button leads to the one-key theme settings.
        button(warning.getWindow().getDecorView(), launcher.getString(R.string.cancel)).performClick();
        assertEquals(OneKeyChangeThemeSettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        tapStartsMaps(launcher);
    }

    /** The data warning dismissed with the back key ends the change as well: the home screen takes taps. */
    @Test
    public void homeTakesTapsAfterDataWarningBack() {
        Launcher launcher = Home.start();
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 4);
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> homeButton(launcher, 1003));
        assertTrue(await(() -> preview(dialog, R.id.onekey_theme_preview2) != null));
        // Back on the warning dialog must end the change just as its buttons do.
        shownDialog(TextDialog.class, () -> dialog.findViewById(R.id.dialog_confirm).performClick()).onBackPressed();
        tapStartsMaps(launcher);
    }

    /** The card-stack browser shows random themes as cards with their pictures; a tapped card's theme downloads and is applied. */
    @Test
    public void cardStyleBrowserDownloadsTappedTheme() {
        Launcher launcher = Home.start();
        NewCardStyleActivity cards = open(NewCardStyleActivity.class, null);
        DeckView<?> deck = cards.findViewById(R.id.deckview_activity_new_card_style_theme);
        // Three cards, each with a loaded 480-pixel-wide picture.
        assertEquals(480, pictures(deck, ImageView.class, 3).get(0).getWidth());
        assertEquals(3, deck.getChildCount());

        DeckChildView<?> card = (DeckChildView<?>) deck.getChildAt(0);
        // The card's title is the second child of its first LinearLayout.
        String title = ((TextView) ((LinearLayout) views(card, LinearLayout.class::isInstance).get(0)).getChildAt(1)).getText().toString();
        card.performClick();
        started(DownloadService.class);
        assertTrue(await(() -> shadowOf(cards).peekNextStartedActivity() != null));
        // The browser closes itself once the download is done.
        assertTrue(cards.isFinishing());
        Intent apply = shadowOf(cards).getNextStartedActivity();
        // The theme file named in the apply intent ends with the card's title and .brt.
        assertTrue(apply.getStringExtra("themeFile").endsWith(title + ".brt"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, apply);
        assertTrue(applied("com.jalvaza.theme."));
    }

    // ---- 5. the wallpaper changer

    /** On wifi the one-key button sets a random wallpaper from the server, scaled to the screen's height, and keeps it. */
    @Test
    public void oneKeyWallpaperFromServer() {
        // Registers block counts for the SD card path (65536 in total, 32768 free and available),
        // so code reading StatFs for it sees free space.
        ShadowStatFs.registerStats(SDCARD, 1 << 16, 1 << 15, 1 << 15);
        wifi();
        homeButton(Home.start(), 1002);
        assertTrue(await(() -> wallpaper() != null));
        // The wallpaper is scaled to the launcher's screen height.
        assertEquals(Launcher.getScreenHeight(), wallpaper().getHeight());
        // Exactly one downloaded file is kept, and it is the picture now on the wallpaper.
        File[] kept = PAPERS.listFiles();
        assertEquals(1, kept.length);
        assertEquals(BitmapFactory.decodeFile(kept[0].getPath()).getPixel(0, 0), wallpaper().getPixel(0, 0));
    }

    /** On mobile data the one-key wallpaper asks for local or network pictures; the local choice sets a local one. */
    @Test
    public void oneKeyWallpaperOnMobileDataAsksForTheSource() throws Exception {
        save("/files/img/360x640/3d85c6/wp101.png", PAPERS, "101.jpg");
        Launcher launcher = Home.start();
        // Without wifi the one-key wallpaper button asks for the source first.
        Dialog choice = shownDialog(NetworkWallpaperDialog.class, () -> homeButton(launcher, 1002));
        // The local-pictures button of the source dialog.
        button(choice.getWindow().getDecorView(), "本地壁纸").performClick();
        assertTrue(await(() -> wallpaper() != null));
        // The colour of the one saved local picture.
        assertEquals(0xff3d85c6, wallpaper().getPixel(0, 0));
    }

    /** The timed change: when the alarm the timer service arms fires, a wallpaper of the chosen classes comes from the server. */
    @Test
    public void timedWallpaperChangeWhenTheAlarmFires() throws Exception {
        wifi();
        Context app = RuntimeEnvironment.getApplication();
        // The timer is switched on before the service starts, since the service arms its alarm on
        // start.
        LauncherPrefs.setIsTimerWallpaper(app, true);
        Robolectric.buildService(TimerWallpaperService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The interval preference is in seconds and the alarm's in milliseconds: 3600 becomes
        // 3,600,000.
        assertEquals(LauncherPrefs.getTimerWallpaperInterval(app) * 1000L, alarm.getIntervalMs());

        // Sends the alarm's PendingIntent, as the alarm firing would.
        alarm.operation.send();
        assertTrue(await(() -> wallpaper() != null));
        // The timed wallpaper is scaled to the display's height in pixels.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, wallpaper().getHeight());
    }

    /** The edit dock's system-wallpaper item lists the system's wallpaper pickers and opens the chosen one. */
    @Test
    public void systemWallpaperPicker() {
        ComponentName picker = new ComponentName("com.example.gallery", "com.example.gallery.SetWallpaper");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(picker);
        // Lets a package query for ACTION_SET_WALLPAPER find this picker.
        pm.addIntentFilterForActivity(picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        Launcher launcher = Home.start();
        // Opens the edit dock.
        launcher.getLauncherUi().animatePreview(false, true);
        PreviewDock dock = launcher.getLauncherUi().getFolderPanel();
        dock.selectTab(1004);
        // The item tagged 5002 must exist and be visible before it is clicked.
        await(() -> dock.findViewByTag(5002) != null && dock.findViewByTag(5002).isVisible2());
        AlertDialog chooser = (AlertDialog) shownDialog(AlertDialog.class, () -> dock.onClick(dock.findViewByTag(5002)));
        // Only the one picker registered above is offered.
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        clickItem(chooser.getListView(), 0);
        // The chosen picker is opened with an explicit component.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, opened.getAction());
        assertEquals(picker, opened.getComponent());
    }

    /** A single downloaded theme stands on the edit dock's themes tab, opened with a tap on the tab. */
    @Test
    public void dockThemesTabListsTheOneDownloadedTheme() throws Exception {
        File blue = save("/files/themes/9001.brt", THEMES, "9001清新蓝.brt");
        Launcher launcher = Home.start();
        launcher.getLauncherUi().animatePreview(false, true);
        PreviewDock dock = launcher.getLauncherUi().getFolderPanel();
        assertTrue(await(() -> dock.isVisible2() && Math.abs(dock.getTranslationY()) < 1e-3f)); // slid all the way up
        // A tap on the tab tagged 1005 lists the themes.
        DragDropTest.tap(launcher, dock.findViewByTag(1005));
        // The dock item tagged 6002 carries the downloaded theme's absolute path as its NamePair's
        // first value.
        assertTrue(await(() -> dock.findViewByTag(6002) != null
                && ((NamePair) dock.findViewByTag(6002).getUserData()).first.equals(blue.getAbsolutePath())));
    }

    // ---- 6. change an app's icon

    /** Opens an icon's menu on the home screen, taps "change icon" and opens the screen it starts for its result. */
    static ChangeIconActivity changeIcon(Launcher launcher, String title) {
        WorkspaceLayer ui = launcher.getLauncherUi();
        // Opens the icon's menu at the icon.
        ui.openMenuAt(homeIcon(launcher, title), 0, 0);
        NewAppMenuView menu = ui.getDropTarget();
        GLView change = null;
        // Scans menu items from index 0 and keeps the first AppIcon, the change-icon entry.
        for (int i = 0; change == null; i++) {
            if (menu.getItem(i) instanceof AppIcon) change = menu.getItem(i);
        }
        assertTrue(await(() -> !menu.isOpened()));
        menu.onClick(change);
        assertTrue(await(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
        // peek, not get, leaves the started-for-result entry for returnResult to consume later.
        return open(ChangeIconActivity.class, shadowOf(launcher).peekNextStartedActivityForResult().intent);
    }

    /** The online icons the server offers for the app; the picked one replaces the home screen's icon and is kept. */
    @Test
    public void changeIconToAnOnlineIcon() {
        Launcher launcher = Home.start();
        ChangeIconActivity change = changeIcon(launcher, "Mail");
        // The online page's grid offers eight icons for the app.
        AbsListView icons = filled(() -> page(change, OnlineIconFragment.class).findViewById(R.id.icon_grid1), 8);
        assertTrue(await(() -> icons.getChildCount() > 0 && bitmap(icons.getChildAt(0).findViewById(R.id.iv_change_icon_online)) != null
                && bitmap(icons.getChildAt(0).findViewById(R.id.iv_change_icon_online)).getPixel(0, 0) == 0xffe06666)); // the server's, not the placeholder
        // The laid-out first child is clicked, not a fresh adapter view.
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        returnResult(change, launcher);
        AppShortcutInfo mail = (AppShortcutInfo) homeIcon(launcher, "Mail").getUserData();
        // The picked icon is used instead of the app's own, and shows the server's colour.
        assertTrue(await(() -> mail.iconInstead && mail.icon != null && mail.icon.getPixel(0, 0) == 0xffe06666));
    }

    /** The device's media store, holding one gallery picture. */
    public static class Gallery extends ContentProvider {
        /**
         * The path the media row returns; set before the provider is queried.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection, and addRow needs exactly one value
            // per column; the five values are placed by position.
            MatrixCursor rows = new MatrixCursor(projection);
            // Only the external images URI returns the picture row; any other URI returns an empty
            // cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                rows.addRow(new Object[] {1L, photo, 0L, "DCIM", "photo.png"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An icon from a downloaded theme, then a cropped gallery picture, replace the home screen's icon. */
    @Test
    public void changeIconFromLocalThemeAndGallery() throws Exception {
        save("/files/themes/9003.brt", THEMES, "9003夜色紫.brt");
        // The photo sits in SDCARD/DCIM, matching the folder and file name in the provider's row.
        File photo = save("/files/img/200x200/76a5af/photo.png", new File(SDCARD, "DCIM"), "photo.png");
        Gallery.photo = photo.getPath();
        // Registers the provider under the media store's authority, so media queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Launcher launcher = Home.start();

        ChangeIconActivity change = changeIcon(launcher, "Maps");
        ((ViewPager) change.findViewById(R.id.view_pager)).setCurrentItem(1);
        clickItem(filled(() -> page(change, LocalThemeListInChangeIconFragment.class).findViewById(R.id.icon_grid1), 1), 0);
        // The change-icon screen started the theme's icon list for a result; peek keeps that entry
        // for returnResult below.
        ThemeIconsActivity themeIcons = open(ThemeIconsActivity.class, shadowOf(change).peekNextStartedActivityForResult().intent);
        clickItem(filled(themeIcons, R.id.icon_grid, 2), 0);
        // Results go back in order: from the theme's icon list to the change-icon screen, then
        // from there to the launcher.
        returnResult(themeIcons, change);
        returnResult(change, launcher);
        // The same info object is checked again after the gallery change below.
        AppShortcutInfo maps = (AppShortcutInfo) homeIcon(launcher, "Maps").getUserData();
        assertTrue(await(() -> maps.iconInstead && maps.icon != null && maps.icon.getPixel(0, 0) == 0xff8e5ec9));

        ChangeIconActivity gallery = changeIcon(launcher, "Maps");
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        clickItem(filled(() -> page(gallery, LocalImageFolderFragment.class).findViewById(R.id.gv_fragment_local_image_folder), 1), 0);
        // One folder holding one picture; picking it asks for a crop.
        clickItem(filled(gallery, R.id.gv_fragment_local_image_items, 1), 0);
        Intent crop = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes the photo to the crop's output file, as a crop app would; REPLACE_EXISTING lets
        // it overwrite a file already there.
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An OK result with an empty intent; the cropped picture is read from the output file.
        shadowOf(gallery).receiveResult(crop, Activity.RESULT_OK, new Intent());
        returnResult(gallery, launcher);
        // The same object is updated with the cropped photo's colour.
        assertTrue(await(() -> maps.icon.getPixel(0, 0) == 0xff76a5af));
    }
}
