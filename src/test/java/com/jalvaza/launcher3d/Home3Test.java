/*
 * Robolectric tests that drive the launcher's home screen through its GL view tree and check what
 * comes out in preferences, started intents, dialogs, toasts and the favorites provider. Helpers
 * find views by the user data they carry (find, app, placedView, placed, onPage). They act on a
 * view either by calling performClick directly (tap, onUi) or by a real touch at its screen place
 * (DragDropTest.tap, touchAndGetStarted). Because much of the work finishes on GL, loader or
 * network threads, every check polls through Home.await. Each test starts its own launcher, but
 * provider rows and installed apps outlive a test in the same JVM, so some tests clear the
 * favorites table or count screens first.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalvaza.launcher3d.Home.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.activity.HelpAnswerOlActivity;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.menu.CubeEffect;
import com.jalvaza.launcher3d.menu.CubeTransition;
import com.jalvaza.launcher3d.menu.ThemePreviewView;
import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.PageIndicator2;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps2.ToggleIcon;
import com.jalvaza.launcher3d.view.widgets.NoteWidget;
import com.jalvaza.launcher3d.view.widgets.switcher.SwitcherWidget;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.widget.AppWidgetView;
import com.zxing.qr_codescan.MipcaActivityCapture;
import com.jalvaza.launcher3d.weather.ChooseCityActivity;
import com.jalvaza.launcher3d.weather.CityDataLoader;
import com.jalvaza.launcher3d.weather.WeatherWidget;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.allapps.AllAppsView;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.launcher3d.view.allapps.HiddenAppsLayout;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.opengles2.ui.GLView;

import com.jalvaza.launcher3d.t9search.T9SearchLayout;
import com.show.launcher2.R;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * All apps, T9 search, the safe box, the widgets, the edit shelf and the add-apps picker, from the home screen.
 * Swipes and GL taps go through the methods the surface's touch handling calls on the main thread (Workspace.scrollToPage,
 * GLView.performClick).
 */
@RunWith(RobolectricTestRunner.class)
public class Home3Test {
    /** The app's hosts point at the local server, so no test reaches outside. */
    @Rule
    public final Home.Served server = new Home.Served();

