/*
 * Runs the launcher against the local API server from the Served rule, which is started before
 * each test and stopped after it, and checks three server-fed flows. In each flow, rows are put
 * into the favorites provider or apps are installed before Home.start, so that the first load
 * binds them. Touches then go through the DragDropTest helpers, and every wait polls the main
 * looper through Home.await. Started activities and services are read from the Robolectric
 * shadows. Each read takes the next recorded intent, so the helpers here consume them in the order
 * the app started them.
 */
package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.Home.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvaza.launcher3d.activity.TimeAdActivity;
import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the launcher gets from its server: the recommended apps and the classification of the installed apps. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * The rule is non-static, so a fresh server runs around each test, and its base URL property
     * is set before Home.start builds the launcher.
     */
    @Rule
    public final Home.Served server = new Home.Served();

    /** The stored recommended-apps shortcut, tapped, finds no list at first: the launcher loads the server's list and opens
     * the recommended apps again, which show the apps that are not installed; a tapped icon starts its download. */
    @Test
    public void recommendedAppsShowServerListAndDownloadTappedOne() {
        // The row is inserted before Home.start, so the launcher's first load binds it as a
        // one-cell desktop item.
        ContentValues row = new ContentValues();
        row.put("container", -100);
        row.put("screen", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("itemType", 1);
        row.put("actionId", 10007);
        // The stored intent is an empty Intent's URI; the shortcut is found later by its actionId,
        // not by its intent.
        row.put("intent", new Intent().toUri(0));
        row.put("title", "快速启动");
        RuntimeEnvironment.getApplication().getContentResolver().insert(FavoritesUris.favoritesUri, row);
        Launcher launcher = Home.start();
        // The same actionId, 10007, picks out the view bound from the inserted row.
        GLView shortcut = Home3Test.placed(launcher, Home3Test.action(10007));
        DragDropTest.still(launcher, shortcut);
        DragDropTest.tap(launcher, DragDropTest.at(launcher, shortcut));
        // Built from the intent that started() took from the application's shadow, so the tap's
        // extras reach this first TimeAdActivity.
        TimeAdActivity empty = Robolectric.buildActivity(TimeAdActivity.class, started(TimeAdActivity.class)).setup().get();
        // The intent this activity started; Robolectric does not deliver it, so the test hands it
        // to the launcher below.
        Intent back = shadowOf(empty).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("needAdd", false));
        // Delivering the needAdd intent to the launcher's onNewIntent is what makes it load the
        // list and start TimeAdActivity a second time.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, back);

        // started() skips any intent for another class and waits for the second start of
        // TimeAdActivity.
        TimeAdActivity ads = Robolectric.buildActivity(TimeAdActivity.class, started(TimeAdActivity.class)).setup().get();
        ViewGroup frame = ads.findViewById(R.id.frame_layout);
        // Waits for both five entries and the fifth one's image to be visible, so the list has
        // loaded in full; icons() counts only children tagged with an AppEntry.
        assertTrue(await(() -> icons(frame).size() == 5 && icons(frame).get(4).findViewById(R.id.app_icon).getVisibility() == View.VISIBLE));
        List<String> names = new ArrayList<>();
        for (View icon : icons(frame)) {
            names.add(((TextView) icon.findViewById(R.id.app_name)).getText().toString());
        }
        // List.equals compares in order, so this also checks the order the frame shows them in.
        assertEquals(List.of("游戏中心", "九游", "便签", "美图相机", "快速浏览器"), names);

        View tapped = icons(frame).get(0);
        tapped.performClick();
        // A one-element array, because the lambda cannot assign a local; the same holder is used
        // in the other waits.
        Intent[] download = new Intent[1];
        // Each poll removes the next started service, so services started without url_to_download
        // are passed over until the download one comes.
        assertTrue(await(() -> (download[0] = shadowOf(ads).getNextStartedService()) != null && download[0].hasExtra("url_to_download")));
        assertEquals(DownloadService.class.getName(), download[0].getComponent().getClassName());
        // The expected URL is the running server's base URL plus the path that server serves the
        // file at.
        assertEquals(server.baseUrl() + "/files/apk/com.jalvaza.lewan-2.0.apk", download[0].getStringExtra("url_to_download"));
        // -1 means the tapped icon has been removed from the frame.
        assertEquals(-1, frame.indexOfChild(tapped));
    }

    /** At the first start the installed apps are classified by the server: each category with two or more apps gets a
     * folder on screen 2, shown at once, and its apps leave the desktop for the folder, where they are stored. */
    @Test
    public void firstStartFilesClassifiedAppsIntoFolders() {
        // Both apps are installed before start, so the first classification sees them beside the
        // three from Home.APPS.
        Home.install("com.jalvaza.lewan", "游戏中心");
        Home.install("cn.ninegame.gamemanager", "九游");
        Launcher launcher = Home.start();
        // String.valueOf lets a null title compare as a string rather than throw.
        GLView view = Home3Test.placed(launcher, d -> d instanceof FolderInfo && "游戏".equals(String.valueOf(((FolderInfo) d).title)));
        FolderInfo games = (FolderInfo) view.getUserData();
        assertEquals(2, games.screen);
        List<String> filed = new ArrayList<>();
        for (AppShortcutInfo app : games.items) {
            filed.add(String.valueOf(app.title));
        }
        // Sorted in natural order, because the order in which the apps were filed is not fixed.
        filed.sort(null);
        assertEquals(List.of("九游", "游戏中心"), filed);
        assertFalse(Home.titles(launcher).contains("九游"));
        assertTrue(Home.titles(launcher).contains("Mail")); // the only app of its category stays on the desktop
        // Polled rather than read once, since the stored rows can lag behind the folder shown on
        // screen; stored() counts rows whose container is the folder's itemId.
        assertTrue(await(() -> stored(launcher, games).size() == 2));
    }

    /** A live folder, opened, holds the server's placeholder for an app not installed; once the app is installed (the
     * package-added broadcast), a tap on its placeholder in the folder starts it. */
    @Test
    public void installedAppStartsFromLiveFolderPlaceholder() {
        // A folder row at cell (3, 3) of screen 0, inserted before start so that it is bound at
        // the first load.
        ContentValues row = new ContentValues();
        row.put("container", -100);
        row.put("screen", 0);
        row.put("locX", 3);
        row.put("locY", 3);
        row.put("itemType", 2);
        row.put("actionId", 5);
        row.put("title", "工具");
        RuntimeEnvironment.getApplication().getContentResolver().insert(FavoritesUris.favoritesUri, row);
        Launcher launcher = Home.start();
        // Runs the receiver's network check on the launcher by hand; no connectivity broadcast is
        // sent.
        new NetworkReceiver().checkNetwork(launcher);
        // pageIndex 5 matches the actionId stored in the inserted row.
        GLView folder = Home3Test.placed(launcher, d -> d instanceof FolderInfo && ((FolderInfo) d).pageIndex == 5);
        DragDropTest.tap(launcher, folder);
        AppShortcutInfo[] notes = new AppShortcutInfo[1];
        // Waits until the folder's items hold the entry whose intent names com.example.notes, an
        // app that is not installed yet.
        assertTrue(await(() -> (notes[0] = ((FolderInfo) folder.getUserData()).items.stream()
                .filter(i -> "com.example.notes".equals(i.intent.getPackage())).findFirst().orElse(null)) != null));
        launcher.onBackPressed();
        // The next tap must find the folder fully closed, not just closing.
        assertTrue(await(() -> !launcher.getDragLayer().isFolderOpen() && !launcher.getDragLayer().isFolderOpening()));
        // Installed only after the entry is held, so the same entry must serve once the
        // package-added broadcast arrives.
        ComponentName app = Home.install("com.example.notes", "便签");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        DragDropTest.tap(launcher, folder);
        // Matches by equals on the entry captured earlier, so the folder still shows that same
        // entry after the install.
        assertTrue(await(() -> Home3Test.find(launcher.getLauncherUi().getFolderLayout(), notes[0]::equals) != null));
        GLView inFolder = Home3Test.find(launcher.getLauncherUi().getFolderLayout(), notes[0]::equals);
        DragDropTest.still(launcher, inFolder);
        DragDropTest.tap(launcher, DragDropTest.at(launcher, inFolder.getItem(1))); // its label, as FolderTapTest taps
        assertEquals(app, DockTest.started(launcher).getComponent());
    }

    /** The next activity of {@code type} the app starts. */
    private static Intent started(Class<?> type) {
        // Polls the application's shadow and drops started intents of other classes, so a stale
        // start cannot satisfy the wait.
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(type.getName())));
        return started[0];
    }

    /**
     * Reads the titles of the stored rows whose container is the folder's itemId;
     * try-with-resources closes the cursor even when an assertion throws.
     */
    private static List<String> stored(Launcher launcher, FolderInfo folder) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesUri, new String[]{"title"}, "container = ?",
                new String[]{String.valueOf(folder.itemId)}, null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    /**
     * Children not tagged with an AppEntry are left out, so only app entries are counted and
     * named, in child order.
     */
    private static List<View> icons(ViewGroup frame) {
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getTag() instanceof AppEntry) {
                icons.add(frame.getChildAt(i));
            }
        }
        return icons;
    }
}
