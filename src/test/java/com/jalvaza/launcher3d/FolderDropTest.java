package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.DragDropTest.at;
import static com.jalvaza.launcher3d.DragDropTest.drag;
import static com.jalvaza.launcher3d.DragDropTest.row;
import static com.jalvaza.launcher3d.DragDropTest.still;
import static com.jalvaza.launcher3d.DragDropTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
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

    /** Icons of three apps on the current page, once bound (earlier tests in this JVM leave more pages, folders and
     * second shortcuts of an app behind); the launcher's own shortcut (no title) is left out, as an open folder leaves it out. */
    static List<GLView> here(Launcher launcher) {
        List<GLView> icons = new ArrayList<>();
        assertTrue(Home.await(() -> {
            icons.clear();
            for (GLView view : Home.pages(launcher).get(launcher.getWorkspace().getPage())) {
                Object data = view.getUserData();
                String title = data instanceof AppShortcutInfo ? String.valueOf(((AppShortcutInfo) data).title) : "";
                if (!title.isEmpty() && icons.stream().noneMatch(icon -> title.equals(((ItemInfo) icon.getUserData()).title))) {
                    icons.add(view);
                }
            }
            return icons.size() >= 3;
        }));
        return icons;
    }

    /** The folder on the desktop that holds {@code item}. */
    static GLView folderOf(Launcher launcher, Object item) {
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
        assertTrue(Home.await(() -> folderOf(launcher, onto.getUserData()) != null));
        still(launcher, folderOf(launcher, onto.getUserData()));
        return folderOf(launcher, onto.getUserData());
    }

    /** An app dropped into a folder goes in and the folder opens by itself, on its page. */
    @Test
    public void dropIntoFolderOpensIt() {
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher);
        GLView folder = makeFolder(launcher, icons.get(0), icons.get(1));
        GLView third = icons.get(2);
        still(launcher, third);
        drag(launcher, at(launcher, third), at(launcher, folder));
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        assertTrue(Home.await(() -> layer.isFolderOpen() && !layer.isFolderOpening()));
        FolderInfo info = (FolderInfo) folder.getUserData();
        assertTrue(info.items.contains(third.getUserData()));
        assertEquals(info.screen, launcher.getWorkspace().getPage());
    }

    /** An app dragged out of an open folder of two onto the desktop: the folder is dissolved, its other app back on the desktop. */
    @Test
    public void dragOutOfFolderOfTwoDissolvesIt() {
        Launcher launcher = Home.start();
        List<GLView> icons = here(launcher);
        ItemInfo first = (ItemInfo) icons.get(0).getUserData();
        ItemInfo second = (ItemInfo) icons.get(1).getUserData();
        float[] free = at(launcher, icons.get(0));
        GLView folder = makeFolder(launcher, icons.get(0), icons.get(1));
        tap(launcher, at(launcher, folder));
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        assertTrue(Home.await(() -> layer.isFolderOpen() && !layer.isFolderOpening()));
        GLView open = launcher.getLauncherUi().getFolderLayout().findItemByTag(folder.getUserData());
        GLView out = null;
        for (int i = 0; i < open.getCount(); i++) {
            out = open.getItem(i).getUserData() == second ? open.getItem(i) : out;
        }
        GLView label = out.getItem(1); // the title strip covers the icon's middle here
        still(launcher, label);
        drag(launcher, at(launcher, label), free);
        assertTrue(Home.await(() -> folderOf(launcher, first) == null && shown(launcher, first) && shown(launcher, second)));
        assertTrue(Home.await(() -> row(launcher, first).endsWith(" c-100")));
    }

    static boolean shown(Launcher launcher, Object item) {
        return Home.pages(launcher).stream().flatMap(List::stream).anyMatch(view -> view.getUserData() == item);
    }
}
