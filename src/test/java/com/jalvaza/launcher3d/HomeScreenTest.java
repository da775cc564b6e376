package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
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
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.opengles2.ui.GLView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    private static long downTime;

    /** One touch on the GL surface (DragDropTest.touch), the down time kept for the touches after it. */
    static void touch(Launcher launcher, int action, float x, float y) {
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        DragDropTest.touch(launcher, downTime, action, new float[] {x, y});
    }

    /** Starts the home screen and waits for its first frame: the workspace laid out where touches can find it. */
    static Launcher startShown() {
        Launcher launcher = Home.start();
        assertTrue("drawn", Home.await(() -> launcher.getWorkspace().getBounds().getSpanX() > 0));
        return launcher;
    }

    static void swipe(Launcher launcher, float fromX, float toX) {
        float y = Launcher.getScreenHeight() * 0.4f;
        touch(launcher, MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 10; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        touch(launcher, MotionEvent.ACTION_UP, toX, y);
    }

    /** A swipe on the surface moves to the next page, and back. */
    @Test
    public void swipeMovesToNextPageAndBack() {
        Launcher launcher = startShown();
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1));
        assertTrue(Home.await(() -> !launcher.getWorkspace().isScrolling()));
        assertEquals("stays on the next page", 1, launcher.getCurrentPage());
        DragDropTest.still(launcher, launcher.getWorkspace().getItem(1)); // settled in front
        swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue("back to the first page", Home.await(() -> launcher.getCurrentPage() == 0));
    }

    /** The host's WallpaperManager as a device's: getDrawable answers the wallpaper that was set (Robolectric's answers null). */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap set = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return set == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), set);
        }
    }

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
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(
                Bitmap.createBitmap(screen.widthPixels * 2, screen.heightPixels, Bitmap.Config.ARGB_8888));
        Launcher launcher = startShown();
        ImageView wallpaper = (ImageView) launcher.findViewById(R.id.launcher_wallpaper);
        assertTrue("shown", Home.await(() -> wallpaper.getDrawable() != null));
        float before = shift(wallpaper);
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1));
        assertTrue("moved left", Home.await(() -> shift(wallpaper) < before));
    }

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
        assertTrue("an app is started", Home.await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null));
        assertEquals("com.example.maps", started[0].getComponent().getPackageName());
    }

    /** With the apps page on (its default), a swipe right on the first page opens the A-Z list; a swipe back closes it. */
    @Test
    public void swipeRightFromFirstPageOpensAppsPageAndBack() {
        Launcher launcher = startShown();
        assertTrue(LauncherPrefs.isAppsPageEnabled(launcher));
        GLView list = launcher.getLauncherUi().getAllAppsPanel();
        int w = Launcher.getScreenWidth();
        swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue("the A-Z list opens", Home.await(list::isVisible2));
        DragDropTest.still(launcher, list); // in place, where the swipe back finds it
        swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("closed", Home.await(() -> !list.isVisible2()));
        assertTrue("the home screen shows", launcher.getWorkspace().isVisible2());
        assertEquals(0, launcher.getCurrentPage());
    }

}
