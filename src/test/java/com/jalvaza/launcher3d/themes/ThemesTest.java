package com.jalvaza.launcher3d.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.dialog.NetworkWallpaperDialog;
import com.jalvaza.launcher3d.dialog.OneKeyChangeThemeDialog;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.baseview.AutoAddImageLayout;
import com.jalvaza.launcher3d.changeicon.ChangeIconActivity;
import com.jalvaza.launcher3d.changeicon.LocalImageFolderFragment;
import com.jalvaza.launcher3d.changeicon.LocalThemeListInChangeIconFragment;
import com.jalvaza.launcher3d.changeicon.OnlineIconFragment;
import com.jalvaza.launcher3d.changeicon.ThemeIconsActivity;
import com.jalvaza.launcher3d.baseview.SmoothImageView;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewGalleryItem;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewMouse;
import com.jalvaza.launcher3d.themes.theme.FullScreenPreviewActivity;
import com.jalvaza.launcher3d.themes.theme.NewCardStyleActivity;
import com.jalvaza.launcher3d.themes.theme.ThemeClassifyItemListActivity;
import com.jalvaza.launcher3d.themes.theme.ThemeDetailActivity;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperItemListActivity;
import com.jalvaza.launcher3d.themes.wallpaper.WallpaperPreviewActivity;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;
import com.jalvaza.launcher3d.settings.TimerWallpaperSettingsActivity;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ButtonMenuView;
import com.jalvaza.launcher3d.view.NewAppMenuView;
import com.jalvaza.launcher3d.view.wallpaper.TimerWallpaperService;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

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
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingResultReceiver.class)
public class ThemesTest {
    private LocalApiServer server;

