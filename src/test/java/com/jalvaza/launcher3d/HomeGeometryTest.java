/*
 * Checks the home screen's geometry on the emulated screen. The dock test drags an icon between a
 * page and the dock's front face and follows the icon's stored row. The layout test projects page
 * corner cells, the dock plate, and every dock slot and label into screen space, and requires each
 * point to lie inside the screen. Method order matters because rows stored by one test stay in the
 * provider for the rest of the JVM.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.dock.DockCube;
import com.jalvaza.launcher3d.view.dock.DockFloor;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.BoundingBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen on the 320x470 screen: where its parts are drawn, and the dock as a drop target. */
@RunWith(RobolectricTestRunner.class)
// The dock test runs first: it starts with the dock's faces empty, as a first start has them (the rows the other test
// stores stay in this JVM's provider).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeGeometryTest {

    /** At start the dock's faces are empty; a home-screen icon dragged onto the dock lands on its front face as a dock
     * row, launches from there, and dragged back to a page it is a desktop row again. */
    @Test
    public void dockTakesDraggedIconLaunchesItAndGivesItBack() {
        Launcher launcher = Home.start();
        DockCube cube = launcher.getLauncherUi().getDockSpace().getScreens();
        // Every face must start empty; otherwise the later count of 1 on face 0 would not show
        // that the drop put the icon there.
        for (int i = 0; i < cube.getCount(); i++) {
            assertEquals(0, cube.getItem(i).getCount());
        }
        GLView mail = DragDropTest.icon(launcher, "Mail");
        ItemInfo info = (ItemInfo) mail.getUserData();
        // The row is read from the provider, so the test awaits Mail's row before dragging.
        Home.await(() -> DragDropTest.row(launcher, info) != null);
        // Waiting for the icon to stand still makes the drag start at the point where the icon is
        // drawn.
        DragDropTest.still(launcher, mail);
        DragDropTest.drag(launcher, DragDropTest.at(launcher, mail.getItem(0)), DockTest.center(launcher, cube.getItem(0)));
        // After the drop the row ends in c-101, the container the other test stores dock rows
        // under (-101), and face 0 holds exactly one icon.
        assertTrue(Home.await(() -> DragDropTest.row(launcher, info).endsWith(" c-101") && cube.getItem(0).getCount() == 1));
        GLView docked = cube.getItem(0).getItem(0);
        // The docked view must launch the same component the page icon did.
        DragDropTest.tap(launcher, docked.getItem(0));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), DockTest.started(launcher).getComponent());
        DragDropTest.drag(launcher, DockTest.center(launcher, docked.getItem(0)), DragDropTest.cell(launcher, 1, 2));
        // Expected row: the current page, cell 1,2, and container c-100, the one the page rows are
        // stored under (-100 in other tests' store calls).
        String row = launcher.getWorkspace().getPage() + "/1,2 c-100";
        // The actual row is passed as the failure message, so a mismatch shows what was stored.
        assertTrue(DragDropTest.row(launcher, info), Home.await(() -> row.equals(DragDropTest.row(launcher, info))));
        assertEquals(0, cube.getItem(0).getCount());
    }

    /** The home screen lies on the screen: a page's corner cells, the dock plate and each slot of a full dock face, its
     * label included. */
    @Test
    public void pageCornersDockPlateAndSlotsLieOnTheScreen() {
        for (int i = 0; i < 6; i++) {
            // Six dock rows with container -101, face 0 and slots 0 to 5 fill the front face
            // before the launcher starts.
            DockTest.store("D" + i, Home.install("com.example.d" + i, "D" + i), -101, 0, i);
        }
        Launcher launcher = Home.start();
        DockSpace dock = launcher.getLauncherUi().getDockSpace();
        GLView face = dock.getScreens().getItem(0);
        assertTrue(Home.await(() -> face.getCount() >= 6 && DragDropTest.icon(launcher, "Mail") != null));
        DragDropTest.still(launcher, DragDropTest.icon(launcher, "Mail")); // the page is laid out
        List<float[]> points = new ArrayList<>();
        // The page grid's four corner cells: columns 0 and 3, rows 0 and 4.
        for (int[] cell : new int[][] {{0, 0}, {3, 0}, {0, 4}, {3, 4}}) {
            points.add(DragDropTest.cell(launcher, cell[0], cell[1]));
        }
        GLView plate = dock.getItem(0);
        assertTrue(plate instanceof DockFloor);
        points.add(DockTest.center(launcher, plate));
        for (int i = 0; i < face.getCount(); i++) {
            points.add(DockTest.center(launcher, face.getItem(i)));
            // Both corners of the label's box are projected because a label can reach past its
            // icon's center point.
            BoundingBox label = ((AppIcon) face.getItem(i)).getLabelLayer().getBounds(); // its corners, labels included
            float[] lower = new float[3], upper = new float[3];
            label.getLower(lower);
            label.getUpper(upper);
            points.add(DragDropTest.project(launcher, lower[0], lower[1], lower[2]));
            points.add(DragDropTest.project(launcher, upper[0], upper[1], upper[2]));
        }
        for (float[] p : points) {
            // Each point, in pixels, must fall in 0..width and 0..height inclusive; the failing
            // point is printed.
            assertTrue(Arrays.toString(p), p[0] >= 0 && p[0] <= Launcher.getScreenWidth() && p[1] >= 0
                    && p[1] <= Launcher.getScreenHeight());
        }
    }
}
