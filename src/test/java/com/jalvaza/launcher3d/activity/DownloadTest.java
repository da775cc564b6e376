/*
 * Robolectric tests for the download service and the download manager screen, each run against a
 * local API server that setUp starts and whose base URL it stores in a system property before the
 * launcher starts. home() starts the launcher, fetches the service it binds and turns wifi on.
 * Robolectric only queues started service intents, so a test must call deliverStarts after each
 * click that starts a download, or nothing downloads. Results are checked in files on emulated
 * external storage, listener callbacks, the download content provider, dialogs and the activity
 * intents that installs() collects.
 */
package com.jalvaza.launcher3d.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.DownloadInfoUris;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.dialog.DownloadAppDialog;
import com.jalvaza.launcher3d.download.DownloadListener;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.BoundingBox;
import com.show.launcher2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download service, driven from the screens that offer downloads, and the four-tab download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String NOTES = "com.example.notes";
    private static final String LEWAN = "com.jalvaza.lewan";
    private LocalApiServer server;
    private Application app;
    private DownloadService service;
    /**
     * Counts the starts handed to the service, so each onStartCommand call gets its own id, the
     * first being 1.
     */
    private int startId;
    /**
     * Kept across calls because getNextStartedActivity removes each intent it returns, while
     * installs() must count every install so far, not only the new ones.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start();
        // Set before any launcher starts, so that the app's URLs point at this server.
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        // Marks external storage as mounted, so downloads and the checks on the soft folder can
        // use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Each test gets a fresh server from setUp, so the one started for this test is stopped
        // here.
        server.stop();
    }

    /** Starts the home screen on wifi with the download service the screens bind and start. */
    private Launcher home() {
        Launcher launcher = Home.start();
        // Fetched after Home.start because the screens are what bind the service.
        service = Home.bindable(DownloadService.class);
        // Gives each installed package a blank 48x48 bitmap icon, for the rows that draw an app
        // icon.
        for (PackageInfo p : app.getPackageManager().getInstalledPackages(0)) {
            shadowOf(app.getPackageManager()).setApplicationIcon(p.packageName,
                    new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        }
        network(launcher, true);
        return launcher;
    }

    /** Wifi comes or goes, as the receiver the launcher registers sees it (Robolectric would hand it a plain context). */
    private void network(Launcher launcher, boolean wifi) {
        // true sets an active, connected wifi NetworkInfo; false sets no active network at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The receiver is called with the launcher as its context, so it sees the launcher's
        // state.
        new NetworkReceiver().onReceive(launcher, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The system's part of startService: the started intents reach the service. */
    private void deliverStarts() {
        Intent intent;
        // Drains the queue until it returns null, so every pending start is delivered at once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric lists the bindService intents too; those carry no extras
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName()) && intent.getExtras() != null) {
                // Pre-increment, so ids run 1, 2, 3 across the whole test.
                service.onStartCommand(intent, 0, ++startId);
            }
        }
    }

    /**
     * The whole body as served, used as the expected file contents and to work out the size shown
     * in a dialog.
     */
    private byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private DownloadManagerActivity manager(int which) {
        // setup() takes the activity through create, start and resume, so its tabs and lists exist
        // before the test reads them.
        return Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent(app, DownloadManagerActivity.class).putExtra("which", which)).setup().get();
    }

    /** The row views of a tab's list, laid out as on screen. */
    private static View row(DownloadManagerActivity manager, int tab, int position) {
        ListView list = (ListView) manager.pageViews.get(tab).findViewById(R.id.download_page_list);
        // A null convertView makes the adapter build a new row, whose button acts through the
        // adapter's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static Button button(View row) {
        return (Button) row.findViewById(R.id.download_pause_continue);
    }

    /** An app update is downloaded from the updates tab: resumed with Range from a paused part, progress, record, install. */
    @Test
    public void appUpdateDownloadsInBackgroundAndOffersInstall() throws Exception {
        // An older install of NOTES is what lets the server offer it as an update.
        Home.install(NOTES, "便签");
        Launcher launcher = home();
        String url = server.baseUrl() + "/files/apk/" + NOTES + "-1.5.apk";
        byte[] whole = fetch(url);
        File soft = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/soft");
        soft.mkdirs();
        // Leaves the first half of the apk as a .tmp part, e.g. 5000 of 10000 bytes, so the
        // download has to resume from it and still yield the full bytes.
        Files.write(new File(soft, "便签.apk.tmp").toPath(), Arrays.copyOf(whole, whole.length / 2));
        List<Integer> progress = new ArrayList<>();
        // The listener is keyed by url.hashCode(); -1 is added as a marker that onComplete ran.
        launcher.getDownloader().setListener(url.hashCode(), new DownloadListener() {
            public void onStart() {
            }
            public void onProgress(int percent) {
                progress.add(percent);
            }
            public void onComplete() {
                progress.add(-1);
            }
            public void onError() {
            }
        });

        DownloadManagerActivity manager = manager(2);
        assertTrue(Home.await(() -> manager.updateItems.size() == 1));
        button(row(manager, 1, 0)).performClick();
        // Without this the click only queues the start intent and no download runs.
        deliverStarts();
        assertTrue(Home.await(() -> progress.contains(-1)));

        File apk = new File(soft, "便签.apk");
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
        // The entry just before the -1 marker is the last progress reported, which has to be 100.
        assertEquals(100, (int) progress.get(progress.size() - 2));
        assertEquals(Arrays.asList(Uri.fromFile(apk)), installs());
        assertTrue(Home.await(() -> {
            // Looks up the stored download row by its URL; it has to show a download_status of 1.
            Cursor c = app.getContentResolver().query(DownloadInfoUris.downloadInfoUri, new String[] {"download_status"},
                    "download_url = ?", new String[] {url}, null);
            try {
                // moveToNext is false while no row exists yet, so await keeps polling.
                return c.moveToNext() && c.getInt(0) == 1;
            } finally {
                c.close();
            }
        }));
    }

    /**
     * Linear search by package name; -1 when the package is absent.
     */
    private static int indexOf(List<DownloadItem> items, String pkg) {
        for (int i = 0; i < items.size(); i++) {
            if (pkg.equals(items.get(i).packageName)) {
                return i;
            }
        }
        return -1;
    }

    private void tap(DownloadManagerActivity manager, int tab, int position) {
        ListView list = (ListView) manager.pageViews.get(tab).findViewById(R.id.download_page_list);
        // The position is passed as both the position and the row id.
        list.performItemClick(row(manager, tab, position), position, position);
    }

    private static void press(int which) {
        // Clicks a button on the newest alert dialog, then idles the main looper so the work it
        // posts runs before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The apks handed to the installer so far; every started activity is kept in {@code started}. */
    private List<Uri> installs() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        List<Uri> apks = new ArrayList<>();
        for (Intent i : started) {
            // Only ACTION_VIEW intents count as install requests, so the uninstall's ACTION_DELETE
            // is left out.
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                apks.add(i.getData());
            }
        }
        return apks;
    }

    /** The four tabs: current downloads (pause, resume, cancel), updates (one, all), installed (uninstall), apks (install, delete). */
    @Test
    public void managerTabs() throws Exception {
        Home.install(NOTES, "便签");
        Home.install(LEWAN, "游戏中心");
        Launcher launcher = home();
        DownloadManagerActivity manager = manager(1);
        assertTrue(Home.await(() -> manager.updateItems.size() == 2));

        // offline, each update is tapped: both wait in the current downloads, running
        network(launcher, false);
        button(row(manager, 1, indexOf(manager.updateItems, NOTES))).performClick();
        button(row(manager, 1, indexOf(manager.updateItems, LEWAN))).performClick();
        deliverStarts();
        // The result is not asserted; this only waits until the text pool has finished two tasks.
        Home.await(() -> launcher.getExecutorManager().getTextPool().getCompletedTaskCount() == 2);
        // The service's own list, so the later size checks see it shrink, from 2 to 1 to 0.
        List<DownloadInfo> current = service.getDownloadInfos();
        assertEquals(2, current.size());
        assertEquals("暂停", button(row(manager, 0, 0)).getText().toString());
        tap(manager, 0, 0);
        assertEquals("继续", button(row(manager, 0, 0)).getText().toString());

        // back online the paused one resumes and completes; the other is cancelled
        network(launcher, true);
        tap(manager, 0, 0);
        // One download finishing gives the first install request.
        assertTrue(Home.await(() -> current.size() == 1 && installs().size() == 1));
        ListView downloads = (ListView) manager.pageViews.get(0).findViewById(R.id.download_page_list);
        // The long-click listener is called directly; the positive button then confirms the
        // cancel.
        downloads.getOnItemLongClickListener().onItemLongClick(downloads, row(manager, 0, 0), 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, current.size());

        // update all: both apks end up on storage, each offered for install
        manager.startAllButton.performClick();
        deliverStarts();
        // Three is the earlier install plus the two from the update-all click.
        assertTrue(Home.await(() -> installs().size() == 3));
        File soft = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/soft");
        assertTrue(installs().containsAll(Arrays.asList(Uri.fromFile(new File(soft, "便签.apk")), Uri.fromFile(new File(soft, "游戏中心.apk")))));

        // installed apps: uninstall
        manager.tabTitles[2].performClick();
        assertTrue(Home.await(() -> indexOf(manager.installedItems, NOTES) >= 0));
        button(row(manager, 2, indexOf(manager.installedItems, NOTES))).performClick();
        installs();
        // installs() has just drained the queue, so the last kept intent is the uninstall request.
        Intent uninstall = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + NOTES, uninstall.getDataString());

        // apk files: install one, delete it
        manager.tabTitles[3].performClick();
        assertTrue(Home.await(() -> manager.apkItems.size() == 2));
        tap(manager, 3, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        File apk = new File(manager.apkItems.get(0).filePath);
        // Index 3 because three ACTION_VIEW intents came before this one.
        assertEquals(Uri.fromFile(apk), installs().get(3));
        tap(manager, 3, 0);
        // The negative button removes the apk file and its item, so the list drops from 2 to 1.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, manager.apkItems.size());
        assertFalse(apk.exists());
    }

    /** A stored download whose size was never reported (file length 0) shows 0% when the manager opens on it. */
    @Test
    public void downloadOfUnknownSizeListsAtZeroPercent() throws Exception {
        Launcher launcher = Home.start();
        String url = server.baseUrl() + "/files/apk/" + NOTES + "-1.5.apk";
        LauncherModel.saveDownload(launcher, new DownloadInfo("便签.apk", NOTES, url, null, 0,
                "/jalvaza_download/shangcheng/soft/", 0, 0));
        // Waits until the saved row can be loaded back before the service and manager start.
        assertTrue(Home.await(() -> LauncherModel.loadDownloads(launcher, true).size() == 1));
        service = Home.bindable(DownloadService.class);

        DownloadManagerActivity manager = manager(1);
        ListView downloads = (ListView) manager.pageViews.get(0).findViewById(R.id.download_page_list);
        assertTrue(Home.await(() -> downloads.getChildCount() == 1));
        assertEquals("0%", ((TextView) downloads.getChildAt(0).findViewById(R.id.download_percent)).getText().toString());
    }

    /** Job 3: a recommended shortcut on the desktop, tapped with the app not installed, asks "download this app?" with the server's size and summary. */
    @Test
    public void notInstalledShortcutAsksToDownloadWithServerInfo() throws Exception {
        Launcher launcher = home();
        AppShortcutInfo item = new AppShortcutInfo();
        item.title = "便签";
        item.itemType = 1;
        item.downUrl = server.baseUrl() + "/files/apk/com.example.notes-1.5.apk";
        item.iconTexture = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_launcher);
        // home() installs nothing, so this package is missing and a tap has to offer a download.
        item.intent = new Intent(Intent.ACTION_MAIN).setPackage("com.example.notes");
        launcher.getWorkspace().placeItem(item, launcher.getCurrentPage(), true);
        GLView[] icon = new GLView[1];
        // Waits until the item's view is laid out (span above 0) at scale 1, keeping it in a
        // one-slot array because a lambda cannot assign a local variable.
        assertTrue(Home.await(() -> Home.pages(launcher).get(launcher.getCurrentPage()).stream()
                .anyMatch(v -> v.getUserData() == item && (icon[0] = v).getBounds().getSpanX() > 0 && v.getScaleX() == 1f)));
        BoundingBox box = icon[0].getBounds();
        // Projects the centre of the icon's bounding box to a screen point for the touch events.
        Point at = launcher.getLauncherUi().toScreenPoint(new float[] {box.getCenterX(), box.getCenterY(), box.getCenterZ()});
        long down = SystemClock.uptimeMillis();
        // A down and then an up at the same point, sharing one down time; the 20 ms sleep and a 16
        // ms looper idle between them let the surface handle each event.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            launcher.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0));
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }

        // One decimal of kilobytes in the ROOT locale, e.g. 15360 bytes gives "15.0KB", matching
        // the text the dialog shows.
        String size = String.format(java.util.Locale.ROOT, "%.1fKB",
                fetch(item.downUrl).length / 1024.0);
        // The dialog has to be a DownloadAppDialog, and its size has to match the served file.
        assertTrue("asked with the server's info", Home.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadAppDialog
                && size.equals(text(R.id.download_dialog_size))));
        assertEquals("随手记事", text(R.id.download_dialog_summary));
        assertEquals("便签", text(R.id.download_dialog_name));
    }

    private static String text(int id) {
        // Reads the text of a view by id in the newest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