    /** One SD card for the whole run, as a device has: the code keeps its folders in static fields. */
    static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "themes-test-sdcard-" + ProcessHandle.current().pid());

    @Before
    public void online() throws Exception {
        if (SDCARD.exists()) {
            try (java.util.stream.Stream<Path> files = Files.walk(SDCARD.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        new NetworkReceiver().checkNetwork(RuntimeEnvironment.getApplication());
    }

    @After
    public void offline() {
        System.clearProperty(AppUrls.BASE_PROPERTY);
        server.stop();
    }

    /** Like Home.settle, but the main looper runs almost continuously and its clock keeps real time, as on a device. */
    static boolean settle(BooleanSupplier done) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (done.getAsBoolean()) {
                return true;
            }
            if (now - start > 10000) {
                return false;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until a theme whose package starts so has been applied to the home screen to the end. */
    static boolean applied(String packagePrefix) {
        return settle(() -> ThemeManager.getThemePackageName().startsWith(packagePrefix) && !ThemeManager.themeUpdating);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, opened as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Waits until the list with the given id in the activity shows {@code count} items. */
    static AbsListView filled(Activity activity, int id, int count) {
        return filled(() -> activity.findViewById(id), count);
    }

    static AbsListView filled(Supplier<AbsListView> find, int count) {
        settle(() -> {
            AbsListView list = find.get();
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        assertEquals(count, find.get().getAdapter().getCount());
        return find.get();
    }

    static void clickItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The images shown by the image views under {@code root}, once each has its picture. */
    static List<Bitmap> images(View root, int count) {
        List<Bitmap> shown = new ArrayList<>();
        settle(() -> {
            shown.clear();
            collect(root, shown);
            return shown.size() == count;
        });
        assertEquals(count, shown.size());
        return shown;
    }

    private static void collect(View view, List<Bitmap> shown) {
        if (view instanceof SmoothImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            shown.add(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Online themes: a theme's details show its two screenshots; a tap opens them full screen. */
    @Test
    public void onlineThemeDetailsAndFullScreenPreview() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        clickItem(filled(activity, R.id.lv_fragment_theme_activity_theme, 3), 0);
        ThemeDetailActivity detail = next(activity, ThemeDetailActivity.class);
        assertEquals("清新蓝", ((TextView) detail.findViewById(R.id.tv_title_activity_theme_detail)).getText().toString());
        List<Bitmap> shots = images(detail.findViewById(R.id.vp_fragment_theme_detail), 2);
        assertEquals(480, shots.get(0).getWidth());

        ViewPager pager = detail.findViewById(R.id.vp_fragment_theme_detail);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof SmoothImageView) page = pager.getChildAt(i);
        }
        page.performClick();
        FullScreenPreviewActivity full = next(detail, FullScreenPreviewActivity.class);
        images(full.findViewById(R.id.vp_fragment_theme_detail), 2);
    }

    /** The host's part of startService: it creates the service of that type the app started last and runs its start command. */
    static <T extends Service> T started(Class<T> type) {
        Intent last = null;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (service != null && type.getName().equals(service.serviceInfo.name)) last = intent;
        }
        return Robolectric.buildService(type, last).create().startCommand(0, 1).get();
    }

    /** Online themes: the theme downloads from its details page; applying it re-themes the home screen's icons and wallpaper. */
    @Test
    public void onlineThemeDownloadsAndApplies() throws Exception {
        ComponentName camera = Home.install("com.example.camera", "Camera");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera).icon = android.R.drawable.sym_def_app_icon;
        pm.addActivityIcon(camera, new ColorDrawable(Color.GREEN));
        Launcher launcher = Home.start();
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        clickItem(filled(activity, R.id.lv_fragment_theme_activity_theme, 3), 0);
        ThemeDetailActivity detail = next(activity, ThemeDetailActivity.class);
        TextView button = detail.findViewById(R.id.tv_download_activity_theme_detail);
        button.performClick();
        started(DownloadService.class);
        assertTrue(settle(() -> "应用".contentEquals(button.getText())));

        button.performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, shadowOf(detail).getNextStartedActivity());
        assertTrue(applied("com.jalvaza.theme.blue"));
        assertTrue(settle(() -> shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        assertEquals(0xff4a90d9, shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        AppShortcutInfo icon = null;
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof AppShortcutInfo && "Camera".equals(((AppShortcutInfo) view.getUserData()).title)) {
                    icon = (AppShortcutInfo) view.getUserData();
                }
            }
        }
        String key = IconTextureCache.getInstance().shortcutKey(icon);
        assertTrue(settle(() -> "com.jalvaza.theme.blue".equals(IconTextureCache.getInstance().getMapping(key))));
    }

    /** Online wallpapers: the latest sections, the classes, and a class's paged list that loads its next page at the bottom. */
    @Test
    public void onlineWallpaperListsClassesAndLoadMore() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        activity.findViewById(R.id.rb_wallpaper_activity_theme).performClick();
        settle(() -> activity.fragments.get(1).getView() != null);
        View tab = activity.fragments.get(1).getView();
        filled(() -> tab.findViewById(R.id.lv_fragment_wallpaper_activity_theme), 2);
        ((ViewPager) tab.findViewById(R.id.vp_fragment_theme_list_viewpager)).setCurrentItem(1);
        clickItem(filled(() -> tab.findViewById(R.id.lv_fragment_theme_classify_list), 3), 2);

        WallpaperItemListActivity plain = next(activity, WallpaperItemListActivity.class);
        GridView grid = (GridView) filled(plain, R.id.gv_fragment_wallpaper_item_list, 36);
        grid.setSelection(35);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        filled(plain, R.id.gv_fragment_wallpaper_item_list, 40);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Online wallpapers: the preview pager fills the screen's height with the picture, the handle pans it, and it is set as the wallpaper. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void onlineWallpaperPreviewPansAndSetsWallpaper() {
        Launcher launcher = Home.start();
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        activity.findViewById(R.id.rb_wallpaper_activity_theme).performClick();
        settle(() -> activity.fragments.get(1).getView() != null);
        AbsListView latest = filled(() -> activity.fragments.get(1).getView().findViewById(R.id.lv_fragment_wallpaper_activity_theme), 2);
        settle(() -> latest.getChildCount() > 0);
        ViewGroup row = (ViewGroup) find(latest.getChildAt(0), AutoAddImageLayout.class).getChildAt(0);
        row.getChildAt(0).performClick();

        WallpaperPreviewActivity preview = next(activity, WallpaperPreviewActivity.class);
        TextView apply = preview.findViewById(R.id.tv_apply_activity_wallpaper_preview);
        ViewPager pager = preview.findViewById(R.id.vp_activity_wallpaper_preview);
        WallpaperPreviewGalleryItem picture = (WallpaperPreviewGalleryItem) pager.findViewWithTag(106).findViewById(R.id.iv_fragment_wallpaper_preview);
        assertTrue(settle(() -> apply.isEnabled() && picture.getImageWidth() == 720));
        assertEquals(picture.getHeight(), picture.getScale() * 1280, 1);

        WallpaperPreviewMouse handle = preview.findViewById(R.id.wpm_activity_wallpaper_preview);
        View mouse = handle.getChildAt(0);
        touch(handle, MotionEvent.ACTION_DOWN, mouse.getLeft() + mouse.getWidth() / 2f, mouse.getHeight() / 2f);
        touch(handle, MotionEvent.ACTION_MOVE, handle.getWidth(), mouse.getHeight() / 2f);
        float[] matrix = new float[9];
        picture.getImageMatrix().getValues(matrix);
        assertEquals(picture.getWidth() - picture.getScale() * 720, matrix[Matrix.MTRANS_X], 1);
        touch(handle, MotionEvent.ACTION_UP, handle.getWidth(), mouse.getHeight() / 2f);

        apply.performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        assertTrue(settle(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        assertEquals(0xff222222, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertTrue(settle(() -> shadowOf(preview).peekNextStartedActivity() != null));
        assertEquals(Launcher.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** Saves one of the server's files where the program keeps its downloads. */
    File save(String path, File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    static View cell(AbsListView grid, String title) {
        settle(() -> grid.getChildCount() == grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_simple_theme);
            if (title.contentEquals(label.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError(title + " not shown");
    }

    /** Local themes and wallpapers: the downloaded ones are listed; a theme is applied and another deleted; a wallpaper is set and another deleted. */
    @Test
    public void localThemesAndWallpapersApplyAndDelete() throws Exception {
        File themes = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/themes");
        save("/files/themes/9001.brt", themes, "9001清新蓝.brt");
        File orange = save("/files/themes/9002.brt", themes, "9002暖阳橙.brt");
        File papers = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/brwallpaper");
        save("/files/img/360x640/3d85c6/wp101.png", papers, "101.jpg");
        save("/files/img/360x640/6aa84f/wp102.png", papers, "102.jpg");
        Launcher launcher = Home.start();

        LocalThemeAndWallpaperActivity local = open(LocalThemeAndWallpaperActivity.class, null);
        AbsListView grid = filled(local, R.id.theme_grid, 2);
        cell(grid, "暖阳橙").findViewById(R.id.btn_apply_simple_theme).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, shadowOf(local).getNextStartedActivity());
        assertTrue(applied("com.jalvaza.theme.orange"));
        assertEquals(orange.getAbsolutePath(), LauncherPrefs.getCurrentThemeFile(launcher));
        cell(grid, "清新蓝").findViewById(R.id.btn_delete_simple_theme).performClick();
        filled(local, R.id.theme_grid, 1);
        assertEquals(Arrays.asList(orange), Arrays.asList(themes.listFiles()));

        ((ViewPager) local.findViewById(R.id.vp_activity_local_theme_wallpaper)).setCurrentItem(1);
        clickItem(filled(local, R.id.gv_fragment_wallpaper_item_list, 2), 0);
        WallpaperPreviewActivity preview = next(local, WallpaperPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.vp_activity_wallpaper_preview);
        preview.findViewById(R.id.tv_apply_activity_wallpaper_preview).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        assertTrue(settle(() -> Arrays.asList(0xff3d85c6, 0xff6aa84f).contains(
                shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0))));
        preview.findViewById(R.id.iv_delete_localImage_activity_wallpaper_preview).performClick();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, papers.listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkReceiver().checkNetwork(RuntimeEnvironment.getApplication());
    }

    /** Taps the home screen's one-key theme button. */
    static void oneKeyTheme(Launcher launcher) {
        ButtonMenuView buttons = launcher.getLauncherUi().getFolderHost();
        buttons.onClick(buttons.findViewByTag(1003));
    }

    /** Runs the action and waits for the dialog of that type it shows. */
    static Dialog shownDialog(Class<? extends Dialog> type, Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        settle(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static Bitmap preview(Dialog dialog, int id) {
        Drawable shown = ((ImageView) dialog.findViewById(id)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    static boolean previewsShown(Dialog dialog) {
        return settle(() -> preview(dialog, R.id.onekey_theme_preview1) != null && preview(dialog, R.id.onekey_theme_preview2) != null);
    }

    /** One-key change theme on wifi: a random theme's two screenshots, next shows another, and download-apply themes the home screen. */
    @Test
    public void oneKeyChangeThemeShowsNextAndApplies() {
        wifi();
        Launcher launcher = Home.start();
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 4);
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> oneKeyTheme(launcher));
        assertTrue(previewsShown(dialog));
        Bitmap first = preview(dialog, R.id.onekey_theme_preview1);

        dialog.findViewById(R.id.onekey_theme_next).performClick();
        assertTrue(settle(() -> preview(dialog, R.id.onekey_theme_preview1) != null && preview(dialog, R.id.onekey_theme_preview1) != first
                && preview(dialog, R.id.onekey_theme_preview2) != null));

        dialog.findViewById(R.id.dialog_confirm).performClick();
        started(DownloadService.class);
        assertTrue(applied("com.jalvaza.theme."));
        assertTrue(LauncherPrefs.getCurrentThemeFile(launcher).startsWith(ThemeSwitcher.themesDirectory));
    }

    /** One-key change theme on mobile data: the first download asks first, and its other button leads to the one-key theme settings. */
    @Test
    public void oneKeyChangeThemeWarnsOnMobileData() {
        Launcher launcher = Home.start();
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 4);
        Dialog dialog = shownDialog(OneKeyChangeThemeDialog.class, () -> oneKeyTheme(launcher));
        assertTrue(previewsShown(dialog));
        Dialog warning = shownDialog(TextDialog.class, () -> dialog.findViewById(R.id.dialog_confirm).performClick());
        button(warning.getWindow().getDecorView(), launcher.getString(R.string.cancel)).performClick();
        assertEquals(OneKeyChangeThemeSettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The card-stack theme browser: random themes as cards with their pictures; a tapped card's theme downloads and is applied. */
    @Test
    public void cardStyleBrowserDownloadsTappedTheme() {
        Launcher launcher = Home.start();
        NewCardStyleActivity cards = open(NewCardStyleActivity.class, null);
        DeckView<?> deck = cards.findViewById(R.id.deckview_activity_new_card_style_theme);
        List<Bitmap> pictures = new ArrayList<>();
        assertTrue(settle(() -> {
            pictures.clear();
            collectBitmaps(deck, pictures);
            return deck.getChildCount() == 3 && pictures.size() == 3;
        }));
        assertEquals(480, pictures.get(0).getWidth());

        DeckChildView<?> card = (DeckChildView<?>) deck.getChildAt(0);
        String title = ((TextView) find(card, LinearLayout.class).getChildAt(1)).getText().toString();
        card.performClick();
        started(DownloadService.class);
        assertTrue(settle(() -> shadowOf(cards).peekNextStartedActivity() != null));
        assertTrue(cards.isFinishing());
        Intent apply = shadowOf(cards).getNextStartedActivity();
        assertTrue(apply.getStringExtra("themeFile").endsWith(title + ".brt"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, apply);
        assertTrue(applied("com.jalvaza.theme."));
    }

    private static void collectBitmaps(View view, List<Bitmap> shown) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            if (bitmap != null) shown.add(bitmap);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBitmaps(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    static final File PAPERS = new File(SDCARD, "jalvaza_download/shangcheng/brwallpaper");

    /** The wallpaper changer: on wifi the one-key button sets a random wallpaper from the server, scaled to the screen's height, and keeps it. */
    @Test
    public void oneKeyWallpaperFromServer() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 16, 1 << 15, 1 << 15);
        wifi();
        Launcher launcher = Home.start();
        ButtonMenuView buttons = launcher.getLauncherUi().getFolderHost();
        buttons.onClick(buttons.findViewByTag(1002));
        assertTrue(settle(() -> wallpaper() != null));
        assertEquals(Launcher.getScreenHeight(), wallpaper().getHeight());
        File[] kept = PAPERS.listFiles();
        assertEquals(1, kept.length);
        assertEquals(BitmapFactory.decodeFile(kept[0].getPath()).getPixel(0, 0), wallpaper().getPixel(0, 0));
    }

    /** The wallpaper changer on mobile data asks local or network first; the local choice sets one of the local wallpapers. */
    @Test
    public void oneKeyWallpaperOnMobileDataAsksForTheSource() throws Exception {
        save("/files/img/360x640/3d85c6/wp101.png", PAPERS, "101.jpg");
        Launcher launcher = Home.start();
        ButtonMenuView buttons = launcher.getLauncherUi().getFolderHost();
        Dialog choice = shownDialog(NetworkWallpaperDialog.class, () -> buttons.onClick(buttons.findViewByTag(1002)));
        button(choice.getWindow().getDecorView(), "本地壁纸").performClick();
        assertTrue(settle(() -> wallpaper() != null));
        assertEquals(0xff3d85c6, wallpaper().getPixel(0, 0));
    }

    /** The timed change: when the alarm the timer service arms fires, a wallpaper of the chosen classes comes from the server. */
    @Test
    public void timedWallpaperChangeWhenTheAlarmFires() throws Exception {
        wifi();
        Context app = RuntimeEnvironment.getApplication();
        LauncherPrefs.setIsTimerWallpaper(app, true);
        Robolectric.buildService(TimerWallpaperService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(LauncherPrefs.getTimerWallpaperInterval(app) * 1000L, alarm.getIntervalMs());

        alarm.operation.send();
        assertTrue(settle(() -> wallpaper() != null));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, wallpaper().getHeight());
    }

    /** The system wallpaper picker: the edit dock's system-wallpaper item lists the pickers and opens the chosen one. */
    @Test
    public void systemWallpaperPicker() {
        ComponentName picker = new ComponentName("com.example.gallery", "com.example.gallery.SetWallpaper");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(picker);
        pm.addIntentFilterForActivity(picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        Launcher launcher = Home.start();
        launcher.getLauncherUi().animatePreview(false, true);
        PreviewDock dock = launcher.getLauncherUi().getFolderPanel();
        dock.selectTab(1004);
        settle(() -> dock.findViewByTag(5002) != null && dock.findViewByTag(5002).isVisible2());
        Dialog chooser = shownDialog(AlertDialog.class, () -> dock.onClick(dock.findViewByTag(5002)));
        ListView pickers = ((AlertDialog) chooser).getListView();
        assertEquals(1, pickers.getAdapter().getCount());
        clickItem(pickers, 0);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, opened.getAction());
        assertEquals(picker, opened.getComponent());
    }

    static AppShortcutInfo shortcut(Launcher launcher, String title) {
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof AppShortcutInfo && title.equals(String.valueOf(((AppShortcutInfo) view.getUserData()).title))) {
                    return (AppShortcutInfo) view.getUserData();
                }
            }
        }
        throw new AssertionError(title + " not on the home screen");
    }

    /** Opens an icon's menu on the home screen, taps "change icon" and opens the screen it starts. */
    static ChangeIconActivity changeIcon(Launcher launcher, String title) {
        GLView icon = null;
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() == shortcut(launcher, title)) icon = view;
            }
        }
        WorkspaceLayer ui = launcher.getLauncherUi();
        ui.openMenuAt(icon, 0, 0);
        NewAppMenuView menu = ui.getDropTarget();
        GLView change = null;
        for (int i = 0; change == null; i++) {
            if (menu.getItem(i) instanceof AppIcon) change = menu.getItem(i);
        }
        assertTrue(settle(() -> !menu.isOpened()));
        menu.onClick(change);
        assertTrue(settle(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
        return open(ChangeIconActivity.class, shadowOf(launcher).peekNextStartedActivityForResult().intent);
    }

    /** Hands the result {@code from} finished with to {@code to}, which started it, as the system does. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static View page(FragmentActivity activity, Class<?> type) {
        settle(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** The device's media store, holding one gallery picture. */
    public static class Gallery extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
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

    /** Change an app's icon to one of the online icons the server offers for it: the home screen's icon is replaced and kept. */
    @Test
    public void changeIconToAnOnlineIcon() {
        Launcher launcher = Home.start();
        ChangeIconActivity change = changeIcon(launcher, "Mail");
        AbsListView icons = filled(() -> page(change, OnlineIconFragment.class).findViewById(R.id.icon_grid1), 8);
        settle(() -> icons.getChildCount() > 0 && ((ImageView) icons.getChildAt(0).findViewById(R.id.iv_change_icon_online)).getDrawable() instanceof BitmapDrawable);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        returnResult(change, launcher);
        AppShortcutInfo mail = shortcut(launcher, "Mail");
        assertTrue(settle(() -> mail.iconInstead && mail.icon != null));
        assertEquals(0xffe06666, mail.icon.getPixel(mail.icon.getWidth() / 2, mail.icon.getHeight() / 2));
    }

    /** Change an app's icon to one from a downloaded theme, then to a cropped gallery picture. */
    @Test
    public void changeIconFromLocalThemeAndGallery() throws Exception {
        save("/files/themes/9003.brt", new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/themes"), "9003夜色紫.brt");
        File photo = save("/files/img/200x200/76a5af/photo.png", new File(Environment.getExternalStorageDirectory(), "DCIM"), "photo.png");
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Launcher launcher = Home.start();

        ChangeIconActivity change = changeIcon(launcher, "Maps");
        ((ViewPager) change.findViewById(R.id.view_pager)).setCurrentItem(1);
        clickItem(filled(() -> page(change, LocalThemeListInChangeIconFragment.class).findViewById(R.id.icon_grid1), 1), 0);
        ThemeIconsActivity themeIcons = open(ThemeIconsActivity.class, shadowOf(change).peekNextStartedActivityForResult().intent);
        clickItem(filled(themeIcons, R.id.icon_grid, 2), 0);
        returnResult(themeIcons, change);
        returnResult(change, launcher);
        AppShortcutInfo maps = shortcut(launcher, "Maps");
        assertTrue(settle(() -> maps.iconInstead && maps.icon != null && maps.icon.getPixel(0, 0) == 0xff8e5ec9));

        ChangeIconActivity gallery = changeIcon(launcher, "Maps");
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        clickItem(filled(() -> page(gallery, LocalImageFolderFragment.class).findViewById(R.id.gv_fragment_local_image_folder), 1), 0);
        clickItem(filled(gallery, R.id.gv_fragment_local_image_items, 1), 0);
        Intent crop = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        returnResult(gallery, launcher);
        assertTrue(settle(() -> maps.icon.getPixel(0, 0) == 0xff76a5af));
    }

    /** Online themes: the newest list, the class list and one class's themes, and the list-mode switch to the grid. */
    @Test
    public void onlineThemeListsClassesAndSorting() {
        ThemeAndWallpaperActivity activity = open(ThemeAndWallpaperActivity.class, null);
        filled(activity, R.id.lv_fragment_theme_activity_theme, 3);

        activity.findViewById(R.id.ll_theme_list_mode_activity_theme_and_wallpaper_list).performClick();
        filled(activity, R.id.theme_grid, 3);

        ((ViewPager) activity.findViewById(R.id.vp_fragment_theme_list_viewpager)).setCurrentItem(1);
        clickItem(filled(activity, R.id.lv_fragment_theme_classify_list, 2), 0);
        ThemeClassifyItemListActivity simple = next(activity, ThemeClassifyItemListActivity.class);
        filled(simple, R.id.gv_activity_theme_classify_item_list, 2);
    }
}
