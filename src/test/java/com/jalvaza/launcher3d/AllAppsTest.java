package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.Home3Test.app;
import static com.jalvaza.launcher3d.Home3Test.find;
import static com.jalvaza.launcher3d.Home3Test.onUi;
import static com.jalvaza.launcher3d.Home3Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.AddAppDialog;
import com.jalvaza.launcher3d.view.allapps.Folder;
import com.jalvaza.launcher3d.view.allapps.HiddenAppsLayout;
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

    static GLView titled(GLView root, String title) {
        return find(root, d -> d instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) d).title)));
    }

    /** Dragging an icon onto the delete zone's hide button puts it in the safe box; unticked in the box's picker, it is back in the list. */
    @Test
    public void hideInSafeBoxAndBringBack() {
        Home.install("com.example.zoo", "Zoo");
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        GLView zoo = DragDropTest.icon(launcher, "Zoo");
        ItemInfo info = (ItemInfo) zoo.getUserData();
        Home.settle(() -> DragDropTest.row(launcher, info) != null);
        DragDropTest.steady(zoo);
        float[] from = DragDropTest.at(launcher, zoo);
        long down = DragDropTest.press(launcher, from);
        GLView hide = ui.getTopBar().getItem(2); // background, uninstall, hide, ...
        assertTrue(Home.settle(hide::isVisible2));
        DragDropTest.steady(hide);
        DragDropTest.moveAndRelease(launcher, down, from, DragDropTest.at(launcher, hide));
        HiddenAppsLayout box = ui.getPrivateSpaceView();
        Folder hidden = box.getFolder();
        assertTrue(Home.settle(() -> titled(hidden, "Zoo") != null));
        assertTrue(Home.settle(() -> DragDropTest.row(launcher, info).endsWith(" c-103")));
        assertNull(DragDropTest.icon(launcher, "Zoo"));
        assertNull(titled(ui.getAlphabetList(), "Zoo"));

        onUi(ui::openSafeBox);
        assertTrue(Home.settle(box::isVisible2));
        tap(launcher, box.getDock().getItem(1)); // lock, add, back
        AddAppDialog picker = ui.getAddAppDialog();
        assertTrue(Home.settle(() -> titled(picker, "Zoo") != null));
        tap(launcher, titled(picker, "Zoo"));
        tap(launcher, Home3Test.tagged(picker, 1)); // OK
        assertTrue(Home.settle(() -> titled(ui.getAlphabetList(), "Zoo") != null));
        assertNull(titled(hidden, "Zoo"));
        assertNull(DragDropTest.row(launcher, info));
    }
}
