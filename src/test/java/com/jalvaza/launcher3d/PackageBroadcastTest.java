/*
 * Checks the launcher's handling of package-added and package-removed broadcasts. Each test
 * changes Robolectric's package manager first, then sends the broadcast and polls the workspace
 * titles and icon textures until they reflect the change. pixels reads an icon's region back out
 * of the bitmap behind its texture page, so the tests can assert what was actually drawn. The
 * second test inserts a favorites row before the launcher starts, so the launcher loads a shortcut
 * whose package is not yet installed.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The package broadcasts Android delivers (job 7 of the home screen), in their own JVM (the program keeps its model in static fields). */
@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {
    @Test
    public void packageBroadcastsAddAndRemoveIcons() {
        Launcher launcher = HomeScreenTest.startShown();
        // The icon is twice as wide as it is high. If it were cropped to its left 48×48 square, it
        // would hold no blue pixel, and the later assertion would fail.
        Bitmap wide = Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888); // red left half, blue right half
        wide.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(wide).drawRect(48, 0, 96, 48, blue);
        // install returns the component, which carries this wide icon, so the launcher reads it
        // when it loads the new app.
        shadowOf(launcher.getPackageManager()).addActivityIcon(Home.install("com.example.notes", "Notes"),
                new BitmapDrawable(launcher.getResources(), wide));
        Uri pkg = Uri.parse("package:com.example.notes");
        // Sent only after install, so the package manager already resolves the package when the
        // launcher handles the broadcast.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkg));
        assertTrue("added", Home.await(() -> Home.titles(launcher).contains("Notes")));
        AppShortcutInfo notes = (AppShortcutInfo) HomeScreenTest.iconOf(launcher, "Notes").getUserData();
        assertTrue("its icon drawn", Home.await(() -> notes.iconTexture != null));
        assertTrue("drawn whole, not cut to its left square",
                Home.await(() -> Arrays.stream(pixels(notes.iconTexture)).anyMatch(c -> c == Color.BLUE)));
        // The package is removed before the broadcast, so the launcher finds the app gone when it
        // reacts.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkg));
        assertTrue("removed", Home.await(() -> !Home.titles(launcher).contains("Notes")));
    }

    /** The pixels of a texture region, from its icon page's bitmap. */
    static int[] pixels(com.jalvaza.opengles2.texture.TextureRegion region) {
        android.graphics.Bitmap page = region.getTexture().getBitmap();
        // Texture coordinates are fractions of the page, truncated to pixels: a uMin of 0.25 on a
        // 512-wide page gives x = 128.
        int x = (int) (region.getUMin() * page.getWidth()), y = (int) (region.getVMin() * page.getHeight());
        // Row-major buffer whose stride is the region width, so the pixel at (i, j) is pixels[j *
        // width + i].
        int[] pixels = new int[region.getWidth() * region.getHeight()];
        page.getPixels(pixels, 0, region.getWidth(), x, y, region.getWidth(), region.getHeight());
        return pixels;
    }

    /** A shortcut stored for an app not yet installed shows a placeholder; the package-added broadcast makes it the app's
     * shortcut: the app's icon, no second icon, and a tap starts the app. */
    @Test
    public void installedAppReplacesPlaceholderIcon() {
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("itemType", 1);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("title", "Reader");
        row.put("intent", "#Intent;action=com.jalvaza.launcher3.ACTION_SHORTCUT;package=com.example.reader;end");
        row.put("iconType", 1);
        row.put("icon", png.toByteArray());
        // The row goes straight into the favorites provider before the launcher starts, with its
        // own stored PNG icon and an intent naming a package that is not yet installed.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.show.launcher2.settings/favorites"), row);
        Launcher launcher = HomeScreenTest.startShown();
        AppShortcutInfo placeholder = (AppShortcutInfo) HomeScreenTest.iconOf(launcher, "Reader").getUserData();
        // A snapshot of the placeholder icon's pixels, compared below until the drawn icon differs
        // from it.
        int[] before = pixels(placeholder.iconTexture);
        android.content.ComponentName reader = Home.install("com.example.reader", "Reader");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader")));
        assertTrue(Home.await(() -> !java.util.Arrays.equals(before, pixels(placeholder.iconTexture))));
        Home.pass(1000); // the install's own placing runs meanwhile
        // Exactly one: the installed app's shortcut neither adds a second icon nor removes the
        // existing one.
        assertEquals("one icon", 1, java.util.Collections.frequency(Home.titles(launcher), "Reader"));
        DragDropTest.tap(launcher, HomeScreenTest.iconOf(launcher, "Reader"));
        Intent started = DockTest.started(launcher);
        // The null check turns a missing launch into an assertion mismatch instead of a
        // NullPointerException.
        assertEquals(reader, started == null ? null : started.getComponent());
    }
}
