/*
 * Replaces the process-wide uncaught exception handler. Each crash is printed and logged to file,
 * and then the launcher is restarted, unless the previous crash came within a minute, in which
 * case the saved earlier handler takes over. install must run first, so that the earlier handler
 * and the context are saved.
 */
package com.jalvaza.launcher3d;

import android.content.Context;

import com.jalvaza.launcher3d.util.FileLogger;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
    private UncaughtExceptionHandler defaultHandler;
    private Context context;

    public void install(Context context) {
        this.context = context;
        // Saved before it is replaced, so a repeated crash can be passed on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        FileLogger.logThrowable(ex);
        if (context != null) {
            long lastTime = LauncherPrefs.getLauncherLastCrashTime(context);
            long currentTime = System.currentTimeMillis();
            // Stored before the check, so the next crash compares against this one. The first
            // crash reads 0 and restarts; a second crash 40 s later is within 60000 ms and goes to
            // the default handler; one 90 s later restarts again.
            LauncherPrefs.setLauncherLastCrashTime(context, currentTime);

            // 一分钟内再次崩溃则交给系统默认处理，否则重启桌面
            if (lastTime != 0 && (currentTime - lastTime) <= 60 * 1000) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                Launcher.getInstance().restartLauncher();
            }
        } else {
            // Without a context the last crash time cannot be read, so every crash restarts.
            Launcher.getInstance().restartLauncher();
        }
    }
}
