/*
 * Checks that the back key and a home intent both close an open folder, and that a home intent
 * also brings the workspace back from page 1 to page 0. Each step works through the launcher's own
 * entry points (a GL-thread job, a tap, onBackPressed, onNewIntent) and then awaits the drag
 * layer's folder flags or the current page before the next step.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.BoundingBox;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 8 of the home screen, in its own JVM (the program keeps its model in static fields). */
@RunWith(RobolectricTestRunner.class)
public class HomeBackTest {
    @Test
    public void homeAndBackCloseFolderAndReturnHome() {
        Launcher launcher = HomeScreenTest.startShown();
        // The folder is created on the GL thread, so the test awaits its title among the shown
        // icons before it looks the icon up and taps it.
        launcher.runOnGlThread(() -> launcher.getWorkspace().createFolder("Box"));
        assertTrue("folder made", Home.await(() -> Home.titles(launcher).contains("Box")));
        GLDragLayer layer = launcher.getDragLayer();
        DragDropTest.tap(launcher, HomeScreenTest.iconOf(launcher, "Box"));
        // Open means isFolderOpen is set and the opening animation has ended, so the back press
        // below does not arrive mid-opening.
        assertTrue("folder opens", Home.await(() -> layer.isFolderOpen() && !layer.isFolderOpening()));
        launcher.onBackPressed();
        assertTrue("back closes it", Home.await(() -> !layer.isFolderOpen() && !layer.isFolderOpening()));
        // The folder is reopened so that the home intent below is tested on an open folder, not on
        // one that back already closed.
        DragDropTest.tap(launcher, HomeScreenTest.iconOf(launcher, "Box"));
        assertTrue("folder opens again", Home.await(() -> layer.isFolderOpen() && !layer.isFolderOpening()));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // callActivityOnNewIntent hands the running activity the ACTION_MAIN/CATEGORY_HOME intent,
        // as the system does when home is pressed while the launcher is already shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, home);
        assertTrue("home closes it", Home.await(() -> !layer.isFolderOpen() && !layer.isFolderOpening()));
        int w = Launcher.getScreenWidth();
        // A drag from 80% to 20% of the width, for example 256 to 64 on a 320-wide screen, turns
        // to the next page.
        HomeScreenTest.swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue("next page", Home.await(() -> launcher.getCurrentPage() == 1));
        // The same home intent, now with no folder open, must bring the workspace back to page 0.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, home);
        assertTrue("home page", Home.await(() -> launcher.getCurrentPage() == 0));
    }
}
