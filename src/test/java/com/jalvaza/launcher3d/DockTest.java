/*
 * Robolectric tests of the dock area: the Android dock menu pulled up from the handle, the GL dock
 * cube with its contacts and settings faces, the screen preview reached from it, and the theme
 * quick menu. store writes rows straight into the favorites provider before Home.start, so the
 * loader binds them as if they were left by an earlier run. GL views are touched at screen points
 * from DragDropTest.at after their bounds are refreshed. started pops the next started activity,
 * so each launch is checked once and in order. Every step waits on visible state with Home.await
 * before acting.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalvaza.launcher3d.activity.HelpActivity;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.view.ButtonMenuView;
import com.jalvaza.launcher3d.view.PageIndicator2;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.launcher3d.view.dock.ContactsDock;
import com.jalvaza.launcher3d.view.dock.DockCube;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The tests share the static helpers below; each test builds its own rows and its own Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DockTest {

    /** Drags the dock handle up by the menu's height, as a finger does, and lets the menu settle open. */
    static void pullUpDockMenu(Launcher launcher) {
        View handle = launcher.findViewById(R.id.launcher_dock_handle);
        // The drag covers the menu's full height, so it ends with the menu fully out.
        float h = launcher.getDockMenu().getHeight();
        long t = SystemClock.uptimeMillis();
        // The finger starts at y 0 on the handle and moves to negative y, which is upward; x stays
        // at 10.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 20 ms apart, each one fifth of the height: with h = 300, y steps through
            // -60, -120, -180, -240 and -300.
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, -h * i / 5, 0));
        }
        // UP lands 120 ms after DOWN at -h, 20 ms after the last move.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, -h, 0));
        // A translation of 0 means the menu's slide has finished; the wait is not asserted here,
        // so callers assert what they need.
        Home.await(() -> launcher.isDockMenuShowing() && launcher.getDockMenu().getTranslationY() == 0);
    }

    static Intent started(Launcher launcher) {
        // The wait's result is ignored; with nothing started, null is returned and the caller's
        // use of it fails the test.
        Home.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The pulled-up dock menu: Wi-Fi, ring mode, rotation and brightness follow and change the system state. */
    @Test
    public void dockMenuTogglesChangeSystemState() {
        Launcher launcher = Home.start();
        // Rotation and brightness mode start at 0, so one click must turn each of them to 1.
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        pullUpDockMenu(launcher);
        assertTrue(launcher.isDockMenuShowing());

        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Read before the click, so the check holds for either starting state of Wi-Fi.
        boolean wifiOn = wifi.isWifiEnabled();
        launcher.findViewById(R.id.dock_menu_wifi).performClick();
        assertTrue("wifi toggled", Home.await(() -> wifi.isWifiEnabled() != wifiOn));

        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        // Setting normal first gives the click a known next mode: vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        launcher.findViewById(R.id.dock_menu_ring).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        launcher.findViewById(R.id.dock_menu_rotation).performClick();
        assertEquals(1, Settings.System.getInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        launcher.findViewById(R.id.dock_menu_auto_brightness).performClick();
        assertEquals(1, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        launcher.findViewById(R.id.dock_menu_auto_brightness).performClick();
        SeekBar brightness = (SeekBar) launcher.findViewById(R.id.dock_menu_brightness);
        brightness.setProgress(40);
        // setProgress does not call the listener's stop-tracking hook, so it is called by hand, as
        // a lifted finger would trigger it.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(0, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertTrue(Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) > 0);

        // The mobile entry starts the wireless settings screen instead of changing state itself.
        launcher.findViewById(R.id.dock_menu_mobile).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(launcher).getAction());
    }

    /** The battery button opens the battery usage screen; the search box starts a search with its text. */
    @Test
    public void batteryUsageAndSearch() throws Exception {
        Launcher launcher = Home.start();
        pullUpDockMenu(launcher);
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.BatteryUsage");
        // The battery intent resolves only after a matching activity and filter are registered
        // with the shadow package manager.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(usage, filter);
        launcher.findViewById(R.id.dock_menu_battery).performClick();
        Intent battery = started(launcher);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, battery.getAction());

        EditText search = (EditText) launcher.findViewById(R.id.launcher_search_edit);
        search.setText("weather");
        // The editor action is called directly, as the keyboard's search key would trigger it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started(launcher);
        // The search text travels in the url extra of the started intent.
        assertEquals("weather", intent.getStringExtra("url"));
    }

    /** The cleaning button releases memory through MemoryManager and toasts the memory freed. */
    @Test
    public void cleaningReleasesMemoryWithToast() {
        Launcher launcher = Home.start();
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 500 MB available before cleaning; 500L << 20 is 500 × 1,048,576 bytes.
        info.availMem = 500L << 20;
        shadowOf(am).setMemoryInfo(info);
        pullUpDockMenu(launcher);
        launcher.findViewById(R.id.dock_menu_cleaning).performClick();
        // The controller is busy right after the click, before the memory info changes.
        assertTrue(launcher.cleaningController.isBusy());
        // Raising available memory to 800 MB makes the freed amount 300 MB, which the toast must
        // mention.
        info.availMem = 800L << 20;
        shadowOf(am).setMemoryInfo(info);
        assertTrue("toast", Home.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("300MB")));
    }

    /** A row of the favorites table, written before the Launcher starts, as an earlier run would have left it. */
    public static void store(String title, ComponentName app, long container, int screen, int slot) {
        // Wraps the component in a main-activity intent and stores it with item type 0.
        store(title, Intent.makeMainActivity(app), 0, container, screen, slot);
    }

    static void store(String title, Intent intent, int type, long container, int screen, int slot) {
        // The slot is stored as the x position, with y set to 0.
        store(title, intent, type, container, screen, slot, 0);
    }

    static void store(String title, Intent intent, int type, long container, int screen, int x, int y) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        // The intent is stored as its URI string, using flags 0.
        v.put("intent", intent.toUri(0));
        v.put("container", container);
        v.put("screen", screen);
        v.put("locX", x);
        // The loc and cell columns get the same values, and the span is always 1 by 1.
        v.put("cellX", x);
        v.put("locY", y);
        v.put("cellY", y);
        v.put("spanX", 1);
        v.put("spanY", 1);
        v.put("itemType", type);
        // Written through the application's resolver, so the row exists before Home.start loads
        // the table.
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.show.launcher2.settings/favorites"), v);
    }

    static float[] center(Launcher launcher, GLView view) {
        // Bounds are refreshed first, so the point matches where the view now stands.
        view.updateBounds();
        return DragDropTest.at(launcher, view);
    }

    /** A finger on the GL surface from one point to another, in {@code steps} moves (DragDropTest.touch). */
    static void drag(Launcher launcher, float[] from, float[] to, int steps) {
        // A single down time ties every event to the same gesture.
        long down = SystemClock.uptimeMillis();
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= steps; i++) {
            // Steps are linear: from (0, 0) to (100, 50) in 4 steps passes through (25, 12.5),
            // (50, 25), (75, 37.5) and (100, 50).
            DragDropTest.touch(launcher, down, MotionEvent.ACTION_MOVE,
                    new float[] {from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps});
        }
        // With 0 steps the loop is skipped and only DOWN and UP are sent at the same point, which
        // is how tap uses this.
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_UP, to);
    }

    static void tap(Launcher launcher, GLView view) {
        float[] p = center(launcher, view);
        drag(launcher, p, p, 0);
    }

    /** The dock cube: a swipe turns it to its next face, and tapping the app on that face launches it. */
    @Test
    public void dockCubeSwipeTurnsFaceAndTapLaunches() {
        ComponentName phone = Home.install("com.example.phone", "Phone");
        ComponentName camera = Home.install("com.example.camera", "Camera");
        // Phone goes to face 0 of the dock and Camera to face 3, so the faces the swipe reaches
        // have icons.
        store("Phone", phone, -101, 0, 0);
        store("Camera", camera, -101, 3, 0);
        Launcher launcher = Home.start();
        DockCube cube = launcher.getLauncherUi().getDockSpace().getScreens();
        // Both faces must be bound before the cube is turned.
        assertTrue(Home.await(() -> cube.getItem(0).getCount() > 0 && cube.getItem(3).getCount() > 0));
        assertEquals(0, cube.getPage());
        launcher.getSurfaceView().requestRender();
        // Waits for a drawn frame to place the front icon's centre below y 0.
        assertTrue("drawn", Home.await(() -> cube.getItem(0).getItem(0).getBounds().getCenterY() < 0));
        // A swipe to the right along the front face, at the height of its icon.
        float y = center(launcher, cube.getItem(0).getItem(0))[1];
        // A 260-pixel swipe to the right in 4 moves, along the row of the front icon.
        DragDropTest.swipe(launcher, cube, new float[] {20, y}, new float[] {280, y}, 4);
        // The page must change and the motion must stop before the icon on the new face is
        // measured.
        assertTrue("turned", Home.await(() -> cube.getPage() != 0 && !cube.isPageMoving()));
        GLView face = cube.getItem(cube.getPage());
        GLView icon = face.getItem(0);
        assertTrue(Home.await(() -> icon.getBounds().getCenterZ() > -0.01f)); // in front, in the pages' plane
        DragDropTest.tap(launcher, icon); // once it holds still
        Intent launched = started(launcher);
        // The face turned to holds Camera, so Camera is the app that must launch.
        assertEquals(camera, launched.getComponent());
    }

    /** A vertical swipe on the dock's front icon: down brings the settings menu to the front, up the contacts. */
    static void pull(Launcher launcher, DockCube cube, float dy) {
        // A frame is requested so the front icon gets bounds to aim at.
        launcher.getSurfaceView().requestRender();
        assertTrue("drawn", Home.await(() -> cube.getItem(0).getCount() > 0
                && cube.getItem(0).getItem(0).getBounds().getCenterY() < 0));
        float[] p = center(launcher, cube.getItem(0).getItem(0));
        // A straight vertical drag in 6 moves; a negative dy moves the finger up the screen.
        drag(launcher, p, new float[] {p[0], p[1] + dy}, 6);
    }

    /** The contacts pad: tapping a contact opens its quick-contact card, tapping a number calls it. */
    @Test
    public void contactsPadOpensQuickContactAndCall() {
        Uri contact = Uri.parse("content://com.android.contacts/contacts/lookup/abc/7");
        // Contact rows use item type 1 and container -102, with one row per slot.
        store("Ann", new Intent("com.android.contacts.action.QUICK_CONTACT", contact), 1, -102, 0, 0);
        store("Bob", new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse("tel:5551234")), 1, -102, 0, 1);
        // A dock app is stored as well, so the cube's front face has an icon to pull on.
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        DockSpace dock = launcher.getLauncherUi().getDockSpace();
        ContactsDock pad = dock.getContactsScreen();
        // The wait runs until the pad's second entry has its data, so both contacts are bound
        // before use.
        assertTrue(Home.await(() -> pad.getItem(1).getUserData() != null));
        pull(launcher, dock.getScreens(), -150);
        assertTrue("contacts in front", Home.await(() -> dock.isWorkspaceShown()
                && !dock.getScreens().isPageMoving()));
        tap(launcher, pad.getItem(0));
        Intent quick = started(launcher);
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, quick.getAction());
        assertEquals(contact, quick.getData());
        tap(launcher, pad.getItem(1));
        Intent call = started(launcher);
        // Bob's stored privileged-call intent is launched as a plain ACTION_CALL with the same
        // number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
    }

    /** The dock's settings menu, pulled down from the cube: system, theme, launcher settings, help, screen preview. */
    @Test
    public void dockSettingsMenuOpensItsScreens() {
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        DockSpace dock = launcher.getLauncherUi().getDockSpace();
        pull(launcher, dock.getScreens(), 150);
        assertTrue("menu in front", Home.await(() -> dock.isMenuShown() && !dock.getScreens().isPageMoving()));
        GLView grid = dock.getActiveTopView();
        // Grid items are tapped by index, and each must start its activity before the next tap,
        // because started pops one intent at a time.
        tap(launcher, grid.getItem(4));
        assertEquals(Settings.ACTION_SETTINGS, started(launcher).getAction());
        tap(launcher, grid.getItem(3));
        assertEquals(ThemeAndWallpaperActivity.class.getName(), started(launcher).getComponent().getClassName());
        tap(launcher, grid.getItem(5));
        assertEquals(MyLauncherSettings.class.getName(), started(launcher).getComponent().getClassName());
        tap(launcher, grid.getItem(0));
        assertEquals(HelpActivity.class.getName(), started(launcher).getComponent().getClassName());
        tap(launcher, grid.getItem(1));
        // Item 1 opens the screen preview instead of starting an activity, and the dock is hidden
        // while it shows.
        assertTrue("preview", Home.await(() -> launcher.getLauncherUi().isPanelOpen() && !dock.isVisible2()));
        // The preview's shelf takes taps at its entries' places: its wallpaper tab, then the system wallpaper entry.
        ComponentName picker = new ComponentName("com.example.walls", "com.example.walls.Pick");
        // A wallpaper picker is registered, so that ACTION_SET_WALLPAPER resolves and the chooser
        // dialog can appear.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pick = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(picker, pick);
        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        DragDropTest.tap(launcher, shelf.findViewByTag(1004));
        // The tab's entries appear only after the tab is tapped, so this entry is awaited first.
        assertTrue(Home.await(() -> shelf.findViewByTag(5002) != null));
        DragDropTest.tap(launcher, shelf.findViewByTag(5002));
        assertTrue("chooser", Home.await(() -> ShadowDialog.getLatestDialog() != null));
    }

    /** The screen preview, opened as a user does: the dock pulled down to its settings menu, its screen entry tapped; it
     * stands once the shelf is up and the pages have turned onto their ring. */
    static Workspace openPreview(Launcher launcher) {
        DockSpace dock = launcher.getLauncherUi().getDockSpace();
        pull(launcher, dock.getScreens(), 150);
        assertTrue("menu in front", Home.await(() -> dock.isMenuShown() && !dock.getScreens().isPageMoving()));
        tap(launcher, dock.getActiveTopView().getItem(1));
        Workspace workspace = launcher.getWorkspace();
        // All conditions must hold at once, so a preview still opening is not taken as ready.
        assertTrue("preview", Home.await(() -> launcher.getLauncherUi().isPanelOpen() && !dock.isVisible2()
                && workspace.isPreviewMode() && !workspace.getScreenManager().getPreviewView().isAnimating()));
        return workspace;
    }

    static boolean previewEnded(Launcher launcher) {
        // Returns the wait's result, so each caller asserts it with its own message.
        return Home.await(() -> !launcher.getWorkspace().isPreviewMode() && !launcher.getLauncherUi().isPanelOpen()
                && !launcher.getWorkspace().getScreenManager().getPreviewView().isAnimating());
    }

    /** Back, home and a tap on the page in front each end the screen preview; a desktop icon then launches. */
    @Test
    public void previewEndsOnBackHomeAndPageTap() {
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        openPreview(launcher);
        launcher.onBackPressed();
        assertTrue("back", previewEnded(launcher));
        openPreview(launcher);
        // Delivers a HOME intent, as pressing home while the launcher runs would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertTrue("home", previewEnded(launcher));
        Workspace workspace = openPreview(launcher);
        // The page in front is tapped as a whole view, at its centre.
        DragDropTest.tap(launcher, workspace.getItem(workspace.getPage()));
        assertTrue("tap", previewEnded(launcher));
        // Once the preview has ended, the desktop must take taps again.
        DragDropTest.tap(launcher, DragDropTest.icon(launcher, "Mail"));
        assertEquals("com.example.mail", started(launcher).getComponent().getPackageName());
    }

    /** The world point of a page's left ({@code x} 0) or right ({@code x} 1) edge, at its foot. */
    static double[] edge(GLView page, int x) {
        // The array is read as a column-major matrix: elements 0 to 2 are the page's x axis, and
        // 12 to 14 its origin.
        float[] m = page.getMatrix().getArray();
        float w = ((ScreenLayout) page).getPixelWidth() * x;
        // The result is the origin moved w along the x axis; for example, x = 0 gives the origin,
        // and x = 1 gives the far edge of a page getPixelWidth wide.
        return new double[] {m[0] * w + m[12], m[1] * w + m[13], m[2] * w + m[14]};
    }

    /** The turns between neighbouring pages of the preview's ring (the last page's neighbour is the first), in degrees,
     * summed; -1 while a page's right edge is off its neighbour's left edge. */
    static double ringTurn(Workspace workspace) {
        double sum = 0;
        // (i + 1) % n wraps the last page back to the first, so the ring is checked all the way
        // round.
        for (int i = 0, n = workspace.getCount(); i < n; i++) {
            GLView page = workspace.getItem(i), next = workspace.getItem((i + 1) % n);
            double[] right = edge(page, 1), left = edge(next, 0);
            // Edges more than 0.2 apart mean the ring has a gap, and -1 then makes any 360-degree
            // check fail.
            if (Math.sqrt(Math.pow(right[0] - left[0], 2) + Math.pow(right[1] - left[1], 2) + Math.pow(right[2] - left[2], 2)) > 0.2) {
                return -1;
            }
            float[] a = page.getMatrix().getArray(), b = next.getMatrix().getArray();
            // Elements 8 to 10 are each page's z axis, and their dot product is the cosine of the
            // turn between the pages; clamping to 1 keeps rounding from making acos NaN. Four
            // pages turned 90° each sum to 360.
            sum += Math.toDegrees(Math.acos(Math.min(1, a[8] * b[8] + a[9] * b[9] + a[10] * b[10])));
        }
        return sum;
    }

    /** The preview's cube turns under a drag; 添加屏幕 (添加 tab) adds a page in front and the ring stays closed; a tap on
     * that page ends the preview onto it. */
    @Test
    public void previewCubeTurnsAndAddedScreenClosesRing() {
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        Workspace workspace = openPreview(launcher);
        GLView front = workspace.getItem(workspace.getPage());
        // still gives the page's screen point once it has stopped moving.
        float[] p = DragDropTest.still(launcher, front);
        // Element 10 is the z part of the page's z axis; it falls as the page turns away from
        // facing front.
        float facing = front.getMatrix().getArray()[10];
        // The target lies 30% of the screen width to the left of the start.
        float[] to = {p[0] - Launcher.getScreenWidth() * 0.3f, p[1]};
        long down = SystemClock.uptimeMillis();
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_DOWN, p);
        DragDropTest.move(launcher, down, p, to);
        assertTrue("turns", Home.await(() -> front.getMatrix().getArray()[10] < facing - 0.05f)); // under the finger
        // UP is sent only after the turn was seen, so the page must have turned during the drag
        // itself.
        DragDropTest.touch(launcher, down, MotionEvent.ACTION_UP, to);

        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        DragDropTest.tap(launcher, shelf.findViewByTag(1002));
        // The add-screen entry appears with the tab, so it is awaited before the tap.
        assertTrue(Home.await(() -> shelf.findViewByTag(2004) != null));
        // The count is read before the tap, so exactly one more page is expected.
        int count = workspace.getCount();
        DragDropTest.tap(launcher, shelf.findViewByTag(2004));
        // Within 1 degree of 360 means the ring still closes once the new page is in it.
        assertTrue("added", Home.await(() -> workspace.getCount() == count + 1 && Math.abs(ringTurn(workspace) - 360) < 1));
        GLView added = workspace.getItem(workspace.getPage());
        // The added page starts empty.
        assertEquals(0, ((ScreenLayout) added).getChildren().getCount());
        assertEquals(Launcher.getScreenWidth() / 2f, DragDropTest.still(launcher, added)[0], 2); // in front, mid-screen
        DragDropTest.tap(launcher, added);
        assertTrue("tap", previewEnded(launcher));
        // The page in front after the preview ends must be the one that was added.
        assertEquals(added, workspace.getItem(workspace.getPage()));
    }

    /** 删除 on a page of the screen preview takes it off, and the ring closes over its place: a page added by 添加屏幕
     * is deleted by its own button. */
    @Test
    public void previewDeleteClosesRing() {
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        Workspace workspace = openPreview(launcher);
        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        DragDropTest.tap(launcher, shelf.findViewByTag(1002));
        assertTrue(Home.await(() -> shelf.findViewByTag(2004) != null));
        int count = workspace.getCount();
        DragDropTest.tap(launcher, shelf.findViewByTag(2004));
        assertTrue("added", Home.await(() -> workspace.getCount() == count + 1 && Math.abs(ringTurn(workspace) - 360) < 1));
        // The frame is the page's first child, and the frame's first child is tapped as its delete
        // button.
        GLView frame = workspace.getItem(workspace.getPage()).getItem(0);
        DragDropTest.tap(launcher, frame.getItem(0)); // its delete button
        // The stored screen count must drop as well, not only the page views.
        assertTrue("deleted", Home.await(() -> workspace.getCount() == count && LauncherPrefs.getScreenCount(launcher) == count));
        assertTrue("ring closed", Home.await(() -> Math.abs(ringTurn(workspace) - 360) < 1));
    }

    /** Starts with an app in the dock, opens the screen preview and its shelf's 添加 tab. */
    static Launcher startWithAddShelf() {
        store("Phone", Home.install("com.example.phone", "Phone"), -101, 0, 0);
        Launcher launcher = Home.start();
        openPreview(launcher);
        DragDropTest.tap(launcher, launcher.getLauncherUi().getPreviewLayer().findViewByTag(1002));
        return launcher;
    }

    /** A folder named in the preview's shelf (添加 tab, 文件夹) ends the preview; on its page an app then launches and
     * the folder opens. */
    @Test
    public void shelfFolderLeavesPageTakingTaps() {
        Launcher launcher = startWithAddShelf();
        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        assertTrue(Home.await(() -> shelf.findViewByTag(3002) != null));
        // 文件夹 stands on the shelf's second page: a swipe along the shelf brings it in.
        drag(launcher, DragDropTest.still(launcher, shelf.findViewByTag(2005)), DragDropTest.at(launcher, shelf.findViewByTag(2004)), 6);
        DragDropTest.tap(launcher, shelf.findViewByTag(3002));
        // Naming the folder goes through a PasswordDialog, which is filled in with
        // Home3Test.enter.
        assertTrue(Home.await(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog));
        Home3Test.enter((PasswordDialog) ShadowDialog.getLatestDialog(), "Tools");
        assertTrue(previewEnded(launcher));
        DragDropTest.tap(launcher, DragDropTest.icon(launcher, "Mail"));
        assertEquals("com.example.mail", started(launcher).getComponent().getPackageName());
        DragDropTest.tap(launcher, DragDropTest.icon(launcher, "Tools"));
        // The new Tools icon opens a folder rather than launching an app.
        assertTrue("opens", Home.await(() -> launcher.getDragLayer().isFolderOpen()));
    }

    /** The shelf's cleanup icon, below the page's bottom row, over the dock's face, takes its own tap: it frees memory. */
    @Test
    public void cleanupIconOverDockCleans() {
        Launcher launcher = startWithAddShelf();
        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        assertTrue(Home.await(() -> shelf.findViewByTag(4001) != null));
        DragDropTest.tap(launcher, shelf.findViewByTag(4001));
        // The cleanup view placed by the tap is found by its PageIndicator2 class.
        GLView cleanup = Home3Test.placedView(launcher, PageIndicator2.class::isInstance);
        // Back ends the preview, and the placed icon stays on the page to be tapped.
        launcher.onBackPressed();
        assertTrue(previewEnded(launcher));
        DragDropTest.tap(launcher, cleanup);
        assertTrue(Home.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已经为您释放内存")));
    }

    /** The menu key shows the theme quick menu over the dim mask; menu key and back close it; its "more" button opens the theme screen. */
    @Test
    public void themeQuickMenuMoreOpensThemeScreen() {
        Launcher launcher = Home.start();
        // The start's scroll to the home page ends and its idle step (which closes the menu) has run.
        assertTrue(Home.await(() -> launcher.getWorkspace().isVisible2() && !launcher.getWorkspace().isScrolling()));
        Home.await(() -> true);
        ButtonMenuView buttons = launcher.getLauncherUi().getFolderHost();
        GLView mask = launcher.getLauncherUi().getMask();
        KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // The open-then-close check runs twice: once closed by the menu key and once by back.
        for (Runnable close : new Runnable[] {() -> launcher.onKeyUp(KeyEvent.KEYCODE_MENU, menuKey), launcher::onBackPressed}) {
            launcher.onKeyUp(KeyEvent.KEYCODE_MENU, menuKey);
            assertTrue("shown", Home.await(() -> buttons.isVisible2() && mask.isVisible2()));
            close.run();
            assertTrue("closed", Home.await(() -> !buttons.isVisible2() && !mask.isVisible2()));
        }
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, menuKey);
        assertTrue("shown", Home.await(buttons::isVisible2));
        tap(launcher, buttons.findViewByTag(1001));
        assertTrue("opened", Home.await(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        assertEquals(ThemeAndWallpaperActivity.class.getName(), started(launcher).getComponent().getClassName());
        // Opening the theme screen also hides the quick menu.
        assertFalse(buttons.isVisible2());
    }

    /** The titles on the dock's front face, left to right as drawn. */
    static List<String> frontTitles(Launcher launcher) {
        GLView face = launcher.getLauncherUi().getDockSpace().getScreens().getItem(0);
        // Keyed by screen x, so the titles come out sorted left to right; icons at the same x
        // would collapse into one entry.
        TreeMap<Float, String> titles = new TreeMap<>();
        for (int i = 0; i < face.getCount(); i++) {
            titles.put(center(launcher, face.getItem(i))[0], String.valueOf(((ItemInfo) face.getItem(i).getUserData()).title));
        }
        return new ArrayList<>(titles.values());
    }

    /** Rows stored in dock slots 0 to 4 show in slot order, left to right (the loader binds them in reverse). One dragged
     * to the desktop leaves no hole: the other four spread evenly over the face, in their order. */
    @Test
    public void storedDockRowsShowInSlotOrder() {
        List<String> names = Arrays.asList("Aria", "Bolero", "Canon", "Dirge", "Etude");
        for (int i = 0; i < names.size(); i++) {
            // Each name is installed as its own app and stored in dock slot i of face 0.
            store(names.get(i), Home.install("com.example." + names.get(i).toLowerCase(), names.get(i)), -101, 0, i);
        }
        Launcher launcher = Home.start();
        assertTrue(Home.await(() -> frontTitles(launcher).containsAll(names)));
        List<String> shown = frontTitles(launcher);
        // Titles that are not among the five are dropped, leaving only their order to compare.
        shown.retainAll(names);
        assertEquals(names, shown);
        GLView face = launcher.getLauncherUi().getDockSpace().getScreens().getItem(0);
        GLView canon = Home3Test.find(face, d -> d instanceof ItemInfo && "Canon".equals(String.valueOf(((ItemInfo) d).title)));
        // Canon is dragged by its icon child from its resting point to a desktop cell.
        DragDropTest.drag(launcher, DragDropTest.still(launcher, canon.getItem(0)), DragDropTest.cell(launcher, 1, 2));
        // The row's container -100 shows that Canon moved to the desktop.
        assertTrue(Home.await(() -> DragDropTest.row(launcher, (ItemInfo) canon.getUserData()).endsWith(" c-100")));
        assertTrue("evenly spread", Home.await(() -> {
            TreeMap<Float, String> xs = new TreeMap<>();
            for (int i = 0; i < face.getCount(); i++) {
                xs.put(center(launcher, face.getItem(i))[0], String.valueOf(((ItemInfo) face.getItem(i).getUserData()).title));
            }
            List<Float> x = new ArrayList<>(xs.keySet());
            // Even spread means both later gaps match the first gap within a pixel; for example, x
            // values of 40, 120, 200 and 280 pass.
            return new ArrayList<>(xs.values()).equals(Arrays.asList("Aria", "Bolero", "Dirge", "Etude"))
                    && Math.abs(x.get(2) - x.get(1) - (x.get(1) - x.get(0))) < 1 && Math.abs(x.get(3) - x.get(2) - (x.get(1) - x.get(0))) < 1;
        }));
    }
}
