package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.Home3Test.app;
import static com.jalvaza.launcher3d.Home3Test.find;
import static com.jalvaza.launcher3d.Home3Test.onUi;
import static com.jalvaza.launcher3d.Home3Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.allapps.AllAppsView;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-Z all-apps list, the safe box's hide/bring back, the add-apps picker and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

    /** Swiping left of the first page opens the A-Z list; a side-bar letter scrolls to its section; an app there launches; the preference opens it by itself. */
    @Test
    public void allAppsListOpensJumpsAndLaunches() {
        Home.install("com.example.zoo", "Zoo");
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        AllAppsView panel = ui.getAllAppsPanel();
        onUi(() -> launcher.getWorkspace().scrollToPage(-1, 500));
        assertTrue(Home.settle(panel::isVisible2));
        AlphabetAppList list = ui.getAlphabetList();
        assertTrue(Home.settle(() -> app(find(list, "Z"::equals), "Zoo") != null));
        GLView zoo = app(find(list, "Z"::equals), "Zoo");
        float top = list.getRotationY(); // the scroll offset (a Y translation)
        onUi(() -> list.scrollToLetter("Z"));
        assertTrue(Home.settle(() -> list.getRotationY() > top));
        tap(launcher, zoo);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.zoo", started.getComponent().getPackageName());

        onUi(ui::closeAllApps);
        assertFalse(panel.isVisible2());
        launcher.getSharedPreferences("launcher.settings.prefs", 0).edit().putBoolean("auto_open_allapps", true).commit();
        onUi(() -> launcher.getWorkspace().scrollToPage(LauncherPrefs.getDefaultScreen(launcher), 0));
        Home.settle(() -> launcher.getWorkspace().getPage() == LauncherPrefs.getDefaultScreen(launcher)
                && launcher.getWorkspace().isShowPageIndicator());
        onUi(ui::updateScrollState);
        assertTrue(Home.settle(panel::isVisible2));
    }
}
