/*
 * Robolectric tests of the launcher's background side: the foreground service and the activity
 * that starts it, the daily and silent-activation reports sent to a local API server, the
 * package-added and download-complete broadcasts, and the wallpaper-changing service. Broadcasts
 * are queued on the main looper, so each send is followed by idling it before the effect is
 * checked. Tests that reach the network start a LocalApiServer and point the app at it through the
 * AppUrls.BASE_PROPERTY system property. A finally block clears that property and stops the
 * server, so a failing test does not leave either behind for the next one.
 */
package com.jalvaza.launcher3d.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.activity.LauncherServiceActivity;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.task.LauncherActiveTask;
import com.jalvaza.launcher3d.util.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    /**
     * One application object for the test; shadowOf(app) records the activities and services the
     * code starts, and each getNext... call takes one entry off that record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The service shows its toolbar; its activity starts it and closes; toolbar and home-key broadcasts bring the launcher up. */
    @Test
    public void serviceToolbarAndHomeKeyBringLauncherUp() {
        LauncherService service = Home.bindable(LauncherService.class);
        // A last foreground notification exists only if the service called startForeground while
        // it was being created and bound.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Launcher launcher = Home.start();
        ActivityController<LauncherServiceActivity> starter = Robolectric.buildActivity(LauncherServiceActivity.class).setup();
        // The starter activity must have asked for the service before finishing.
        assertEquals(LauncherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(starter.get().isFinishing());
        // Drops whatever Home.start and the starter activity queued, so the next
        // getNextStartedActivity returns only what the broadcast started.
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent("com.show.launcher2.ACTION_LOGO"));
        // Without this idle the queued receiver has not run and getNextStartedActivity would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).clearNextStartedActivities();
        // The "homekey" reason extra is what separates a home-key press from other
        // ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
        launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A network connection schedules the daily report and sends it; the silent-activation service reports once a day. */
    @Test
    public void networkAndAlarmsSendTheDailyReports() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        // Must be set before Home.start so every request the launcher builds goes to this server.
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        try {
            Launcher launcher = Home.start();
            // delivered as a device does, with the registering activity as the context
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
                // Receivers of other types registered for the same action are skipped, so only the
                // network handling runs.
                if (receiver instanceof NetworkReceiver) {
                    receiver.onReceive(launcher, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
            // The reports are sent off the main thread; Home.await polls until both preferences
            // change, and the assertions below then report which one did not.
            Home.await(() -> !LauncherPrefs.isDayActiveStale(launcher) && LauncherPrefs.isLauncherActived(launcher));
            assertFalse(LauncherPrefs.isDayActiveStale(launcher));
            assertTrue(LauncherPrefs.isLauncherActived(launcher));
            assertTrue(alarmActions(launcher).contains("com.show.launcher2.ACTION_DAY_STATISTICS"));

            // startCommand(0, 1) runs onStartCommand with the builder's empty intent, which is
            // expected to arm the silent-activation alarm checked next.
            LauncherActiveTask active = Robolectric.buildService(LauncherActiveTask.class).create().startCommand(0, 1).get();
            assertTrue(alarmActions(launcher).contains("com.show.launcher2.ACTION_SILENT_ACTIVE"));
            // Delivers the alarm's action directly, as the fired alarm would, with start id 2
            // after the first command's 1.
            active.onStartCommand(new Intent("com.show.launcher2.ACTION_SILENT_ACTIVE"), 0, 2);
            Home.await(() -> !LauncherPrefs.isSilentActiveStale(launcher));
            assertFalse(LauncherPrefs.isSilentActiveStale(launcher));
        } finally {
            // Cleared even when an assertion fails, so the property does not leak into later tests
            // in the same process.
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }
    }

    /** A downloaded APK is deleted once its package is installed; a finished quick-launch download stores its package. */
    @Test
    public void installAndDownloadBroadcastsAreHandled() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        try {
            // Robolectric's external storage directory; the download-complete broadcast below
            // names this folder by a path relative to it.
            File dir = new File(Environment.getExternalStorageDirectory(), "jalvaza_download");
            dir.mkdirs();
            File apk = new File(dir, "notes.apk");
            // Fetches a real APK from the server, so the code has a package name to read from the
            // file.
            try (InputStream in = new URL(server.baseUrl() + "/files/apk/com.example.notes-1.5.apk").openStream();
                    FileOutputStream out = new FileOutputStream(apk)) {
                in.transferTo(out);
            }
            // A second copy is needed because the first is expected to be deleted before the
            // download broadcast is sent.
            File copy = new File(dir, "copy.apk");
            Files.copy(apk.toPath(), copy.toPath());

            // The install request comes before the package-added broadcast; the assertion after it
            // expects the APK gone once that broadcast is handled.
            LauncherUtils.installApk(app, apk);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(apk.exists());

            // The path and name extras together point at copy.apk inside the download folder; the
            // preference key names the entry the package is expected to be stored under.
            app.sendBroadcast(new Intent("com.jalvaza.launcher2.ACTION_DOWNLOAD_COMPELTED_CHANGEABLE")
                    .putExtra("download_file_path", "/jalvaza_download/").putExtra("download_file_name", "copy.apk")
                    .putExtra("sharedpreference_key", "notes_key"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("com.example.notes",
                    app.getSharedPreferences("quick_launcher_pkg.pref", Context.MODE_PRIVATE).getString("notes_key", null));
        } finally {
            server.stop();
        }
    }

    /** The wallpaper service sets the wallpaper from the given file and then stops, and takes the null intent of a restart. */
    @Test
    public void wallpaperServiceSetsTheFile() throws Exception {
        // A null intent with START_FLAG_RETRY is what a service restarted by the system receives;
        // the test only needs this call not to throw.
        Robolectric.buildService(WallpaperChangeService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
        File file = new File(app.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG is enough for the service to decode; PNG is lossless, so the quality
            // argument has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperChangeService service = Robolectric.buildService(WallpaperChangeService.class,
                new Intent().putExtra("filePath", file.getPath())).create().startCommand(0, 1).get();
        // Advances the main looper's clock by two seconds, so work the service posted with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric's wallpaper shadow keeps the last bitmap set for the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(shadowOf(service).isStoppedBySelf()); // done, it does not stay running
    }

    /**
     * Collects the action of each alarm's PendingIntent, in the order the shadow lists them and
     * keeping duplicates; alarms without an operation (listener alarms) are skipped, so an empty
     * list means no PendingIntent alarm is scheduled.
     */
    private static List<String> alarmActions(Context context) {
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null) {
                actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        return actions;
    }
}
