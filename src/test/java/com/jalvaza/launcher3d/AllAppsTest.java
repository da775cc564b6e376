package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.Home3Test.app;
import static com.jalvaza.launcher3d.Home3Test.find;
import static com.jalvaza.launcher3d.Home3Test.onUi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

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
        assertTrue(Home.await(panel::isVisible2));
        AlphabetAppList list = ui.getAlphabetList();
        assertTrue(Home.await(() -> app(find(list, "Z"::equals), "Zoo") != null));
        GLView zoo = app(find(list, "Z"::equals), "Zoo");
        float top = list.getTranslateY(); // the scroll offset (a Y translation)
        DragDropTest.tap(launcher, find(panel.getItem(1), "Z"::equals)); // the side bar's Z
        assertTrue(Home.await(() -> list.getTranslateY() > top));
        DragDropTest.tap(launcher, zoo);
        assertTrue(Home.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.zoo", started.getComponent().getPackageName());

        onUi(ui::closeAllApps);
        assertFalse(panel.isVisible2());
        launcher.getSharedPreferences("launcher.settings.prefs", 0).edit().putBoolean("auto_open_allapps", true).commit();
        // back at rest on the home page, which shows its page indicator again
        assertTrue(Home.await(() -> launcher.getWorkspace().getPage() == LauncherPrefs.getDefaultScreen(launcher)
                && launcher.getWorkspace().isShowPageIndicator()));
        onUi(ui::updateScrollState);
        assertTrue(Home.await(panel::isVisible2));
    }

    static GLView titled(GLView root, String title) {
        return find(root, d -> d instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) d).title)));
    }

    /** Dragging an icon onto the delete zone's hide button puts it in the safe box; unticked in the box's picker, it is back in the list. */
    @Test
    public void hideInSafeBoxAndBringBack() {
        Home.install("com.example.safe", "Safe"); // its own app: the provider outlives a test in this JVM
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        assertTrue(Home.await(() -> DragDropTest.icon(launcher, "Safe") != null)); // bound after the first three
        GLView safe = DragDropTest.icon(launcher, "Safe");
        ItemInfo info = (ItemInfo) safe.getUserData();
        Home.await(() -> DragDropTest.row(launcher, info) != null);
        DragDropTest.still(launcher, safe);
        float[] from = DragDropTest.at(launcher, safe);
        long down = DragDropTest.press(launcher, from);
        GLView hide = ui.getTopBar().getItem(2); // background, uninstall, hide, ...
        DragDropTest.moveAndRelease(launcher, down, from, DragDropTest.still(launcher, hide)); // the zone slides in
        HiddenAppsLayout box = ui.getPrivateSpaceView();
        Folder hidden = box.getFolder();
        assertTrue(Home.await(() -> titled(hidden, "Safe") != null));
        assertTrue(Home.await(() -> DragDropTest.row(launcher, info).endsWith(" c-103")));
        assertNull(DragDropTest.icon(launcher, "Safe"));
        assertNull(titled(ui.getAlphabetList(), "Safe"));

        onUi(ui::openSafeBox);
        assertTrue(Home.await(box::isVisible2));
        DragDropTest.tap(launcher, box.getDock().getItem(1)); // lock, add, back
        pick(launcher, "Safe"); // unticked
        assertTrue(Home.await(() -> titled(ui.getAlphabetList(), "Safe") != null));
        assertNull(titled(hidden, "Safe"));
        assertNull(DragDropTest.row(launcher, info));

        DragDropTest.tap(launcher, box.getDock().getItem(1)); // picked again in the box's picker, it is hidden again
        pick(launcher, "Safe");
        assertTrue(Home.await(() -> titled(hidden, "Safe") != null));
        assertNull(titled(ui.getAlphabetList(), "Safe"));
        ItemInfo again = (ItemInfo) titled(hidden, "Safe").getUserData();
        assertTrue(Home.await(() -> String.valueOf(DragDropTest.row(launcher, again)).endsWith(" c-103")));
        Launcher restarted = Home.start(); // the next start's box holds it too
        assertTrue(Home.await(() -> titled(restarted.getLauncherUi().getPrivateSpaceView().getFolder(), "Safe") != null));
    }

    static void pick(Launcher launcher, String title) {
        AddAppDialog picker = launcher.getLauncherUi().getAddAppDialog();
        assertTrue(Home.await(() -> titled(picker, title) != null));
        DragDropTest.tap(launcher, titled(picker, title));
        DragDropTest.tap(launcher, picker.findViewByTag(1)); // OK
    }

    /** A folder's add icon offers the desktop's other apps; the one picked moves from the desktop into the folder. */
    @Test
    public void pickerAddsAppToFolder() {
        Home.install("com.example.notes", "Notes"); // its own app: the desktop rows of the tests before in this JVM stay
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        FolderInfo info = (FolderInfo) DragDropTest.openMailAndMaps(launcher).getUserData();
        assertTrue(Home.await(() -> find(ui.getFolderLayout(), "addIcon"::equals) != null));
        DragDropTest.tap(launcher, find(find(ui.getFolderLayout(), info::equals), "addIcon"::equals));
        pick(launcher, "Notes");
        assertTrue(Home.await(() -> info.items.size() == 3));
        ItemInfo notes = info.items.get(2);
        assertEquals("Notes", String.valueOf(notes.title));
        assertTrue(Home.await(() -> String.valueOf(DragDropTest.row(launcher, notes)).endsWith(" c" + info.itemId)));
        assertNull(DragDropTest.icon(launcher, "Notes"));
    }

    static List<View> guidePages(Launcher launcher) {
        List<View> pages = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(launcher.getWindowManager())).getViews()) {
            if (view instanceof ImageView) {
                pages.add(view);
            }
        }
        return pages;
    }

    /** The first start shows the guide's first page once; a tap ends it, and the next start shows none. */
    @Test
    public void firstRunGuideShowsOnce() {
        Launcher launcher = Home.start();
        assertTrue(Home.await(() -> !guidePages(launcher).isEmpty()));
        Home.pass(500);
        assertEquals(1, guidePages(launcher).size());
        guidePages(launcher).get(0).performClick();
        assertTrue(guidePages(launcher).isEmpty());
        Launcher again = Home.start();
        Home.pass(1000);
        assertTrue(guidePages(again).isEmpty());
    }
}
