package com.jalvaza.launcher3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.service.LauncherService;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.ui.GLSurfaceView;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the Launcher under Robolectric as a device does: a few apps installed, the surface callbacks, the looper. */
public final class Home {
    static final String[][] APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.music", "Music"}};

    private Home() {
    }

    public static ComponentName install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    public static Launcher start() {
        for (String[] app : APPS) {
            install(app[0], app[1]);
        }
        bindable(LauncherService.class);
        bindable(DownloadService.class);
        if (Launcher.getInstance() != null) {
            Launcher.getInstance().getSurfaceView().onPause(); // an earlier test's home screen stops drawing
        }
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        GLSurfaceView surface = launcher.getSurfaceView();
        SurfaceHolder holder = surface.getHolder();
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, PixelFormat.RGBA_8888, Launcher.getScreenWidth(), Launcher.getScreenHeight());
        await(() -> titles(launcher).size() >= APPS.length);
        return launcher;
    }

    /** The host's part of bindService: it creates the service and hands its binder to the connection. */
    public static <T extends Service> T bindable(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        T service = Robolectric.buildService(type, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(intent));
        return service;
    }

    /** Around a test or a test class: the local API server runs and the app's hosts point at it. */
    public static class Served extends ExternalResource {
        private LocalApiServer server;

        @Override
        protected void before() throws Exception {
            server = LocalApiServer.start();
            System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        }

        @Override
        protected void after() {
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    /**
     * The one wait of the tests: runs the main looper, its clock following real time (delayed posts run), until
     * {@code done} holds, for at most a minute (the loader, GL and render threads are real; a loaded machine is slow).
     */
    public static boolean await(BooleanSupplier done) {
        return run(done, 60000);
    }

    /** Lets {@code ms} of real time pass, the main looper running as in await: for what must not happen meanwhile. */
    public static void pass(long ms) {
        run(() -> false, ms);
    }

    private static boolean run(BooleanSupplier done, long ms) {
        long start = System.currentTimeMillis();
        for (long last = start, now; ; last = now) {
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            if (done.getAsBoolean()) {
                return true;
            }
            if (now - start > ms) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The item views on each page of the workspace. */
    public static List<List<GLView>> pages(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace();
        List<List<GLView>> pages = new ArrayList<>();
        for (int i = 0; i < workspace.getCount(); i++) {
            GLView items = ((ScreenLayout) workspace.getItem(i)).getChildren();
            List<GLView> page = new ArrayList<>();
            for (int j = 0; j < items.getCount(); j++) {
                if (items.getItem(j) != null) { // a slot that a removal is emptying right now
                    page.add(items.getItem(j));
                }
            }
            pages.add(page);
        }
        return pages;
    }

    /** The titles of the items on all pages. */
    static List<String> titles(Launcher launcher) {
        List<String> titles = new ArrayList<>();
        for (List<GLView> page : pages(launcher)) {
            for (GLView view : page) {
                Object data = view.getUserData();
                if (data instanceof ItemInfo) {
                    titles.add(String.valueOf(((ItemInfo) data).title));
                }
            }
        }
        return titles;
    }
}
