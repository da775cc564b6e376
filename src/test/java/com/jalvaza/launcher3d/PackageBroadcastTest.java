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

/** Job 7 of the home screen, in its own JVM (the program keeps its model in static fields). */
@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {
    @Test
    public void packageBroadcastsAddAndRemoveIcons() {
        Launcher launcher = HomeScreenTest.startShown();
        Home.install("com.example.notes", "Notes");
        Uri pkg = Uri.parse("package:com.example.notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkg));
        assertTrue("added", HomeScreenTest.frames(launcher, 250, () -> Home.titles(launcher).contains("Notes")));
        AppShortcutInfo notes = (AppShortcutInfo) HomeScreenTest.iconOf(launcher, "Notes").getUserData();
        assertTrue("its icon drawn", HomeScreenTest.frames(launcher, 250, () -> notes.iconTexture != null));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkg));
        assertTrue("removed", HomeScreenTest.frames(launcher, 250, () -> !Home.titles(launcher).contains("Notes")));
    }
}
