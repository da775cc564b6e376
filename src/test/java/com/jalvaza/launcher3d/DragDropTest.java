package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.opengles2.CameraState;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Vector3f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Long press, drag and drop on the home screen, as touches on the GL surface. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {

    /** The screen pixel of a world point, through the engine's camera (the pick ray's inverse). */
    static float[] project(Launcher launcher, float wx, float wy, float wz) {
        CameraState state = launcher.getSurfaceView().getRenderEngine().getCanvas();
        float[] v = state.getCamera().getViewMatrix().getArray();
        Vector3f eye = state.getCamera().getPosition();
        float[] d = {wx - eye.getX(), wy - eye.getY(), wz - eye.getZ()};
        float[] e = new float[3];
        for (int j = 0; j < 3; j++) {
            e[j] = v[j] * d[0] + v[4 + j] * d[1] + v[8 + j] * d[2];
        }
        float w = state.getWidth(), h = state.getHeight();
        float t = (float) Math.tan(state.getFieldOfView() * 0.5f);
        return new float[] {(e[0] / -e[2] / (t * w / h) + 1f) * w / 2f, (1f - e[1] / -e[2] / t) * h / 2f};
    }

    static float[] at(Launcher launcher, GLView view) {
        BoundingBox b = view.getBounds();
        return project(launcher, b.getCenterX(), b.getCenterY(), b.getCenterZ());
    }

    /** Waits until the view's bounds are laid out and no longer change (the icons scale in after the start). */
    static void steady(GLView view) {
        float[] last = {-1};
        Home.settle(() -> {
            float span = view.getBounds().getSpanY();
            idle(150);
            return span > 0 && span == (last[0] = view.getBounds().getSpanY());
        });
    }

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

    /** Runs the main looper for {@code ms} of real time (the GL handler and render threads run meanwhile). */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    static void touch(Launcher launcher, long down, int action, float[] p) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        launcher.getSurfaceView().dispatchTouchEvent(event);
        event.recycle();
        idle(0);
    }

    /** Long press on {@code from} (past the GL handler's long-press timeout), move in steps to {@code to}, release. */
    static void drag(Launcher launcher, float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, from);
        idle(1000);
        for (int i = 1; i <= 10; i++) {
            float f = i / 10f;
            touch(launcher, down, MotionEvent.ACTION_MOVE,
                    new float[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
            idle(30);
        }
        idle(300);
        touch(launcher, down, MotionEvent.ACTION_UP, to);
    }

    static String row(Launcher launcher, String title) {
        Cursor c = launcher.getContentResolver().query(Uri.parse("content://com.show.launcher2.settings/favorites"),
                new String[] {"screen", "locX", "locY"}, "title=?", new String[] {title}, null);
        String row = null;
        if (c.moveToNext()) {
            row = c.getInt(0) + "/" + c.getInt(1) + "," + c.getInt(2);
        }
        c.close();
        return row;
    }

    /** Job 4: a long press, a drag and a drop moves an icon to another cell; its row in the provider follows. */
    @Test
    public void dragMovesIconAndItsRow() {
        Launcher launcher = Home.start();
        Home.settle(() -> row(launcher, "Mail") != null);
        GLView mail = icon(launcher, "Mail");
        GLView maps = icon(launcher, "Maps");
        steady(maps);
        float[] from = at(launcher, mail);
        float cell = at(launcher, maps)[0] - from[0];
        String before = row(launcher, "Mail");
        drag(launcher, from, new float[] {from[0] + cell, from[1] + 2 * cell});
        Home.settle(() -> !before.equals(row(launcher, "Mail")));
        ItemInfo info = (ItemInfo) icon(launcher, "Mail").getUserData();
        assertEquals(info.screen + "/" + info.locX + "," + info.locY, row(launcher, "Mail"));
        assertNotEquals(before, row(launcher, "Mail"));
    }

    static void tap(Launcher launcher, float[] p) {
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, p);
        touch(launcher, down, MotionEvent.ACTION_UP, p);
    }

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

    /** Job 5: an icon dropped on another makes a folder holding both; a tap opens it. */
    @Test
    public void dropOnIconMakesFolderThatOpens() {
        Launcher launcher = Home.start();
        GLView mail = icon(launcher, "Mail");
        GLView maps = icon(launcher, "Maps");
        steady(maps);
        BoundingBox b = maps.getBounds();
        // The grid's cell lies in the lower part of the icon's bounds (the label's box reaches above it).
        drag(launcher, at(launcher, mail), project(launcher, b.getCenterX(), b.getCenterY() - b.getSpanY() / 4, b.getCenterZ()));
        Home.settle(() -> folder(launcher) != null);
        GLView folder = folder(launcher);
        FolderInfo info = (FolderInfo) folder.getUserData();
        assertEquals(2, info.items.size());
        assertEquals(" Mail c" + info.itemId + " Maps c" + info.itemId, containers(launcher, "Mail", "Maps"));
        steady(folder);
        tap(launcher, at(launcher, folder));
        GLDragLayer layer = launcher.getLauncherUi().getDragController();
        assertTrue(Home.settle(() -> layer.isFolderOpen()));
    }

    static String containers(Launcher launcher, String... titles) {
        StringBuilder b = new StringBuilder();
        for (String title : titles) {
            Cursor c = launcher.getContentResolver().query(Uri.parse("content://com.show.launcher2.settings/favorites"),
                    new String[] {"container"}, "title=?", new String[] {title}, null);
            b.append(' ').append(title).append(" c").append(c.moveToNext() ? c.getLong(0) : null);
            c.close();
        }
        return b.toString();
    }
}