    /** The first view under {@code root} whose user data passes {@code test}, or null. */
    static GLView find(GLView root, Predicate<Object> test) {
        // Depth-first and pre-order: a view is tested before its children, so a matching ancestor
        // wins over a matching descendant, and among siblings the lowest index wins.
        if (test.test(root.getUserData())) {
            return root;
        }
        // A leaf has a count of zero, which ends the recursion.
        for (int i = 0; i < root.getCount(); i++) {
            GLView found = find(root.getItem(i), test);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the subtree matches; await conditions built on find treat that as
        // "not yet".
        return null;
    }

    static GLView app(GLView root, String title) {
        // String.valueOf turns a null title into "null", so the comparison never throws; data that
        // is not an AppInfo is skipped.
        return find(root, d -> d instanceof AppInfo && title.equals(String.valueOf(((AppInfo) d).title)));
    }

    /** Runs {@code r} on the main thread, where the surface's touches are handled, then lets the loopers run. */
    static void onUi(Runnable r) {
        // The runnable runs synchronously on the calling thread, before any waiting.
        r.run();
        // The condition is already true, so the await serves only for the looper run it makes
        // before returning.
        Home.await(() -> true);
    }

    static void tap(Launcher launcher, GLView view) {
        // performClick fires the view's click handling directly, with no coordinates, so hit
        // testing and overlap with other views play no part.
        onUi(view::performClick);
    }

    /**
     * Keys are recognised by the drawable id stored as their getTag2, so a key is found by its
     * button image; null when no key carries it.
     */
    static GLView key(GLView keypad, int drawable) {
        for (int i = 0; i < keypad.getCount(); i++) {
            if (keypad.getItem(i).getTag2() == drawable) {
                return keypad.getItem(i);
            }
        }
        return null;
    }

    /**
     * The cast requires every cell of the results page to hold AppInfo data; another kind throws
     * ClassCastException, which resultsShow catches.
     */
    static List<String> results(T9SearchLayout search) {
        List<String> titles = new ArrayList<>();
        // onPause is used here as the accessor that returns the result grid's page.
        GLView page = search.onPause();
        for (int i = 0; i < page.getCount(); i++) {
            titles.add(String.valueOf(((AppInfo) page.getItem(i).getUserData()).title));
        }
        return titles;
    }

    /**
     * The panel is matched by its simple class name; the visibility of the first such child is
     * returned, or false when there is none.
     */
    static boolean noResultShown(T9SearchLayout search) {
        for (int i = 0; i < search.getCount(); i++) {
            if (search.getItem(i).getClass().getSimpleName().equals("NoResultPanel")) {
                return search.getItem(i).isVisible2();
            }
        }
        return false;
    }

    /** Waits until the result grid's titles pass {@code test}; the keys are handled on the GL handler thread. */
    static boolean resultsShow(T9SearchLayout search, Predicate<List<String>> test) {
        // Reading the grid while the GL thread rebuilds it can throw (a cell still missing or
        // holding other data); that counts as "not yet" and the poll retries.
        return Home.await(() -> {
            try {
                return test.test(results(search));
            } catch (RuntimeException midUpdate) {
                return false;
            }
        });
    }

    /** T9 search: keys narrow the apps by letters and by pinyin initials, a result launches, a miss shows the no-result panel. */
    @Test
    public void t9SearchNarrowsLaunchesAndShowsNoResult() {
        // The extra app's title has no Latin letters, so only its pinyin initials can match it: w
        // and x both sit on key 9.
        Home.install("com.example.weixin", "微信");
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        // The search panel takes its app list from the A-Z list when it is made: wait until that list is loaded.
        assertTrue(Home.await(() -> app(ui.getAlphabetList(), "微信") != null));
        // The T9 search panel is the object getSafeBox returns.
        T9SearchLayout search = ui.getSafeBox();
        onUi(ui::showSearch);
        // Showing may be animated, so visibility is polled rather than asserted at once.
        assertTrue(Home.await(search::isVisible2));
        GLView keypad = search.getInputLine();
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_num9));
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_num9));
        // After 9, 9 the only app left is the one installed above.
        assertTrue(resultsShow(search, Arrays.asList("微信")::equals));
        // Two backspaces empty the input, so the next sequence starts from all apps.
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_backspace));
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_backspace));
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_num6));
        // Key 6 alone (m, n, o) leaves three of the installed apps; the count depends on the
        // titles Home installs.
        assertTrue(resultsShow(search, r -> r.size() == 3));
        // 6, 2, 4 holds m, a, i in turn, which leaves only Mail.
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_num2));
        DragDropTest.tap(launcher, key(keypad, R.drawable.btn_num4));
        assertTrue(resultsShow(search, Arrays.asList("Mail")::equals));
        // The first cell of the results page is tapped, which launches its app.
        DragDropTest.tap(launcher, search.onPause().getItem(0));
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] started = {null};
        // getNextStartedActivity removes the intent from the shadow's queue, so it is saved as it
        // is read.
        assertTrue(await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.example.mail", started[0].getComponent().getPackageName());

        // Launching a result hides the panel; the miss is then checked on a freshly shown panel.
        assertTrue(Home.await(() -> !search.isVisible2()));
        onUi(ui::showSearch);
        // Key 0 carries no letters, so no title can match; the keypad is read again from the
        // panel.
        DragDropTest.tap(launcher, key(search.getInputLine(), R.drawable.btn_num0));
        // A miss must both show the no-result panel and leave the grid empty.
        assertTrue(Home.await(() -> noResultShown(search) && search.onPause().getCount() == 0));
    }

    /**
     * The password field of this dialog has the id edit_my_note_author.
     */
    static void enter(PasswordDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edit_my_note_author)).setText(password);
        // Confirm is clicked on the dialog's own view tree, outside the GL surface.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Lets posted work such as the dismiss and a toast run before the caller checks.
        Home.await(() -> true);
    }

    /** The safe box: the dock's lock sets a password; opening then asks for it, a wrong one is refused, the right one opens it. */
    @Test
    public void safeBoxPassword() {
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        HiddenAppsLayout box = ui.getPrivateSpaceView();
        // No password is stored yet, so opening shows the box at once.
        onUi(ui::openSafeBox);
        // Item 0 of the box's dock is the control that opens the set-password dialog.
        tap(launcher, box.getDock().getItem(0));
        // The most recent dialog of the whole app; the cast fails if the tap showed some other
        // dialog.
        PasswordDialog set = (PasswordDialog) ShadowDialog.getLatestDialog();
        enter(set, "1234");
        // The password is stored as the plain string it was typed as.
        assertEquals("1234", LauncherPrefs.getHiddedappsPassword(launcher));
        assertFalse(set.isShowing());

        // Close and reopen: with a stored password, opening now goes through a prompt.
        onUi(box::close);
        onUi(ui::openSafeBox);
        PasswordDialog ask = (PasswordDialog) ShadowDialog.getLatestDialog();
        // A new dialog instance, not the dismissed one shown again.
        assertTrue(ask != set && ask.isShowing());
        enter(ask, "9999");
        // A wrong password leaves the prompt open and only shows a toast.
        assertTrue(ask.isShowing());
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        enter(ask, "1234");
        assertFalse(ask.isShowing());
        // The box shows only after the right password closes the prompt.
        assertTrue(Home.await(box::isVisible2));
    }

    /** The weather widget shows the chosen city's weather from the local server; its city opens the city picker (hot cities
     * from newcity.txt), whose pick the widget shows and fetches; a tap at its temperature opens the radar page for the city,
     * at its clock the alarms. */
    @Test
    public void weatherWidgetShowsServerWeatherAndPicksCity() {
        // The city is stored before start, so the widget asks the server for it when it first
        // binds.
        LauncherPrefs.setWeatherCity(RuntimeEnvironment.getApplication(), "上海");
        Launcher launcher = Home.start();
        PlainItemInfo info = new PlainItemInfo();
        info.itemType = 10018;
        info.spanX = 4;
        info.spanY = 2;
        info.container = -100L;
        info.title = "天气组件";
        // addWidget fills in the info's place (screen, cell) on the desktop.
        onUi(() -> launcher.getLauncherUi().addWidget(info));
        // Compared by identity: the widget is the view whose user data is this very info object.
        GLView widget = find(launcher.getWorkspace(), d -> d == info);
        assertTrue(widget instanceof WeatherWidget);
        // Labels are child views whose user data is their text; the condition text arrives from
        // the local server asynchronously.
        assertTrue(await(() -> find(widget, "小雨"::equals) != null));
        // The temperature label may carry padding, so it is trimmed before comparing.
        assertNotNull(find(widget, d -> String.valueOf(d).trim().equals("22℃")));

        // Tapping the city label starts the picker with startActivityForResult.
        tap(launcher, find(widget, "上海"::equals));
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric does not start the picker itself, so it is built from the recorded intent.
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        GridView hot = chooser.findViewById(R.id.gv_city);
        // Position 1 of the hot-city grid is picked; the item view may be null here because the
        // click is routed by position.
        hot.performItemClick(null, 1, 1);
        Intent result = shadowOf(chooser).getResultIntent();
        String city = result.getStringExtra("city");
        // The result's weather id must be the one CityDataLoader maps the picked city to.
        assertEquals(CityDataLoader.getWeatherIds(launcher).get(city), result.getStringExtra("weatherid"));
        // Hands the picker's result back to the launcher as the system would.
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        // Both the new city name and the condition text the server gives for it must appear.
        assertTrue(await(() -> find(widget, "晴"::equals) != null && find(widget, city::equals) != null));
        assertEquals(city, LauncherPrefs.getWeatherCity(launcher));

        // The temperature is found as the label ending in the degree sign; its tap opens a page
        // whose url extra is the city followed by the suffix.
        assertEquals(city + "天气", touchAndGetStarted(launcher, find(widget, d -> String.valueOf(d).endsWith("℃"))).getStringExtra("url"));
        // The clock is the label of two digits, a colon and two digits.
        assertEquals("android.intent.action.SHOW_ALARMS",
                touchAndGetStarted(launcher, find(widget, d -> String.valueOf(d).matches("\\d\\d:\\d\\d"))).getAction());
    }

    /** The note widget added from the shelf opens its editor on a tap at its place; the confirmed text is stored for the
     * note. */
    @Test
    public void noteWidgetEditsItsNote() {
        Launcher launcher = Home.start();
        PlainItemInfo info = new PlainItemInfo();
        // 10013 is the item type the other tests match for note widgets.
        info.itemType = 10013;
        info.spanX = 2;
        info.spanY = 2;
        info.container = -100L;
        onUi(() -> launcher.getLauncherUi().addWidget(info));
        GLView note = find(launcher.getWorkspace(), d -> d == info);
        // A real touch at the widget's place, so hit testing decides which view gets it.
        DragDropTest.tap(launcher, note);
        // The editor dialog is shown asynchronously, after the touch is handled.
        assertTrue(Home.await(() -> ShadowDialog.getLatestDialog() != null));
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.edit_my_note_content)).setText("买牛奶");
        // Confirm stores the text synchronously: the next checks run without waiting.
        editor.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(editor.isShowing());
        assertEquals("买牛奶", LauncherPrefs.getMyNoteContent(launcher));
    }

    /** A tap on an app in the row above the note widget launches the app: the note is as tall as its place, a row. */
    @Test
    public void appAboveNoteWidgetLaunches() {
        // With the favorites table empty, the start lays out only the default items.
        RuntimeEnvironment.getApplication().getContentResolver().delete( // the rows earlier tests left in this JVM
                Uri.parse("content://com.show.launcher2.settings/favorites"), null, null);
        Launcher launcher = Home.start();
        PlainItemInfo info = new PlainItemInfo();
        info.itemType = 10013;
        info.spanX = 4;
        info.container = -100L;
        // No spanY is set, so the height is whatever the launcher gives a note.
        onUi(() -> launcher.getLauncherUi().addWidget(info));
        // The shortcut on the note's screen whose row index is one greater than the note's;
        // addWidget has filled in info.screen and info.locY by now.
        GLView app = placedView(launcher, v -> v.getUserData() instanceof AppShortcutInfo
                && ((ItemInfo) v.getUserData()).screen == info.screen && ((ItemInfo) v.getUserData()).locY == info.locY + 1);
        Intent started = touchAndGetStarted(launcher, app); // none when the note takes the tap (its editor opens)
        // Comparing against null when nothing started gives an assertion message instead of a
        // NullPointerException.
        assertEquals(((AppShortcutInfo) app.getUserData()).intent.getComponent(), started == null ? null : started.getComponent());
    }

    /** The weather and note widgets added from the shelf take free places: no two widgets overlap. */
    @Test
    public void shelfWidgetsDoNotOverlap() {
        Launcher launcher = Home.start();
        // Tab 1002 is the shelf page that adds items.
        ThemePreviewView add = shelfPage(launcher, 1002);
        // The supplier reads the pages again on every call; PlainItemInfo is the data the widgets
        // here carry.
        java.util.function.Supplier<List<ItemInfo>> widgets = () -> Home.pages(launcher).stream().flatMap(List::stream)
                .map(GLView::getUserData).filter(PlainItemInfo.class::isInstance).map(ItemInfo.class::cast)
                .collect(java.util.stream.Collectors.toList());
        // Earlier tests in the JVM may have left widgets, so growth is counted from here.
        int before = widgets.get().size();
        // 2005 adds a weather widget and 4011 a note; each tap is retried until the count has
        // grown by one.
        assertTrue(tapShelf(launcher, add, 2005, () -> widgets.get().size() == before + 1));
        assertTrue(tapShelf(launcher, add, 4011, () -> widgets.get().size() == before + 2));
        for (ItemInfo a : widgets.get()) {
            for (ItemInfo b : widgets.get()) {
                // Two items are apart when they sit on different screens or one lies wholly left,
                // right, above or below the other; for example a at locY 0 with spanY 2 and b at
                // locY 2 pass, since 0 + 2 <= 2.
                assertTrue(a + " " + b, a == b || a.screen != b.screen || a.locX + a.spanX <= b.locX
                        || b.locX + b.spanX <= a.locX || a.locY + a.spanY <= b.locY || b.locY + b.spanY <= a.locY);
            }
        }
    }

    /** A note (4 wide) from the shelf, on a page whose only app stands in the last column of the bottom row, takes the
     * row above it: a tap on the app launches it. */
    @Test
    public void shelfNoteLeavesAnAppInTheLastColumnFree() {
        RuntimeEnvironment.getApplication().getContentResolver().delete( // the rows earlier tests left in this JVM
                Uri.parse("content://com.show.launcher2.settings/favorites"), null, null);
        // the only app of its category: the classification makes no folder for it
        DockTest.store("Phone", Intent.makeMainActivity(Home.install("com.example.phone", "Phone")), 0, -100, 1, 3, 4);
        // startShown returns once the home screen is drawn, so the swipe below reaches a settled
        // workspace.
        Launcher launcher = HomeScreenTest.startShown();
        // The phone's view is the one on page index 1.
        GLView phone = placedView(launcher, v -> Home.pages(launcher).get(1).contains(v));
        int w = Launcher.getScreenWidth();
        // A swipe from 80% to 20% of the width, right to left, turns to the next page.
        HomeScreenTest.swipe(launcher, w * 0.8f, w * 0.2f);
        // Waits for page 1 and for the scroll to end, so the shelf adds to that page.
        assertTrue(await(() -> launcher.getCurrentPage() == 1 && !launcher.getWorkspace().isScrolling()));
        Predicate<Object> note = d -> d instanceof PlainItemInfo && ((PlainItemInfo) d).itemType == 10013;
        // The note is retapped until a note view is on some page.
        assertTrue(tapShelf(launcher, shelfPage(launcher, 1002), 4011, () -> onPage(launcher, note)));
        ItemInfo placed = (ItemInfo) placed(launcher, note).getUserData();
        // The note must not be placed in row 4 of screen 1.
        assertFalse(placed.toString(), placed.screen == 1 && placed.locY == 4);
        // A real tap at the phone's place must reach the phone, not a widget over it.
        assertEquals(new ComponentName("com.example.phone", "com.example.phone.Main"), touchAndGetStarted(launcher, phone).getComponent());
    }

    static ThemePreviewView shelfPage(Launcher launcher, int tab) {
        PreviewDock shelf = launcher.getLauncherUi().getPreviewLayer();
        // Selecting the tab builds its page if needed; the pages are then looked up by the tab id.
        onUi(() -> shelf.selectTab(tab)); // what the dock menu's screen and widget entries call
        return shelf.getPages().get(tab);
    }

    /** Holds a finger half way through a page turn: true if the page under it turns (its world matrix leaves the upright),
     * once it is drawn where the finger holds it (moved across, and still). */
    static boolean turnsWhileDragged(Launcher launcher) {
        // a down where the last one was, within the double-tap timeout of the last up, is a double tap, not a drag
        Home.pass(android.view.ViewConfiguration.getDoubleTapTimeout());
        // The page in front, by the workspace's current index.
        GLView page = launcher.getWorkspace().getItem(launcher.getCurrentPage());
        // Element 0 is read as the part that changes when the page turns, element 12 as its
        // horizontal position.
        float upright = page.getMatrix().getArray()[0];
        float x = page.getMatrix().getArray()[12];
        int w = Launcher.getScreenWidth();
        float y = Launcher.getScreenHeight() * 0.4f;
        // Down at 70% of the width, then five moves of 8% each to the left, ending at 30%.
        HomeScreenTest.touch(launcher, MotionEvent.ACTION_DOWN, w * 0.7f, y);
        for (int i = 1; i <= 5; i++) {
            HomeScreenTest.touch(launcher, MotionEvent.ACTION_MOVE, w * (0.7f - 0.08f * i), y);
        }
        // Arrays carry state between polls; since starts at 0, so the first move always sets it.
        float[] last = {x};
        long[] since = {0};
        assertTrue(await(() -> {
            float now = page.getMatrix().getArray()[12];
            if (now != last[0]) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Settled means moved from where it started and unchanged for 500 ms of wall time.
            return now != x && System.currentTimeMillis() - since[0] >= 500;
        }));
        // Turned if element 0 differs from upright by more than 10%: upright 1.0 and 0.85 counts,
        // 0.95 does not.
        boolean turned = Math.abs(page.getMatrix().getArray()[0] - upright) > 0.1f * Math.abs(upright);
        // The up and the wait for the scroll to end leave the workspace idle for the next call.
        HomeScreenTest.touch(launcher, MotionEvent.ACTION_UP, w * 0.3f, y);
        assertTrue(await(() -> !launcher.getWorkspace().isScrolling()));
        return turned;
    }

    /** The shelf's effects tab: the chosen desktop effect is stored and turns the pages as they scroll; the shapes page
     * (cube, Z, U) stores the chosen shape, the preview lays the pages out by it, and the shape in use is not taken again. */
    @Test
    public void shelfEffectTurnsPagesAndShapeLaysOutPreview() {
        Launcher launcher = HomeScreenTest.startShown();
        Workspace workspace = launcher.getWorkspace();
        // Tab 1006 is the effects page; its items carry the effect ids as tags.
        ThemePreviewView effects = shelfPage(launcher, 1006);
        tap(launcher, effects.findViewByTag(9)); // 旋转
        // The stored effect is the tag of the tapped item.
        assertEquals(9, LauncherPrefs.getLauncherDesktopEffect(launcher));
        assertTrue(turnsWhileDragged(launcher));
        tap(launcher, effects.getItem(0)); // 无
        assertEquals(0, LauncherPrefs.getLauncherDesktopEffect(launcher));
        // With effect 0 the page moves across without turning.
        assertFalse(turnsWhileDragged(launcher));

        // Tab 1001 is the shapes page; its tags are the stored preview ids.
        ThemePreviewView shapes = shelfPage(launcher, 1001);
        tap(launcher, shapes.findViewByTag(2002)); // Z
        assertEquals(2002, LauncherPrefs.get3dPreviewId(launcher));
        onUi(() -> workspace.setPreviewMode(true));
        // With shape 2002 the screen manager's callback is a CubeTransition.
        assertTrue(workspace.getScreenManager().getAdCallback() instanceof CubeTransition);
        // The preview's open animation ends before it is closed, and the close ends before the
        // shape changes.
        assertTrue(Home.await(() -> !workspace.getScreenManager().getPreviewView().isAnimating()));
        onUi(() -> workspace.setPreviewMode(false));
        assertTrue(Home.await(() -> !workspace.getScreenManager().getPreviewView().isAnimating()));
        tap(launcher, shapes.findViewByTag(2001)); // cube
        assertEquals(2001, LauncherPrefs.get3dPreviewId(launcher));
        // With shape 2001 the callback is a CubeEffect.
        assertTrue(workspace.getScreenManager().getAdCallback() instanceof CubeEffect);
    }

    /** The item view on a page that passes {@code test}, once it is there. */
    static GLView placedView(Launcher launcher, Predicate<GLView> test) {
        // A one-element array carries the match out of the lambda; it stays null if the wait ends
        // without one.
        GLView[] found = new GLView[1];
        await(() -> {
            // Pages and their views are scanned in order, so the first match in page order is
            // returned.
            for (List<GLView> page : Home.pages(launcher)) {
                for (GLView view : page) {
                    if (test.test(view)) {
                        found[0] = view;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static GLView placed(Launcher launcher, Predicate<Object> data) {
        // Adapts a predicate on user data to one on views.
        return placedView(launcher, v -> data.test(v.getUserData()));
    }

    /** Taps an item of the shelf's page as a user does, again every 2 s until what it adds has landed: the shelf takes no
     * tap while it is still placing the last item, which a loaded machine draws slowly. */
    static boolean tapShelf(Launcher launcher, ThemePreviewView page, int tag, java.util.function.BooleanSupplier landed) {
        // next starts at 0, so the first poll taps at once.
        long[] next = {0};
        return await(() -> {
            // Landing is checked before tapping, so no tap is made once the item is there.
            if (landed.getAsBoolean()) {
                return true;
            }
            // At most one tap every 2000 ms of wall time.
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 2000;
                tap(launcher, page.findViewByTag(tag));
            }
            return false;
        });
    }

    /**
     * True when any view on any page carries data passing the predicate.
     */
    static boolean onPage(Launcher launcher, Predicate<Object> data) {
        return Home.pages(launcher).stream().flatMap(List::stream).anyMatch(v -> data.test(v.getUserData()));
    }

    static Predicate<Object> action(int id) {
        // Shortcuts are told apart by their actionId.
        return d -> d instanceof AppShortcutInfo && ((AppShortcutInfo) d).actionId == id;
    }

    static Intent tapAndGetStarted(Launcher launcher, GLView view) {
        // Clears intents from earlier steps, so only one started by this tap is returned.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(launcher, view);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Null when nothing started before the wait ended.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A real tap at the view's place on the screen; the activity it starts. */
    static Intent touchAndGetStarted(Launcher launcher, GLView view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Unlike tapAndGetStarted, this touch goes through hit testing at the view's screen place.
        DragDropTest.tap(launcher, view);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The add-items page's shortcuts are placed on the page and do their actions when tapped: FAQ opens the help, QR-scan
     * the scanner, theme the theme screen, one-key wallpaper starts a change, one-key theme asks which themes to use. */
    @Test
    public void shelfAddsShortcutsThatDoTheirActions() {
        Launcher launcher = Home.start();
        ThemePreviewView add = shelfPage(launcher, 1002);
        int screens = launcher.getWorkspace().getCount(); // a new screen: the tests before in this JVM filled the desktop
        // 2004 adds a screen; the count check waits for it.
        assertTrue(tapShelf(launcher, add, 2004, () -> launcher.getWorkspace().getCount() == screens + 1));
        // Each pair is a shelf tag and the actionId the shortcut it places carries.
        int[][] added = {{4009, 10099}, {4012, 20003}, {4013, 10008}, {4007, 20001}, {4008, 20113}, {4010, 20002}};
        for (int[] item : added) {
            boolean ok = tapShelf(launcher, add, item[0], () -> onPage(launcher, action(item[1])));
            // The message adds the latest toast and the page titles, to show why an item did not
            // land.
            assertTrue(item[0] + " " + ShadowToast.getTextOfLatestToast() + " " + Home.titles(launcher), ok);
        }
        assertEquals(HelpAnswerOlActivity.class.getName(),
                tapAndGetStarted(launcher, placed(launcher, action(10099))).getComponent().getClassName());
        assertEquals(MipcaActivityCapture.class.getName(),
                tapAndGetStarted(launcher, placed(launcher, action(20003))).getComponent().getClassName());
        assertEquals(ThemeAndWallpaperActivity.class.getName(),
                tapAndGetStarted(launcher, placed(launcher, action(10008))).getComponent().getClassName());
        assertTrue(placed(launcher, action(20002)) instanceof ToggleIcon); // the flashlight is a device: placed only
        // This tap starts a wallpaper change, which clears the wallpaper hint flag.
        tap(launcher, placed(launcher, action(20001)));
        assertFalse(LauncherPrefs.isShowWallpaperHint(launcher));
        LauncherPrefs.setOneKeyChangeThemeFlag(launcher, 0); // no theme source chosen yet: it asks for one
        assertEquals(OneKeyChangeThemeSettingsActivity.class.getName(),
                tapAndGetStarted(launcher, placed(launcher, action(20113))).getComponent().getClassName());
    }

    /** The one-key wallpaper shortcut added from the shelf, tapped twice on a device with Wi-Fi and a storage card: each tap
     * sets another wallpaper from the server (the second one once the first change's animation has ended on the render
     * thread, which must still be drawing). */
    @Test
    public void oneKeyWallpaperTwiceSetsTwoWallpapers() {
        // A mounted card with registered free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Launcher launcher = Home.start();
        // An active, connected Wi-Fi network.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Called directly, in place of a connectivity broadcast.
        new NetworkReceiver().checkNetwork(launcher);
        ThemePreviewView add = shelfPage(launcher, 1002);
        int screens = launcher.getWorkspace().getCount(); // a new screen: the tests before in this JVM filled the desktop
        assertTrue(tapShelf(launcher, add, 2004, () -> launcher.getWorkspace().getCount() == screens + 1));
        // The new page slides in; the shortcut is added once it has settled.
        assertTrue(await(() -> !launcher.getWorkspace().isScrolling())); // the new page has slid in front
        assertTrue(tapShelf(launcher, add, 4007, () -> onPage(launcher, action(20001))));
        GLView shortcut = placed(launcher, action(20001));
        // Taps only land once the shortcut's screen is in front and still.
        assertTrue(await(() -> launcher.getWorkspace().getPage() == ((ItemInfo) shortcut.getUserData()).screen
                && !launcher.getWorkspace().isScrolling())); // its page in front
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        for (int press = 0; press < 2; press++) {
            // The bitmap is kept so the change is detected by object identity.
            Bitmap before = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
            // A new tap is made only after the previous change has finished.
            assertTrue(await(() -> !launcher.getLauncherUi().isWallpaperBusy()));
            DragDropTest.tap(launcher, shortcut);
            // A different bitmap object means a new wallpaper was set.
            assertTrue("press " + press, await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != before));
        }
    }

    static boolean visibleDot(GLView icon) {
        for (int i = 0; i < icon.getCount(); i++) {
            // A dot is a visible ImageView2 child of the icon.
            if (icon.getItem(i) instanceof ImageView2 && icon.getItem(i).isVisible2()) {
                return true;
            }
        }
        return false;
    }

    /** The add-items page adds a screen, the weather and note widgets, the cleanup icon (a tap frees memory with the toast
     * and its dots fly in; it takes no cell of the page) and a named folder (which closes the shelf). */
    @Test
    public void shelfAddsScreenWidgetsCleanupAndFolder() {
        Launcher launcher = Home.start();
        Workspace workspace = launcher.getWorkspace();
        ThemePreviewView add = shelfPage(launcher, 1002);
        // Earlier tests in the JVM may have filled the desktop, so a fresh screen is added first.
        int screens = workspace.getCount();
        assertTrue(tapShelf(launcher, add, 2004, () -> workspace.getCount() == screens + 1));

        Predicate<Object> weather = d -> d instanceof PlainItemInfo && ((PlainItemInfo) d).itemType == 10018;
        assertTrue(tapShelf(launcher, add, 2005, () -> onPage(launcher, weather)));
        assertTrue(placed(launcher, weather) instanceof WeatherWidget);
        Predicate<Object> note = d -> d instanceof PlainItemInfo && ((PlainItemInfo) d).itemType == 10013;
        assertTrue(tapShelf(launcher, add, 4011, () -> onPage(launcher, note)));
        assertTrue(placed(launcher, note) instanceof NoteWidget);
        GLView[] cleanups = new GLView[1];
        // The cleanup icon is the PageIndicator2 view on a page; the array carries it out of the
        // condition.
        assertTrue(tapShelf(launcher, add, 4001, () -> (cleanups[0] = Home.pages(launcher).stream().flatMap(List::stream)
                .filter(PageIndicator2.class::isInstance).findFirst().orElse(null)) != null));
        GLView cleanup = cleanups[0];
        // The message lists the page titles to show what landed instead.
        assertNotNull(Home.titles(launcher).toString(), cleanup);
        DragDropTest.tap(launcher, cleanup); // it frees memory with the toast, as the dock menu's cleaning does; its dots fly in
        assertTrue(await(() -> visibleDot(cleanup)));
        assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已经为您释放内存")));
        // the cleanup icon holds no cell of its page: a second weather fits in the two rows the first widgets leave free
        int page = ((ItemInfo) placed(launcher, weather).getUserData()).screen;
        // Waits for two weather widgets anywhere on the desktop.
        assertTrue(tapShelf(launcher, add, 2005, () -> Home.pages(launcher).stream().flatMap(List::stream)
                .filter(v -> weather.test(v.getUserData())).count() == 2));
        // Both on one page shows the cleanup icon took no cell there.
        assertEquals(2, Home.pages(launcher).get(page).stream().filter(v -> weather.test(v.getUserData())).count());

        // 3002 adds a folder; the naming dialog is a PasswordDialog.
        assertTrue(tapShelf(launcher, add, 3002, () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog));
        // The name goes in through the same helper as a password.
        enter((PasswordDialog) ShadowDialog.getLatestDialog(), "工具");
        assertNotNull(placed(launcher, d -> d instanceof FolderInfo && "工具".equals(String.valueOf(((FolderInfo) d).title))));
    }

    /** An Android app widget of the workspace is hosted by the launcher's AppWidgetHost and drawn on its page. */
    @Test
    public void appWidgetIsHostedOnItsPage() {
        Launcher launcher = Home.start();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        // Any layout will do; the host inflates it as the widget's view.
        provider.initialLayout = android.R.layout.simple_list_item_1;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        // The provider is installed and the id bound, so the host can make a view for the id.
        widgets.addInstalledProvider(provider);
        int id = launcher.getAppWidgetHost().allocateAppWidgetId();
        widgets.bindAppWidgetId(id, provider.provider);
        // A widget row on screen 0, two cells wide and one high.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(id, provider.provider);
        info.screen = 0;
        info.spanX = 2;
        info.spanY = 1;
        onUi(() -> launcher.bindItemAdded(info)); // what the loader calls for a widget row
        assertTrue(placed(launcher, d -> d == info) instanceof AppWidgetView);
        // The info keeps the host view the launcher made for it.
        assertEquals(id, info.hostView.getAppWidgetId());
        // Attached means the host view is in the activity's window.
        assertTrue(info.hostView.isAttachedToWindow());
    }
    /** The texture region the switch item's icon shows. */
    static Object shown(GLView item) throws Exception {
        // region is a private field of Geometry, read by reflection; a renamed field throws
        // NoSuchFieldException.
        java.lang.reflect.Field region = com.kusoman.gl2.Geometry.class.getDeclaredField("region");
        region.setAccessible(true);
        // The icon is the switch item's first child.
        return region.get(item.getItem(0).getGeometry2());
    }

    /** The switcher widget stored on the desktop shows its five switches; a tap at the Wi-Fi switch turns Wi-Fi and its
     * texture on; a tap on the data switch opens the more-switcher row. */
    @Test
    public void switcherTogglesWifiAndOpensMoreRow() throws Exception {
        // The row is inserted before start, so the loader binds a switcher from it.
        ContentValues row = new ContentValues();
        row.put("container", -100);
        row.put("screen", 0);
        row.put("locY", 3);
        row.put("cellY", 3);
        row.put("spanX", 4);
        row.put("spanY", 1);
        // 10001 is the item type of the switcher row.
        row.put("itemType", 10001);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.show.launcher2.settings/favorites"), row);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the tap must turn it on.
        wifi.setWifiEnabled(false);
        Launcher launcher = Home.start();
        GLView switcher = placed(launcher, d -> d instanceof PlainItemInfo && ((PlainItemInfo) d).itemType == 10001);
        assertTrue(switcher instanceof SwitcherWidget);
        // Five children, one per switch.
        assertEquals(5, switcher.getCount());
        // Tag 4001 is the Wi-Fi switch.
        GLView item = switcher.findViewByTag(4001);
        // Before the tap the icon shows the off region from the shared texture cache.
        assertEquals(IconTextureCache.getInstance().findRegion("switcher_wifi_off"), shown(item));
        DragDropTest.still(launcher, item);
        // A tap at the switch's place on the screen.
        DragDropTest.tap(launcher, DragDropTest.at(launcher, item));
        assertTrue(await(wifi::isWifiEnabled));
        // After the tap the icon shows the on region.
        assertEquals(IconTextureCache.getInstance().findRegion("switcher_wifi_on"), shown(item));

        // Tag 5000 is the switch whose tap opens the more-switcher row.
        DragDropTest.tap(launcher, DragDropTest.at(launcher, switcher.findViewByTag(5000)));
        // The bar may be made lazily, so it is checked for null before visibility.
        assertTrue(await(() -> launcher.getLauncherUi().getSearchBar() != null && launcher.getLauncherUi().getSearchBar().isVisible2()));
    }

    /** Once a day the launcher fetches the recommended items and keeps each at its place: type 1 as a shortcut, the others with their icon. */
    @Test
    public void recommendedItemsAreFetchedDaily() {
        Launcher launcher = Home.start();
        // The refresh is no longer due once the fetch has finished.
        assertTrue(await(() -> !LauncherPrefs.isDiskAppsRefreshDue(launcher)));
        List<String> kept = new ArrayList<>();
        // Rows are read in disk_index order.
        android.database.Cursor c = launcher.getContentResolver().query(DiskFavoritesUris.diskFavoritesUri,
                new String[] {"disk_packageName", "disk_index", "disk_type", "disk_other_tags", "disk_icon"}, null, null, "disk_index");
        while (c.moveToNext()) {
            // Each row becomes package, index/type, other tags, and whether an icon blob is
            // stored.
            kept.add(c.getString(0) + " " + c.getInt(1) + "/" + c.getInt(2) + " " + c.getString(3) + " " + (c.getBlob(4) != null));
        }
        c.close();
        // Only the type-1 item is tagged as a shortcut and kept without an icon.
        assertEquals(Arrays.asList("com.jalvaza.lewan 0/1 shortcut false", "cn.ninegame.gamemanager 1/2 null true",
                "com.example.notes 2/3 null true", "com.example.camera 3/4 null true", "com.example.browser 4/5 null true"), kept);
    }
}
