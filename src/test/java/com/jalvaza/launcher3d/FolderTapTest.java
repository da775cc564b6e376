/*
 * Checks that tapping an app inside an open folder launches it and raises its usage count by one.
 * The folder is made and opened by DragDropTest.openMailAndMaps. The class stands apart so that
 * its apps start out on the desktop.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.opengles2.ui.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Taps in an open folder, in their own JVM (DragDropTest's jobs leave its apps hidden or in folders). */
@RunWith(RobolectricTestRunner.class)
public class FolderTapTest {
    /** An app tapped in an open folder starts, and its use is counted. */
    @Test
    public void appTappedInFolderStartsAndIsCounted() {
        Launcher launcher = Home.start();
        GLView folder = DragDropTest.openMailAndMaps(launcher);
        // The folder's first item is the one tapped.
        AppShortcutInfo item = ((FolderInfo) folder.getUserData()).items.get(0);
        GLView inFolder = Home3Test.find(launcher.getLauncherUi().getFolderLayout(), item::equals);
        DragDropTest.still(launcher, inFolder);
        DragDropTest.tap(launcher, DragDropTest.at(launcher, inFolder.getItem(1))); // its label: the title strip covers its middle here
        ShadowActivity shadow = shadowOf(launcher);
        // peek waits without consuming the intent, so the get below still reads it.
        assertTrue(Home.await(() -> shadow.peekNextStartedActivity() != null));
        ComponentName component = item.intent.getComponent();
        assertEquals(component, shadow.getNextStartedActivity().getComponent());
        // The count lives in the launcher model's entry for the component, and a single tap makes
        // it 1.
        assertEquals(1, launcher.getLauncherModel().findAppInfo(component).usage);
    }
}
