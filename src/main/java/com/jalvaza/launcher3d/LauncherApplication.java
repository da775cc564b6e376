/*
 * Sets up process-wide state when the application starts, and hands it out through static getters
 * and instance getters. Every static field is filled in onCreate, so the getters return null, 0 or
 * false if they are called before it runs. The model is registered as a broadcast receiver with
 * two filters, one for package events and one for events that carry no data. onTerminate removes
 * both registrations. The id generator is built lazily on first request.
 */
package com.jalvaza.launcher3d;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.jalvaza.launcher3d.changeicon.log.ImageLoader;

/**
 * Process-wide state: the icon cache (AppLauncher), the model and the toast handler.
 */
public class LauncherApplication extends Application {
    /**
     * Holds the application object itself once onCreate has run; getContext returns the same
     * value.
     */
    public static Context context;
    private static LauncherApplication instance;
    private static Handler toastHandler;
    /**
     * Read once at startup, so later display changes are not reflected here.
     */
    private static int densityDpi;
    private static boolean lowMemory;

    public AppLauncher appLauncher;
    private LauncherModel model;
    private LauncherProvider.IdGenerator idGenerator;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The statics are assigned before AppLauncher and LauncherModel are constructed, so
        // anything those constructors call can already reach them.
        context = this;
        toastHandler = new ToastHandler();
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Devices with a small heap get 16-bit bitmaps (TextureUtils).
        lowMemory = am != null && am.getMemoryClass() <= 32;
        ToastManager.init(this);
        ImageLoader.init(this);

        appLauncher = new AppLauncher(this);
        model = new LauncherModel(this, appLauncher);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data uri, and a filter with a data scheme matches
        // only intents that have that scheme.
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        // A fresh filter with no scheme is needed because these broadcasts carry no data and would
        // not match the first filter.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(model, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // One unregisterReceiver call drops every filter registered for this receiver.
        unregisterReceiver(model);
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The ToastHandler (messages 2000 and 100012) on the main looper. */
    public static Handler getHandler() {
        return toastHandler;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static boolean isLowMemory() {
        return lowMemory;
    }

    public LauncherModel getModel() {
        return model;
    }

    /** Ids for new favorites and appinfo rows, continuing from the largest stored ones. */
    public synchronized LauncherProvider.IdGenerator getIdGenerator() {
        if (idGenerator == null) {
            idGenerator = new LauncherProvider.IdGenerator(this);
        }
        return idGenerator;
    }
}
