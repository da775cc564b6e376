/*
 * Drives the launcher with synthetic touches, intents and settings, then checks the results on the
 * pages, the A-Z list, the wallpaper and the started activities. The touch helper feeds
 * DragDropTest.touch with a shared down time, so each gesture must begin with ACTION_DOWN before
 * its moves and its up. startShown holds every test until the workspace has a nonzero span,
 * because touches are located against its laid-out bounds. The static helpers touch, swipe, iconOf
 * and topRow are shared with other test classes.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.settings.LauncherEffectSetting;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.opengles2.ui.GLView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import com.show.launcher2.R;

import java.util.List;

/** The home screen under a user's finger and the system's broadcasts and keys. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Down time of the gesture in progress: it is set only on ACTION_DOWN and reused by every
     * later event of that gesture.
     */
    private static long downTime;

    /** One touch on the GL surface (DragDropTest.touch), the down time kept for the touches after it. */
    static void touch(Launcher launcher, int action, float x, float y) {
        // A move or an up sent before any down reuses 0 or the previous gesture's time.
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        DragDropTest.touch(launcher, downTime, action, new float[] {x, y});
    }

    /** Starts the home screen and waits for its first frame: the workspace laid out where touches can find it. */
    static Launcher startShown() {
        Launcher launcher = Home.start();
        // A span of 0 means no frame has laid the workspace out yet.
        assertTrue("drawn", Home.await(() -> launcher.getWorkspace().getBounds().getSpanX() > 0));
        return launcher;
    }

    static void swipe(Launcher launcher, float fromX, float toX) {
        // Horizontal swipes run at 40% of the screen height, for example y = 188 on a 470-pixel
        // screen, in 10 steps over the workspace.
        float y = Launcher.getScreenHeight() * 0.4f;
        DragDropTest.swipe(launcher, launcher.getWorkspace(), new float[] {fromX, y}, new float[] {toX, y}, 10);
    }

    /** A swipe on the surface moves to the next page, and back. */
    @Test
    public void swipeMovesToNextPageAndBack() {
        Launcher launcher = startShown();
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1));
        // The test waits for the scroll to settle, so the page check below shows the workspace did
        // not snap back.
        assertTrue(Home.await(() -> !launcher.getWorkspace().isScrolling()));
        assertEquals("stays on the next page", 1, launcher.getCurrentPage());
        // The swipe back starts only once page 1 stands still in front.
        DragDropTest.still(launcher, launcher.getWorkspace().getItem(1)); // settled in front
        swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue("back to the first page", Home.await(() -> launcher.getCurrentPage() == 0));
    }

    /** In edit mode, started by a long press on an empty spot, a swipe turns to the next page and back; back then leaves
     * edit mode, and a tap launches an app. */
    @Test
    public void swipeInEditModeTurnsThePages() {
        Launcher launcher = startShown();
        float[] spot = SettingsTest.emptySpot(launcher);
        // The down is held on an empty spot until edit mode begins, which makes it a long press;
        // only then is the up sent.
        touch(launcher, MotionEvent.ACTION_DOWN, spot[0], spot[1]);
        assertTrue("edit mode", Home.await(() -> launcher.getWorkspace().isEditing()));
        touch(launcher, MotionEvent.ACTION_UP, spot[0], spot[1]);
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1 && !launcher.getWorkspace().isScrolling()));
        swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue("back", Home.await(() -> launcher.getCurrentPage() == 0 && !launcher.getWorkspace().isScrolling()));
        launcher.onBackPressed();
        // This is checked without waiting, so onBackPressed itself must leave edit mode.
        assertFalse(launcher.getWorkspace().isEditing());
        // Outside edit mode, a tap on Maps must launch it rather than act as an edit.
        DragDropTest.tap(launcher, iconOf(launcher, "Maps"));
        assertEquals("com.example.maps", DockTest.started(launcher).getComponent().getPackageName());
    }

    /** The host's WallpaperManager as a device's: getDrawable answers the wallpaper that was set (Robolectric's answers null). */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Reads the bitmap setBitmap stored under FLAG_SYSTEM; with none set, this returns
            // null, as the stock shadow does.
            Bitmap set = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return set == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), set);
        }
    }

    /**
     * The MTRANS_X entry of the image matrix's nine values is its horizontal translation, so a
     * smaller value means the wallpaper is drawn further left.
     */
    static float shift(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** The wallpaper, two screens wide behind the pages, moves left as a swipe turns to the next page. */
    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void wallpaperMovesAsPagesTurn() throws Exception {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // A bitmap twice the screen width, for example 640 by 470, leaves the wallpaper room to
        // shift as the pages turn.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(
                Bitmap.createBitmap(screen.widthPixels * 2, screen.heightPixels, Bitmap.Config.ARGB_8888));
        Launcher launcher = startShown();
        ImageView wallpaper = (ImageView) launcher.findViewById(R.id.launcher_wallpaper);
        // The wallpaper appears after start, so its drawable is awaited before the first shift is
        // read.
        assertTrue("shown", Home.await(() -> wallpaper.getDrawable() != null));
        float before = shift(wallpaper);
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1));
        // Only the direction is asserted: the shift after the turn must be below the shift before
        // it.
        assertTrue("moved left", Home.await(() -> shift(wallpaper) < before));
    }

    /**
     * Walks every page's views for one whose ItemInfo title, turned to a String, equals the given
     * title; views without ItemInfo are skipped. If no page shows the title it throws
     * AssertionError, which fails the calling test.
     */
    static GLView iconOf(Launcher launcher, String title) {
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view.getUserData() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) view.getUserData()).title))) {
                    return view;
                }
            }
        }
        throw new AssertionError(title + " not shown");
    }

    /** A tap on an icon, at its place on the screen, launches that app. */
    @Test
    public void tapOnIconLaunchesItsApp() {
        Launcher launcher = startShown();
        DragDropTest.tap(launcher, iconOf(launcher, "Maps"));
        Intent[] started = new Intent[1];
        // The lambda stores the intent it pops in a one-element array, since a lambda can only
        // assign through an effectively final reference.
        assertTrue("an app is started", Home.await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null));
        assertEquals("com.example.maps", started[0].getComponent().getPackageName());
    }

    /** With the apps page on (its default), a swipe right on the first page opens the A-Z list; a swipe back closes it. */
    @Test
    public void swipeRightFromFirstPageOpensAppsPageAndBack() {
        Launcher launcher = startShown();
        // The swipe below relies on the apps page being on by default.
        assertTrue(LauncherPrefs.isAppsPageEnabled(launcher));
        GLView list = launcher.getLauncherUi().getAllAppsPanel();
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue("the A-Z list opens", Home.await(list::isVisible2));
        // The test waits for the list to stop moving and takes its screen height as the y of the
        // swipe back.
        float y = DragDropTest.still(launcher, list)[1]; // in place, where the swipe back finds it
        DragDropTest.swipe(launcher, null, new float[] {w * 0.8f, y}, new float[] {w * 0.2f, y}, 10);
        assertTrue("closed", Home.await(() -> !list.isVisible2()));
        assertTrue("the home screen shows", launcher.getWorkspace().isVisible2());
        assertEquals(0, launcher.getCurrentPage());
    }

    /** The screen heights of the left and right icons of the row stored at cells (0, 0) and (3, 0) of a page. */
    static float[] topRow(Launcher launcher, int page) {
        float[] y = new float[2];
        for (GLView view : Home.pages(launcher).get(page)) {
            ItemInfo info = (ItemInfo) view.getUserData();
            // Only columns 0 and 3 of row 0 pass, and locX / 3 maps them to indexes 0 and 1, for
            // example locX 3 gives y[1]; columns 1 and 2 fail locX % 3. A missing icon leaves its
            // entry at 0.
            if (info.locY == 0 && info.locX % 3 == 0) {
                y[info.locX / 3] = DockTest.center(launcher, view)[1];
            }
        }
        return y;
    }

    /**
     * Height difference between the row's two ends; 0 for a flat row.
     */
    static float tilt(float[] row) {
        return Math.abs(row[1] - row[0]);
    }

    /**
     * Both ends must lie within half a pixel of y; for example 100.3 and 99.8 pass at y = 100.
     */
    static boolean levelAt(float[] row, float y) {
        return Math.abs(row[0] - y) < 0.5f && Math.abs(row[1] - y) < 0.5f;
    }

    /** At rest the page in front is drawn flat, its rows level at the first page's heights: on every page (摇摆, the
     * default effect) and under each effect the settings offer; mid-swipe the incoming page turns toward flat. */
    @Test
    public void pageInFrontIsDrawnFlat() {
        // Two rows per page on pages 0 to 2, at cells (0,0) and (3,0), give every page a top row
        // to measure.
        for (int page = 0; page < 3; page++) {
            for (int x = 0; x <= 3; x += 3) {
                DockTest.store("Row" + page + x, Home.install("com.example.row" + page + x, "Row" + page + x), -100, page, x);
            }
        }
        Launcher launcher = startShown();
        // Page 2 holding both of its icons shows that the stored rows are loaded.
        assertTrue(Home.await(() -> Home.pages(launcher).get(2).size() == 2));
        DragDropTest.still(launcher, DragDropTest.icon(launcher, "Row00")); // scaled in
        // The left end of page 0's top row is the reference height for every page and every
        // effect.
        float y = topRow(launcher, 0)[0];
        assertTrue(levelAt(topRow(launcher, 0), y));
        int w = Launcher.getScreenWidth();
        for (int page = 1; page < 3; page++) {
            swipe(launcher, w * 0.8f, w * 0.2f);
            int front = page;
            // front is a copy of page because the lambda needs an effectively final value.
            assertTrue(Home.await(() -> launcher.getCurrentPage() == front && !launcher.getWorkspace().isScrolling()));
            DragDropTest.still(launcher, launcher.getWorkspace().getItem(page));
            assertTrue("page " + page, levelAt(topRow(launcher, page), y));
        }
        LauncherEffectSetting settings = Robolectric.buildActivity(LauncherEffectSetting.class).setup().get();
        String[] effects = launcher.getResources().getStringArray(R.array.desktop_effects);
        for (int i : new int[] {0, 1, 3, 4, 2}) { // all but 随机 (random), 摇摆 last
            SettingsTest.click(settings, "desktop_effects");
            SettingsTest.choose(i);
            // Each effect is picked through the settings activity's dialog, then refreshOffset
            // runs on the GL thread so the pages are placed under it before page 2's row is
            // measured.
            launcher.runOnGlThread(launcher.getWorkspace()::refreshOffset);
            assertTrue(effects[i], Home.await(() -> levelAt(topRow(launcher, 2), y)));
        }
        // With page 2 in front, page 1 beside it must be tilted by more than a pixel.
        assertTrue(Home.await(() -> tilt(topRow(launcher, 1)) > 1)); // turned beside the page in front
        float beside = tilt(topRow(launcher, 1));
        float y0 = Launcher.getScreenHeight() * 0.4f;
        // A drag from 20% to 60% of the width in five steps of 8%, for example 64 to 192 on 320,
        // pulls page 1 in while the finger stays down.
        touch(launcher, MotionEvent.ACTION_DOWN, w * 0.2f, y0);
        for (int i = 1; i <= 5; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, w * (0.2f + 0.08f * i), y0);
        }
        // While the finger is still down, page 1's tilt must fall by more than a pixel below its
        // resting tilt.
        assertTrue("the incoming page turns toward flat", Home.await(() -> tilt(topRow(launcher, 1)) < beside - 1));
        // The up closes the gesture the test opened.
        touch(launcher, MotionEvent.ACTION_UP, w * 0.6f, y0);
    }
}
