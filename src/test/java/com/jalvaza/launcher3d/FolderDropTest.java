/*
 * Drives drag and drop between desktop icons and folders through synthetic touches, then checks
 * three places: the in-memory FolderInfo items, the stored rows read by DragDropTest.row, and the
 * drag layer's folder state. Every test starts the launcher with Home.start. Then here() picks
 * distinct app icons on the current page and makeFolder() drags one onto another. Some tests go on
 * to drop more icons in, or to drag one out with dragOut(). The static helpers are package-visible
 * and also used by other test classes. Waits go through Home.await, and Home.pass lets time run
 * before checking that something did not happen.
 */
package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.DragDropTest.at;
import static com.jalvaza.launcher3d.DragDropTest.drag;
import static com.jalvaza.launcher3d.DragDropTest.move;
import static com.jalvaza.launcher3d.DragDropTest.moveAndRelease;
import static com.jalvaza.launcher3d.DragDropTest.press;
import static com.jalvaza.launcher3d.DragDropTest.row;
import static com.jalvaza.launcher3d.DragDropTest.still;
import static com.jalvaza.launcher3d.DragDropTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Drops into and out of desktop folders, as touches on the GL surface. */
@RunWith(RobolectricTestRunner.class)
public class FolderDropTest {

    /** Icons of three (or {@code apps}) apps on the current page, once bound (earlier tests in this JVM leave more pages, folders and
     * second shortcuts of an app behind); the launcher's own shortcut (no title) is left out, as an open folder leaves it out. */
    static List<GLView> here(Launcher launcher) {
        // Three matches the three apps Home.start installs.
        return here(launcher, 3);
    }

    /**
     * Rebuilt from scratch on each poll, because binding is asynchronous; a round that finds too
     * few views is thrown away and the next one starts over.
     */
    static List<GLView> here(Launcher launcher, int apps) {
        List<GLView> icons = new ArrayList<>();
        assertTrue(Home.await(() -> {
            icons.clear();
            // Only the workspace's current page is searched.
            for (GLView view : Home.pages(launcher).get(launcher.getWorkspace().getPage())) {
                Object data = view.getUserData();
                // Items that are not AppShortcutInfo get an empty title and are skipped.
                String title = data instanceof AppShortcutInfo ? String.valueOf(((AppShortcutInfo) data).title) : "";
                // Keeps the first view per title, so a second shortcut of the same app is not
                // counted twice.
                if (!title.isEmpty() && icons.stream().noneMatch(icon -> title.equals(((ItemInfo) icon.getUserData()).title))) {
                    icons.add(view);
                }
            }
            // At least apps, not exactly: more may come back, and callers use only the first ones
            // by index.
            return icons.size() >= apps;
        }));
        return icons;
    }

    /** The folder on the desktop that holds {@code item}. */
    static GLView folderOf(Launcher launcher, Object item) {
        // Searches every page and returns the first folder whose items contain item by equals;
        // returns null when none does, and callers rely on this null.
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof FolderInfo && ((FolderInfo) view.getUserData()).items.contains(item)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Drags one icon onto another; returns the folder made. */
    static GLView makeFolder(Launcher launcher, GLView from, GLView onto) {
        still(launcher, onto);
        drag(launcher, at(launcher, from), at(launcher, onto));
        // The folder appears asynchronously, so the helper waits for the folder that holds onto's
        // item.
        assertTrue(Home.await(() -> folderOf(launcher, onto.getUserData()) != null));
        still(launcher, folderOf(launcher, onto.getUserData()));
        // Looked up again rather than returning onto, because the folder shows as its own view,
        // not as the icon that was dropped on.
        return folderOf(launcher, onto.getUserData());
    }

    /** An app dropped into a folder on the desktop goes in, stored there; the folder stays closed. */
    @Test
    public void dropIntoFolderAddsItWithoutOpening() {
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher);
        GLView folder = makeFolder(launcher, icons.get(0), icons.get(1));
        ItemInfo third = (ItemInfo) icons.get(2).getUserData();
        // The third item is captured before the drag, so the check does not depend on its view
        // staying in place.
        drag(launcher, still(launcher, icons.get(2)), at(launcher, folder));
        FolderInfo info = (FolderInfo) folder.getUserData();
        // Both must hold: the folder's items contain it, and its stored row names the folder's
        // itemId as container.
        assertTrue(Home.await(() -> info.items.contains(third) && row(launcher, third).endsWith(" c" + info.itemId)));
        // 1.5 s pass first, so a folder that opened late would still fail the check.
        Home.pass(1500);
        assertFalse(launcher.getLauncherUi().getDragController().isFolderOpen());
    }

