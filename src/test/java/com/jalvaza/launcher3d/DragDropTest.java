/*
 * Drives the home screen only through synthetic touches on the GL surface, and checks the results
 * both on screen and in the favorites content provider. A view's screen point comes from
 * projecting the centre of its world-space bounding box through the render engine's camera, and
 * still waits until that point stops changing before any touch aims at it. press, move, release,
 * swipe and tap build MotionEvents that share one down time, and most of them advance the main
 * looper 16 ms per event. Each test starts its own Launcher, and row and storedTitle read stored
 * columns by item id to confirm that moves, folders, hides and renames were persisted.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.PagedView;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.opengles2.CameraState;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Vector3f;
import com.show.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


/** Long press, drag and drop on the home screen, as touches on the GL surface. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {

    /** The screen pixel of a world point, through the engine's camera (the pick ray's inverse). */
    static float[] project(Launcher launcher, float wx, float wy, float wz) {
        CameraState state = launcher.getSurfaceView().getRenderEngine().getCanvas();
        float[] v = state.getCamera().getViewMatrix().getArray();
        Vector3f eye = state.getCamera().getPosition();
        // d is the world point measured from the eye, so the view matrix's translation column is
        // not needed below.
        float[] d = {wx - eye.getX(), wy - eye.getY(), wz - eye.getZ()};
        float[] e = new float[3];
        for (int j = 0; j < 3; j++) {
            // With the matrix stored column-major, v[j], v[4+j] and v[8+j] are row j of its
            // rotation part, so e is d rotated into camera space.
            e[j] = v[j] * d[0] + v[4 + j] * d[1] + v[8 + j] * d[2];
        }
        float w = state.getWidth(), h = state.getHeight();
        // Math.tan takes radians, so the field of view is used as radians; t is the tangent of
        // half of it.
        float t = (float) Math.tan(state.getFieldOfView() * 0.5f);
        // Dividing by -e[2] is the perspective divide for a camera looking down -Z; x is also
        // scaled by the aspect w/h, and y is flipped into pixel rows. Example: on a 1080x1920
        // surface with t=1, e=(0.5,0,-1) gives x=(0.5/0.5625+1)*540=1020, and a point straight
        // ahead lands at (w/2,h/2).
        return new float[] {(e[0] / -e[2] / (t * w / h) + 1f) * w / 2f, (1f - e[1] / -e[2] / t) * h / 2f};
    }

    /**
     * Aims at the centre of the view's bounding box, not at a corner.
     */
    static float[] at(Launcher launcher, GLView view) {
        BoundingBox b = view.getBounds();
        return project(launcher, b.getCenterX(), b.getCenterY(), b.getCenterZ());
    }

    /** Waits until the view shows, laid out, and its place on the screen has held still for half a second (the icons
     * scale in after the start, the pages are placed on the first frames, panels slide in; a loaded machine takes a few
     * hundred ms a frame); returns that place. */
    static float[] still(Launcher launcher, GLView view) {
        // One-element arrays let the lambda keep the last point and the time it was first seen;
        // the empty start never equals a projected point, so the first poll resets the timer.
        float[][] at = {{}};
        long[] since = {0};
        assertTrue(Home.await(() -> {
            float[] p = at(launcher, view);
            // Any movement, a hidden view or zero height restarts the 500 ms window.
            if (!Arrays.equals(p, at[0]) || !view.isVisible2() || view.getBounds().getSpanY() <= 0) {
                at[0] = p;
                since[0] = System.currentTimeMillis();
            }
            // Example: if the point moves at 0 ms and 300 ms and then stays, this first holds at
            // 800 ms or later.
            return view.isVisible2() && view.getBounds().getSpanY() > 0 && System.currentTimeMillis() - since[0] >= 500;
        }));
        // Once the wait has succeeded, this is the settled point.
        return at[0];
    }

    /**
     * Returns the first view on any page whose ItemInfo title equals the text exactly, or null; an
     * item with a null title never matches.
     */
    static GLView icon(Launcher launcher, String title) {
        for (java.util.List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof ItemInfo && title.equals(((ItemInfo) view.getUserData()).title)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** One touch on the GL surface, stamped with the device clock; the clock then moves on by a touchscreen's report
     * interval (16 ms), and what is due on the main looper runs. */
    static void touch(Launcher launcher, long down, int action, float[] p) {
        // Only the event time follows the clock, so every event of one gesture shares its down
        // time.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        launcher.getSurfaceView().dispatchTouchEvent(event);
        event.recycle();
        // The paused main looper's clock only moves here, which lets time-based work such as the
        // long-press detection run between events.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    /** A finger's swipe from one point to another in {@code steps} moves, a move every 16 ms, each drawn before the
     * next: {@code pager} (if any) scrolls from where a frame left it, and a loaded machine takes a few hundred ms a frame. */
    static void swipe(Launcher launcher, PagedView pager, float[] from, float[] to, int steps) {
        long down = SystemClock.uptimeMillis();
        // Index 0 is the down, 1..steps are moves and steps+1 is the up, with f clamped so the up
        // repeats the end point. Example: steps=4 from x=100 to x=500 sends down at 100, moves at
        // 200, 300, 400 and 500, and up at 500.
        for (int i = 0; i <= steps + 1; i++) {
            int before = pager == null ? 0 : pager.getScrollX();
            float f = Math.min(i, steps) / (float) steps;
            // Event times step by 16 ms from the down time instead of reading the clock, and the
            // looper is not idled here.
            MotionEvent event = MotionEvent.obtain(down, down + 16 * i, i == 0 ? MotionEvent.ACTION_DOWN : i > steps
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, 0);
            launcher.getSurfaceView().dispatchTouchEvent(event);
            event.recycle();
            // From the second move on, each move must scroll the pager before the next is sent;
            // the down, the first move and the up are not checked.
            assertTrue(i < 2 || i > steps || pager == null || Home.await(() -> pager.getScrollX() != before));
        }
    }

    /** Presses at {@code from} until the long press has picked the item up (the drag view stands for it: the item is
     * hidden or taken off its container) and the item menu it opens on the home screen has shown; returns the down
     * time. */
    static long press(Launcher launcher, float[] from) {
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, from);
        DragController drag = launcher.getLauncherUi().getControllerHub();
        WorkspaceLayer ui = launcher.getLauncherUi();
        // Picked up means a drag is active with a drag view that is hidden or detached, and no
        // drop target is open; otherwise the wait goes on.
        assertTrue("picked up", Home.await(() -> drag.isDragActive() && drag.getDragInfo().dragView != null
                && (!drag.getDragInfo().dragView.isVisible2() || drag.getDragInfo().dragView.getParent() == null)
                && (ui.getDropTarget() == null || !ui.getDropTarget().isOpened())));
        return down;
    }

    /** Moves in steps from {@code from} to {@code to}. */
    static void move(Launcher launcher, long down, float[] from, float[] to) {
        // Ten equal moves, the tenth landing exactly on to; each one idles the looper 16 ms, so
        // 160 ms in all.
        for (int i = 1; i <= 10; i++) {
            float f = i / 10f;
            touch(launcher, down, MotionEvent.ACTION_MOVE,
                    new float[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
    }

    /** Moves in steps from {@code from} to {@code to} and releases there. */
    static void moveAndRelease(Launcher launcher, long down, float[] from, float[] to) {
        move(launcher, down, from, to);
        release(launcher, down, to);
    }

    /** Releases the dragged item at {@code to}; the item menu that the long press opened stays after a short drag, and
     * a tap off it, as a user's, closes it. */
    static void release(Launcher launcher, long down, float[] to) {
        touch(launcher, down, MotionEvent.ACTION_UP, to);
        // A tap is sent only if the drop target is still active after the up, at pixel (5,5) near
        // the surface's corner.
        if (launcher.getLauncherUi().isDropTargetActive()) {
            tap(launcher, new float[] {5, 5});
            assertTrue(Home.await(() -> !launcher.getLauncherUi().isDropTargetActive()));
        }
    }

    /**
     * A long press at from, ten moves to to, and a release that dismisses any drop target left
     * open.
     */
    static void drag(Launcher launcher, float[] from, float[] to) {
        moveAndRelease(launcher, press(launcher, from), from, to);
    }

    /** The stored screen/locX,locY and container of an item (by its id: the provider outlives a test's Launcher). */
    static String row(Launcher launcher, ItemInfo item) {
        // Reads the favorites table by _id, so the checks see what was persisted and not the
        // in-memory ItemInfo.
        Cursor c = launcher.getContentResolver().query(Uri.parse("content://com.show.launcher2.settings/favorites"),
                new String[] {"screen", "locX", "locY", "container"}, "_id=?", new String[] {String.valueOf(item.itemId)}, null);
        // Formats as screen/locX,locY cContainer, for example "2/3,1 c-100"; null when no row has
        // that id.
        String row = c.moveToNext() ? c.getInt(0) + "/" + c.getInt(1) + "," + c.getInt(2) + " c" + c.getLong(3) : null;
        c.close();
        return row;
    }

    /** The screen point of the picture (the upper 60%) of an icon at cell (x, y) of the current page, as
     * ScreenLayout.placeAt lays the cells out. */
    static float[] cell(Launcher launcher, int x, int y) {
        // Always the page the workspace currently shows.
        ScreenLayout page = (ScreenLayout) launcher.getWorkspace().getItem(launcher.getWorkspace().getPage());
        float w = page.getPixelWidth(), h = page.getWorldHeight();
        // Columns are a quarter of the page width; rows start after a 7.5% top margin and split
        // the other 90% of the height into five. Example: with height 10, row 1 starts
        // 0.75+1.8=2.55 below the top, then 70% of a cell height is added; the point is projected
        // at z=0.
        return project(launcher, page.getLeft() + x * w / 4 + MeasureSpec.toWorldUnits(Launcher.getCellWidth()) * 0.5f,
                page.getTop() + 0.075f * h + y * 0.9f * h / 5 + MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * 0.7f, 0);
    }

    /** Job 4: a long press, a drag and a drop moves an icon to the cell under the finger, its picture under the finger
     * meanwhile; its row in the provider follows. */
    @Test
    public void dragMovesIconAndItsRow() {
        Launcher launcher = Home.start();
        GLView mail = icon(launcher, "Mail");
        ItemInfo info = (ItemInfo) mail.getUserData();
        // Waits for the item's stored row before dragging, since the checks below compare against
        // it.
        Home.await(() -> row(launcher, info) != null);
        still(launcher, mail);
        // getItem(0) is the icon's picture, so the press starts on the picture rather than on the
        // whole icon's centre.
        float[] from = at(launcher, mail.getItem(0)), to = cell(launcher, 3, 1);
        long down = press(launcher, from);
        move(launcher, down, from, to);
        GLView dragView = launcher.getLauncherUi().getDragController().getDragView();
        // Before release, the drag view's centre must be within 2 pixels of the finger.
        assertTrue(Home.await(() -> Math.hypot(DockTest.center(launcher, dragView)[0] - to[0],
                DockTest.center(launcher, dragView)[1] - to[1]) < 2)); // under the finger
        release(launcher, down, to);
        // The expected row is the current page, cell 3,1 and container -100, in the same format
        // row builds.
        String page = launcher.getWorkspace().getPage() + "/";
        assertTrue(row(launcher, info), Home.await(() -> (page + "3,1 c-100").equals(row(launcher, info))));
        assertTrue(Home.await(() -> Math.abs(DockTest.center(launcher, mail.getItem(0))[1] - to[1]) < 2)); // drawn there
        // A second drag from the new cell to 0,0 shows the moved icon can be picked up at its new
        // place.
        drag(launcher, to, cell(launcher, 0, 0));
        assertTrue(row(launcher, info), Home.await(() -> (page + "0,0 c-100").equals(row(launcher, info))));
    }

    /** A real tap at the view's place on the screen, once it shows there and holds still. */
    public static void tap(Launcher launcher, GLView view) {
        tap(launcher, still(launcher, view));
    }

    /**
     * Down and up at one point, 16 ms of looper time after each.
     */
    static void tap(Launcher launcher, float[] p) {
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, p);
        touch(launcher, down, MotionEvent.ACTION_UP, p);
    }

    /**
     * Returns the first view on any page whose user data is a FolderInfo, or null.
     */
    static GLView folder(Launcher launcher) {
        for (java.util.List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof FolderInfo) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Drops Mail on Maps, which makes a folder of both, and opens it with a tap; returns the folder's icon. */
    static GLView openMailAndMaps(Launcher launcher) {
        GLView maps = icon(launcher, "Maps");
        still(launcher, maps);
        // Mail is looked up only now, after Maps has settled.
        drag(launcher, at(launcher, icon(launcher, "Mail").getItem(0)), at(launcher, maps.getItem(0))); // picture onto picture
        assertTrue(Home.await(() -> folder(launcher) != null));
        GLView folder = folder(launcher);
        still(launcher, folder);
        tap(launcher, at(launcher, folder));
        // Whether the folder is open is read from the drag controller's flag.
        assertTrue(Home.await(() -> launcher.getLauncherUi().getDragController().isFolderOpen()));
        return folder;
    }

    /** Job 5: an icon dropped on another makes a folder holding both; a tap opens it; a rename is kept. */
    @Test
    public void dropOnIconMakesFolderThatOpens() {
        Launcher launcher = Home.start();
        GLView mail = icon(launcher, "Mail");
        GLView maps = icon(launcher, "Maps");
        still(launcher, maps);
        drag(launcher, at(launcher, mail.getItem(0)), at(launcher, maps.getItem(0))); // picture onto picture
        Home.await(() -> folder(launcher) != null);
        GLView folder = folder(launcher);
        FolderInfo info = (FolderInfo) folder.getUserData();
        // The TreeSet sorts titles, so the check against "[Mail, Maps]" does not depend on folder
        // order; String.valueOf turns a null title into "null".
        java.util.Set<String> held = new java.util.TreeSet<>();
        for (ItemInfo item : info.items) {
            held.add(String.valueOf(item.title));
            // Each member's stored container must be the folder's own id.
            assertTrue(row(launcher, item), row(launcher, item).endsWith(" c" + info.itemId));
        }
        assertEquals("[Mail, Maps]", held.toString());
        still(launcher, folder);
        tap(launcher, at(launcher, folder));
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        assertTrue(Home.await(() -> layer.isFolderOpen()));
        // The open folder's title (its one entry on the title strip): a tap, a new name typed, OK.
        GLView title = launcher.getLauncherUi().getFolderLayout().getItem(1).getItem(0);
        still(launcher, title);
        tap(launcher, at(launcher, title));
        assertTrue(Home.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_my_note_author)).setText("Work");
        // Confirming the dialog stores the title, which is then awaited and read back from the
        // provider.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Home.await(() -> "Work".equals(storedTitle(launcher, info)));
        assertEquals("Work", storedTitle(launcher, info));
        // The label is sought among the folder's ImageView2 children with ==, against the instance
        // TextManager returns for "Work".
        boolean labelled = false;
        for (int i = 0; i < folder.getCount(); i++) {
            labelled |= folder.getItem(i) instanceof ImageView2
                    && ((ImageView2) folder.getItem(i)).onScrollStop() == TextManager.getInstance().getText("Work");
        }
        assertTrue(labelled);
    }

    static String storedTitle(Launcher launcher, ItemInfo item) {
        Cursor c = launcher.getContentResolver().query(Uri.parse("content://com.show.launcher2.settings/favorites"),
                new String[] {"title"}, "_id=?", new String[] {String.valueOf(item.itemId)}, null);
        String title = c.moveToNext() ? c.getString(0) : null;
        c.close();
        return title;
    }

    /** Drags the icon onto the delete zone's button (shown once the drag starts) and drops it there. */
    static void dropOnZone(Launcher launcher, GLView icon, int button) {
        still(launcher, icon);
        float[] from = at(launcher, icon);
        long down = press(launcher, from);
        // button indexes the top bar's children: 1 is uninstall and 2 is hide in the tests below.
        GLView target = launcher.getLauncherUi().getTopBar().getItem(button);
        // The zone's place is measured only after press, since it shows once the drag has begun.
        Home.await(() -> target.isVisible2());
        still(launcher, target);
        moveAndRelease(launcher, down, from, at(launcher, target));
    }

    /** Job 6: on the delete zone, the uninstall button asks the system to uninstall the app; the hide button hides the icon. */
    @Test
    public void deleteZoneUninstallsOrHides() {
        Launcher launcher = Home.start();
        dropOnZone(launcher, icon(launcher, "Mail"), 1);
        // Dropping on uninstall starts an ACTION_DELETE activity whose data names the app's
        // package.
        Intent uninstall = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());
        GLView maps = icon(launcher, "Maps");
        dropOnZone(launcher, maps, 2);
        ItemInfo info = (ItemInfo) maps.getUserData();
        // Hiding is checked in the stored row, whose container must become -103.
        Home.await(() -> row(launcher, info).endsWith(" c-103"));
        assertTrue(row(launcher, info), row(launcher, info).endsWith(" c-103"));
        // The hidden icon's view must be gone from every page.
        for (java.util.List<GLView> page : Home.pages(launcher)) {
            assertTrue(!page.contains(maps));
        }
    }

    /** A long press released where it began opens the icon's menu and moves nothing: the icon is not dropped on the one
     * above it. */
    @Test
    public void longPressAloneMovesNothing() {
        // Phone is installed and stored before start, so the Launcher loads it with the other
        // items.
        DockTest.store("Phone", Intent.makeMainActivity(Home.install("com.example.phone", "Phone")), 0, -100, 0, 0, 3);
        Launcher launcher = Home.start();
        assertTrue(Home.await(() -> icon(launcher, "Phone") != null));
        GLView phone = icon(launcher, "Phone");
        ItemInfo info = (ItemInfo) phone.getUserData();
        Home.await(() -> row(launcher, info) != null);
        still(launcher, phone);
        String before = row(launcher, info);
        float[] p = at(launcher, phone.getItem(0));
        // The up comes at the press point right after pickup, with no moves between.
        touch(launcher, press(launcher, p), MotionEvent.ACTION_UP, p);
        // The overlay must show, and the icon must be visible again once the drag has ended.
        assertTrue(Home.await(() -> launcher.getLauncherUi().getOverlay() != null && phone.isVisible2()));
        assertEquals(before, row(launcher, info));
        // The view stays on the page its info.screen names.
        assertTrue(Home.pages(launcher).get(info.screen).contains(phone));
    }

    /** Job 6: a long press shows the icon's menu beside it; its manage entry opens the app's details in Settings. */
    @Test
    public void longPressMenuOpensAppDetails() {
        Launcher launcher = Home.start();
        GLView music = icon(launcher, "Music");
        still(launcher, music);
        float[] p = at(launcher, music);
        touch(launcher, press(launcher, p), MotionEvent.ACTION_UP, p);
        assertTrue(Home.await(() -> launcher.getLauncherUi().getOverlay() != null));
        GLView menu = launcher.getLauncherUi().getOverlay();
        still(launcher, menu);
        BoundingBox m = menu.getBounds(), i = music.getBounds();
        // The menu's centre must lie within half its width of the icon's centre across, and within
        // their summed heights vertically.
        assertTrue(Math.abs(m.getCenterX() - i.getCenterX()) < m.getSpanX() / 2);
        assertTrue(Math.abs(m.getCenterY() - i.getCenterY()) < m.getSpanY() + i.getSpanY());
        // The third entry of the menu is the manage entry.
        tap(launcher, at(launcher, menu.getItem(2)));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(launcher);
        // peek leaves the intent in place, so getNextStartedActivity still returns it after the
        // wait.
        assertTrue(Home.await(() -> shadow.peekNextStartedActivity() != null));
        Intent details = shadow.getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.music", details.getDataString());
    }
}
