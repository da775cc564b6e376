/*
 * Checks the first start. Every app in Home.APPS must appear among the shown icon titles, among
 * the titles stored in the favorites provider, in the A-Z list, and as drawn label pixels, and no
 * empty title may be shown. stored queries the provider again on each call, so it can be polled.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static List<String> stored(Launcher launcher) {
        List<String> stored = new ArrayList<>();
        // Reads only the title column, walks the cursor to its end, then closes it.
        Cursor c = launcher.getContentResolver().query(
                Uri.parse("content://com.show.launcher2.settings/favorites"), new String[] {"title"}, null, null, null);
        while (c.moveToNext()) {
            stored.add(c.getString(0));
        }
        c.close();
        return stored;
    }

    /** The home screen starts: the installed apps (not the launcher itself) are stored in the provider and shown as icons
     * on the pages and in the A-Z list (their labels are drawn on the render thread, which may change no view of the window). */
    @Test
    public void startsWithInstalledAppsStoredAndShown() {
        final Launcher launcher = Home.start();
        // The await result is not asserted, so the per-app checks below name whichever app is
        // missing.
        Home.await(() -> stored(launcher).size() >= Home.APPS.length);
        List<String> shown = Home.titles(launcher);
        List<String> stored = stored(launcher);
        assertFalse("the launcher's own entry, without a label, left out: " + shown, shown.contains(""));
        for (String[] app : Home.APPS) {
            assertTrue(app[1] + " shown in " + shown, shown.contains(app[1]));
            assertTrue(app[1] + " stored in " + stored, stored.contains(app[1]));
            assertTrue(app[1] + " in the A-Z list", Home.await(() -> Home3Test.app(launcher.getLauncherUi().getAlphabetList(), app[1]) != null));
            // Only pixels with alpha above 128 count, so a blank or faint label fails.
            assertTrue(app[1] + " label drawn", Home.await(() -> SettingsTest.labelPixels(app[1], p -> Color.alpha(p) > 128) > 0));
        }
    }
}
