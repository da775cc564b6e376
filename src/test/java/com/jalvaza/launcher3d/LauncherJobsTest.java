/*
 * Checks the crash path. After start, the default uncaught-exception handler is a CrashHandler,
 * and calling it directly must schedule an alarm whose pending intent targets Launcher, finish the
 * activity and kill the current process. All three results are read back through Robolectric
 * shadows.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /** An uncaught exception makes the crash handler schedule the launcher's restart and end the process. */
    @Test
    public void crashRestartsLauncher() {
        Launcher launcher = Home.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // The handler is called directly rather than by throwing, so the test thread lives on to
        // check the outcome.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        ShadowAlarmManager.ScheduledAlarm restart =
                shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The scheduled alarm's saved intent must name the Launcher class.
        assertEquals(Launcher.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
