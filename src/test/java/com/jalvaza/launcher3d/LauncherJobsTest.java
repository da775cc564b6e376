package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jalvaza.launcher3d.stub.server.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /** The apps are classified by the server's categories; each category with two or more apps gets a desktop folder. */
    @Test
    public void classifiesAppsIntoFolders() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        try {
            Home.install("com.example.video", "Video");
            Home.install("com.example.weather", "Weather");
            Launcher launcher = Home.start();
            LauncherModel.classifyApps(launcher);
            Home.await(() -> LauncherPrefs.isAppsClassified(launcher) && folders(launcher).size() == 2);
            assertTrue(LauncherPrefs.isAppsClassified(launcher));
            assertEquals(List.of("影音娱乐", "生活服务"), folders(launcher));
            assertEquals(Integer.valueOf(7), LauncherModel.packageIds.get("com.example.music"));
        } finally {
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }
    }

    /** An uncaught exception makes the crash handler schedule the launcher's restart and end the process. */
    @Test
    public void crashRestartsLauncher() {
        Launcher launcher = Home.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        ShadowAlarmManager.ScheduledAlarm restart =
                shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(Launcher.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static List<String> folders(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        Cursor c = launcher.getContentResolver().query(Uri.parse("content://com.show.launcher2.settings/favorites"),
                new String[] {"title"}, "itemType = ?", new String[] {"2"}, "title");
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles;
    }
}