    /** Opens the folder with a tap and drags {@code item} out of it by its label (the title strip covers the icon's
     * middle here) over the screen's left edge: once it has left the open folder, the folder closes and the item is
     * dropped at {@code to}. */
    static void dragOut(Launcher launcher, GLView folder, Object item, float[] to) {
        tap(launcher, at(launcher, folder));
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        // Waiting until the opening has finished gives the item its final place in the folder
        // before its point is read.
        assertTrue(Home.await(() -> layer.isFolderOpen() && !layer.isFolderOpening()));
        float[] from = still(launcher, Home3Test.find(launcher.getLauncherUi().getFolderLayout(), item::equals).getItem(1));
        long down = press(launcher, from);
        // x = 2 at the same height: the pointer moves to the screen's left edge while still down.
        float[] off = {2, from[1]};
        move(launcher, down, from, off);
        // The release waits until the folder has closed, so the drop lands on the desktop below it
        // and not in the folder.
        assertTrue(Home.await(() -> !layer.isFolderOpen()));
        moveAndRelease(launcher, down, off, to);
    }

    /** An app dragged out of an open folder of two onto the desktop: the folder is dissolved and closes, its other app
     * is back on the desktop, where a tap launches it. */
    @Test
    public void dragOutOfFolderOfTwoDissolvesIt() {
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher);
        ItemInfo first = (ItemInfo) icons.get(0).getUserData();
        ItemInfo second = (ItemInfo) icons.get(1).getUserData();
        // Taken before the folder is made: first's own cell, which becomes free once first has
        // gone into the folder.
        float[] free = at(launcher, icons.get(0));
        GLView folder = makeFolder(launcher, icons.get(0), icons.get(1));
        dragOut(launcher, folder, second, free);
        // The folder is gone, and both apps are again shown by desktop views.
        assertTrue(Home.await(() -> folderOf(launcher, first) == null && shown(launcher, first) && shown(launcher, second)));
        // Container -100, the value the desktop rows inserted in FeedsTest carry.
        assertTrue(Home.await(() -> row(launcher, first).endsWith(" c-100")));
        assertFalse(launcher.getLauncherUi().getDragController().isFolderOpen());
        tap(launcher, DragDropTest.icon(launcher, String.valueOf(first.title)));
        assertEquals(((AppShortcutInfo) first).intent.getComponent(), DockTest.started(launcher).getComponent());
    }

    /** An app dragged out of an open folder of three onto another folder goes into that one, which the workspace opens;
     * the first folder holds one app less; nothing throws on the GL threads (the crash handler would restart the
     * launcher). */
    @Test
    public void dragOutOfFolderOntoAnotherFolder() {
        // Two more apps make five distinct icons for the two folders.
        Home.install("com.example.notes", "Notes");
        Home.install("com.example.clock", "Clock");
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher, 5);
        GLView from = makeFolder(launcher, icons.get(0), icons.get(1));
        drag(launcher, still(launcher, icons.get(2)), at(launcher, from));
        FolderInfo source = (FolderInfo) from.getUserData();
        // The source must hold three before the drag, so that after the drag it still holds two
        // and is not dissolved.
        assertTrue(Home.await(() -> source.items.size() == 3));
        GLView onto = makeFolder(launcher, icons.get(3), icons.get(4));
        FolderInfo target = (FolderInfo) onto.getUserData();
        ItemInfo moved = (ItemInfo) icons.get(2).getUserData();
        // still() on the target folder gives the point to drop at.
        dragOut(launcher, from, moved, still(launcher, onto));
        assertTrue(Home.await(() -> target.items.contains(moved) && row(launcher, moved).endsWith(" c" + target.itemId)));
        // Checked right after the await, with no wait of its own: the removal from the source must
        // already be done.
        assertEquals(2, source.items.size());
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        // The opened folder must be the target, found through the view the folder layer opened
        // from.
        assertTrue(Home.await(() -> layer.isFolderOpen() && layer.getFolderLayer().onStart() != null
                && layer.getFolderLayer().onStart().getUserData() == target));
        // The source's page in the folder layout; only AppShortcutInfo children are counted, and
        // its other views are skipped.
        GLView page = launcher.getLauncherUi().getFolderLayout().findItemByTag(source);
        int apps = 0;
        for (int i = 0; i < page.getCount(); i++) {
            apps += page.getItem(i).getUserData() instanceof AppShortcutInfo ? 1 : 0;
        }
        assertEquals(2, apps);
        Home.pass(1000);
        // After a second of running, no last crash time may have been recorded, so nothing threw
        // on the GL threads.
        assertEquals(0, LauncherPrefs.getLauncherLastCrashTime(launcher));
    }

    /** An app dragged out of an open folder of two onto another folder: the folder it left is dissolved once, its other
     * app shown by one icon. */
    @Test
    public void dragOutOfFolderOfTwoOntoAnotherFolder() {
        Home.install("com.example.notes", "Notes");
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher, 4);
        ItemInfo left = (ItemInfo) icons.get(0).getUserData();
        GLView from = makeFolder(launcher, icons.get(0), icons.get(1));
        GLView onto = makeFolder(launcher, icons.get(2), icons.get(3));
        // icons[1]'s item leaves the first folder, which keeps only left, the two-item case.
        dragOut(launcher, from, icons.get(1).getUserData(), still(launcher, onto));
        assertTrue(Home.await(() -> folderOf(launcher, left) == null && shown(launcher, left)));
        Home.pass(1500);
        // Counted after 1.5 s: exactly one view, so dissolving the folder a second time would show
        // up as a duplicate.
        assertEquals(1, Home.pages(launcher).stream().flatMap(List::stream).filter(view -> view.getUserData() == left).count());
    }

    /** An app dragged out of an open folder of two onto a desktop app makes a new folder of the two; the folder it left
     * is dissolved, its other app shown by one icon. */
    @Test
    public void dragOutOfFolderOfTwoOntoAnApp() {
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher);
        ItemInfo left = (ItemInfo) icons.get(0).getUserData();
        Object moved = icons.get(1).getUserData();
        GLView from = makeFolder(launcher, icons.get(0), icons.get(1));
        dragOut(launcher, from, moved, still(launcher, icons.get(2)));
        // moved ends up in a folder made with icons[2], while left is in none and is shown on the
        // desktop.
        assertTrue(Home.await(() -> folderOf(launcher, moved) != null && folderOf(launcher, left) == null && shown(launcher, left)));
        Home.pass(1500);
        assertEquals(1, Home.pages(launcher).stream().flatMap(List::stream).filter(view -> view.getUserData() == left).count());
    }

    /** Edit mode as a user reaches it: a long press on an empty spot starts it, and taps check two icons, launching
     * nothing; dragged together onto a folder, both go into it, stored with the folder as container. Back leaves edit
     * mode, and a tap launches an app again. */
    @Test
    public void checkedIconsDroppedOntoFolderGoIn() {
        Home.install("com.example.notes", "Notes");
        Home.install("com.example.clock", "Clock");
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher, 5);
        GLView folder = makeFolder(launcher, icons.get(0), icons.get(1));
        // Items 2 and 3 are checked; item 4 stays out so that it can be launched at the end.
        List<GLView> checked = icons.subList(2, 4);
        float[] spot = SettingsTest.emptySpot(launcher);
        long down = SystemClock.uptimeMillis();
        // The touch is held down until edit mode starts; the looper's clock follows real time, so
        // the long press is recognised.
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_DOWN, spot);
        assertTrue("edit mode", Home.await(() -> launcher.getWorkspace().isEditing()));
        // Released with the same down time, as one gesture; the spot is empty, so no icon is hit.
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_UP, spot);
        for (GLView icon : checked) {
            tap(launcher, icon);
        }
        assertTrue(Home.await(() -> checked.stream().allMatch(icon -> ((AppIcon) icon).getStatus() == IconStatus.STATUS_CHECKED)));
        Home.pass(500);
        // In edit mode the taps check the icons; a started activity here would fail.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Dragging one checked icon carries both of them onto the folder.
        drag(launcher, still(launcher, checked.get(0)), at(launcher, folder));
        FolderInfo info = (FolderInfo) folder.getUserData();
        for (GLView icon : checked) {
            ItemInfo item = (ItemInfo) icon.getUserData();
            assertTrue(Home.await(() -> info.items.contains(item) && row(launcher, item).endsWith(" c" + info.itemId)));
        }
        launcher.onBackPressed();
        // Back must leave edit mode at once, with no wait.
        assertFalse(launcher.getWorkspace().isEditing());
        tap(launcher, icons.get(4));
        assertEquals(((AppShortcutInfo) icons.get(4).getUserData()).intent.getComponent(), DockTest.started(launcher).getComponent());
    }

    /**
     * Matches by identity, so an equal but distinct item is not counted as shown.
     */
    static boolean shown(Launcher launcher, Object item) {
        return Home.pages(launcher).stream().flatMap(List::stream).anyMatch(view -> view.getUserData() == item);
    }
}
