package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.menu.PreviewDock;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.weather.ChooseCityActivity;
import com.jalvaza.launcher3d.weather.CityDataLoader;
import com.jalvaza.launcher3d.weather.WeatherData;
import com.jalvaza.launcher3d.weather.WeatherWidget;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.allapps.AllAppsView;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.launcher3d.view.allapps.HiddenAppsLayout;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.opengles2.ui.GLView;

import com.jalvaza.launcher3d.t9search.T9SearchLayout;
import com.show.launcher2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** The first view under {@code root} whose user data passes {@code test}, or null. */
    static GLView find(GLView root, Predicate<Object> test) {
        if (test.test(root.getUserData())) {
            return root;
        }
        for (int i = 0; i < root.getCount(); i++) {
            GLView found = find(root.getItem(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static GLView app(GLView root, String title) {
        return find(root, d -> d instanceof AppInfo && title.equals(String.valueOf(((AppInfo) d).title)));
    }

    /** Runs {@code r} on the main thread, where the surface's touches are handled, then lets the loopers run. */
    static void onUi(Runnable r) {
        r.run();
        Home.settle(() -> true);
    }

    static void tap(Launcher launcher, GLView view) {
        onUi(view::performClick);
    }

    static GLView key(GLView keypad, int drawable) {
        for (int i = 0; i < keypad.getCount(); i++) {
            if (keypad.getItem(i).getTag2() == drawable) {
                return keypad.getItem(i);
            }
        }
        return null;
    }

    static List<String> results(T9SearchLayout search) {
        List<String> titles = new ArrayList<>();
        GLView page = search.onPause();
        for (int i = 0; i < page.getCount(); i++) {
            titles.add(String.valueOf(((AppInfo) page.getItem(i).getUserData()).title));
        }
        return titles;
    }

    static boolean noResultShown(T9SearchLayout search) {
        for (int i = 0; i < search.getCount(); i++) {
            if (search.getItem(i).getClass().getSimpleName().equals("NoResultPanel")) {
                return search.getItem(i).isVisible2();
            }
        }
        return false;
    }

    /** T9 search: keys narrow the apps by letters and by pinyin initials, a result launches, a miss shows the no-result panel. */
    @Test
    public void t9SearchNarrowsLaunchesAndShowsNoResult() {
        Home.install("com.example.weixin", "微信");
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        T9SearchLayout search = ui.getSafeBox();
        onUi(ui::showSearch);
        assertTrue(Home.settle(search::isVisible2));
        GLView keypad = search.getInputLine();
        tap(launcher, key(keypad, R.drawable.btn_num9));
        tap(launcher, key(keypad, R.drawable.btn_num9));
        assertEquals(Arrays.asList("微信"), results(search));
        tap(launcher, key(keypad, R.drawable.btn_backspace));
        tap(launcher, key(keypad, R.drawable.btn_backspace));
        tap(launcher, key(keypad, R.drawable.btn_num6));
        assertEquals(3, results(search).size());
        tap(launcher, key(keypad, R.drawable.btn_num2));
        tap(launcher, key(keypad, R.drawable.btn_num4));
        assertEquals(Arrays.asList("Mail"), results(search));
        tap(launcher, search.onPause().getItem(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("com.example.mail", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        Home.settle(() -> !search.isVisible2());
        onUi(ui::showSearch);
        tap(launcher, key(search.getInputLine(), R.drawable.btn_num0));
        assertTrue(results(search).isEmpty());
        assertTrue(noResultShown(search));
    }

    static void enter(PasswordDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edit_my_note_author)).setText(password);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Home.settle(() -> true);
    }

    /** The safe box: the dock's lock sets a password; opening then asks for it, a wrong one is refused, the right one opens it. */
    @Test
    public void safeBoxPassword() {
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        HiddenAppsLayout box = ui.getPrivateSpaceView();
        onUi(ui::openSafeBox);
        tap(launcher, box.getDock().getItem(0));
        PasswordDialog set = (PasswordDialog) ShadowDialog.getLatestDialog();
        enter(set, "1234");
        assertEquals("1234", LauncherPrefs.getHiddedappsPassword(launcher));
        assertFalse(set.isShowing());

        onUi(box::close);
        onUi(ui::openSafeBox);
        PasswordDialog ask = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask != set && ask.isShowing());
        enter(ask, "9999");
        assertTrue(ask.isShowing());
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        enter(ask, "1234");
        assertFalse(ask.isShowing());
        assertTrue(Home.settle(box::isVisible2));
    }

    /** The note widget added from the shelf opens its editor on a tap; the confirmed text is stored for the note. */
    @Test
    public void noteWidgetEditsItsNote() {
        Launcher launcher = Home.start();
        PlainItemInfo info = new PlainItemInfo();
        info.itemType = 10013;
        info.spanX = 2;
        info.spanY = 2;
        info.container = -100L;
        onUi(() -> launcher.getLauncherUi().addWidget(info));
        GLView note = find(launcher.getWorkspace(), d -> d == info);
        tap(launcher, note);
        Home.settle(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.edit_my_note_content)).setText("买牛奶");
        editor.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(editor.isShowing());
        assertEquals("买牛奶", LauncherPrefs.getMyNoteContent(launcher));
    }

    static GLView tagged(GLView root, int tag) {
        if (root.getTag2() == tag) {
            return root;
        }
        for (int i = 0; i < root.getCount(); i++) {
            GLView found = tagged(root.getItem(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The edit shelf's add-items entry for the FAQ places its shortcut on the page, and the shortcut opens the help. */
    @Test
    public void shelfAddsFaqShortcutThatOpensHelp() {
        Launcher launcher = Home.start();
        WorkspaceLayer ui = launcher.getLauncherUi();
        PreviewDock shelf = ui.getPreviewLayer();
        onUi(() -> shelf.onSelectionChanged(-1, 1002)); // what a tap on the add-items tab calls
        assertTrue(Home.settle(() -> tagged(shelf, 4009) != null));
        tap(launcher, tagged(shelf, 4009));
        Predicate<Object> faq = d -> d instanceof AppShortcutInfo && ((AppShortcutInfo) d).actionId == 10099;
        assertTrue(Home.settle(() -> find(launcher.getWorkspace(), faq) != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(launcher, find(launcher.getWorkspace(), faq));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(help);
        assertTrue(help.getComponent().getClassName(), help.getComponent().getClassName().contains("Help")
                || help.getComponent().getClassName().contains("FrequentlyAskedQuestion"));
    }
}
