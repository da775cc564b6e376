package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.allapps.AllAppsView;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

/**
 * All apps, T9 search, the safe box, the widgets, the edit shelf and the add-apps picker, from the home screen.
 * Swipes and GL taps go through the method the engine's tap calls (Workspace.scrollToPage, GLView.performClick): here no frame culls the
 * scene, so world bounds stay empty and a MotionEvent hits nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Home3Test {

    /** The first view under {@code root} whose user data passes {@code test}, or null. */
    static GLView find(GLView root, Predicate<Object> test) {
        if (test.test(root.getUserData())) {
            return root;
        }
        for (int i = 0; i < root.getCount(); i++) {
            GLView found = find(root.getItem(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static GLView app(GLView root, String title) {
        return find(root, d -> d instanceof AppInfo && title.equals(String.valueOf(((AppInfo) d).title)));
    }

    /** Runs {@code r} on the GL thread, as the engine runs touch handling, and waits for it. */
    static void onGl(Launcher launcher, Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        launcher.runOnGlThread(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        Home.settle(() -> done.getCount() == 0);
        Home.settle(() -> true);
    }

    static void tap(Launcher launcher, GLView view) {
        onGl(launcher, view::performClick);
    }

    /** Swiping left of the first page opens the A-Z list; a side-bar letter scrolls to its section; an app there launches; the preference opens it by itself. */
    @Test
    public void allAppsListOpensJumpsAndLaunches() {
        Home.install("com.example.zoo", "Zoo");
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        AllAppsView panel = ui.getAllAppsPanel();
        onGl(launcher, () -> launcher.getWorkspace().scrollToPage(-1, 500));
        assertTrue(Home.settle(panel::isVisible2));
        AlphabetAppList list = ui.getAlphabetList();
        GLView zoo = app(find(list, "Z"::equals), "Zoo");
        assertNotNull(zoo);
        float top = list.getRotationY(); // the scroll offset (a Y translation)
        onGl(launcher, () -> list.scrollToLetter("Z"));
        assertTrue(Home.settle(() -> list.getRotationY() > top));
        tap(launcher, zoo);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.zoo", started.getComponent().getPackageName());

        onGl(launcher, ui::closeAllApps);
        assertFalse(panel.isVisible2());
        launcher.getSharedPreferences("launcher.settings.prefs", 0).edit().putBoolean("auto_open_allapps", true).commit();
        onGl(launcher, () -> launcher.getWorkspace().scrollToPage(LauncherPrefs.getDefaultScreen(launcher), 0));
        Home.settle(() -> launcher.getWorkspace().getPage() == LauncherPrefs.getDefaultScreen(launcher));
        onGl(launcher, ui::updateScrollState);
        assertTrue(Home.settle(panel::isVisible2));
    }
}
