package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.dialog.CheckVersionDialog;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.settings.AboutLauncherActivity;
import com.jalvaza.launcher3d.settings.AllAppsSettings;
import com.jalvaza.launcher3d.settings.GestureSettingActivity;
import com.jalvaza.launcher3d.settings.LauncherEffectSetting;
import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;
import com.jalvaza.launcher3d.settings.TimerWallpaperSettingsActivity;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps.HiddenAppsLayout;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.jalvaza.launcher3d.view.effect.EffectFactory;
import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLSurfaceView;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** The settings screens, used as a user would, and what the home screen does with their values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A text colour picked in the launcher settings is stored and the icon labels, those of the apps in a folder too,
     * are redrawn in it. */
    @Test
    public void textColourPickedInSettingsRedrawsTheLabels() {
        final Launcher launcher = Home.start();
        DragDropTest.openMailAndMaps(launcher);
        MyLauncherSettings settings = Robolectric.buildActivity(MyLauncherSettings.class).setup().get();
        click(settings, "text_color");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, EditText.class).setText("FFFF0000");
        find(picker, Button.class).performClick();

        assertEquals(Color.RED, LauncherPrefs.getDefaultTextColor(launcher));
        java.util.function.IntPredicate red = p -> Color.alpha(p) > 128 && Color.red(p) > 200 && Color.green(p) < 60;
        assertTrue("Music label drawn red", Home.await(() -> labelPixels("Music", red) > 0));
        assertTrue("Mail label in the folder drawn red", Home.await(() -> labelPixels("Mail", red) > 0));
    }

    /** The label size 特大 chosen in the launcher settings redraws the labels whole: one with a descender and one in
     * Chinese come out taller by about its scale of 1.4. */
    @Test
    public void labelSizeChosenInSettingsDrawsWholeLabels() {
        Home.install("com.example.jumpy", "Jumpy");
        Home.install("com.example.notes", "便签");
        Launcher launcher = Home.start();
        assertTrue(Home.await(() -> Home.titles(launcher).contains("便签") && labelHeight("便签") > 0));
        int jumpy = labelHeight("Jumpy");
        int notes = labelHeight("便签");
        MyLauncherSettings settings = Robolectric.buildActivity(MyLauncherSettings.class).setup().get();
        click(settings, "text_size");
        choose(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue("Jumpy " + jumpy + " px at 标准, then " + labelHeight("Jumpy"),
                Home.await(() -> labelHeight("Jumpy") >= jumpy * 1.3));
        assertTrue("便签 " + notes + " px at 标准, then " + labelHeight("便签"),
                Home.await(() -> labelHeight("便签") >= notes * 1.3));
    }

    /** The desktop effect chosen in the effect settings is the one the workspace pages turn by. */
    @Test
    public void desktopEffectChosenInSettingsTurnsThePages() {
        Launcher launcher = Home.start();
        LauncherEffectSetting effects = Robolectric.buildActivity(LauncherEffectSetting.class).setup().get();
        click(effects, "desktop_effects");
        choose(4);
        assertEquals(EffectFactory.DEPTH, LauncherPrefs.getLauncherDesktopEffect(launcher));
        final Workspace workspace = launcher.getWorkspace();
        launcher.runOnGlThread(workspace::refreshOffset);
        assertTrue("next page set back by the depth effect",
                Home.await(() -> workspace.getItem(workspace.getPage() + 1).getTranslateY() == 3f));
    }

    /** A new desktop effect takes the old one's transform off the pages: after 纵深 then 摇摆 and a swipe through the
     * pages, a tap at the place of an app on the first page launches it. */
    @Test
    public void effectChangedInSettingsLeavesThePagesTappable() {
        Launcher launcher = HomeScreenTest.startShown();
        float[] maps = DragDropTest.still(launcher, HomeScreenTest.iconOf(launcher, "Maps")); // its place on the first page
        LauncherEffectSetting effects = Robolectric.buildActivity(LauncherEffectSetting.class).setup().get();
        int w = Launcher.getScreenWidth();
        click(effects, "desktop_effects");
        choose(4); // 纵深
        HomeScreenTest.swipe(launcher, w * 0.8f, w * 0.2f);
        assertTrue(Home.await(() -> launcher.getCurrentPage() == 1 && !launcher.getWorkspace().isScrolling()));
        click(effects, "desktop_effects");
        choose(2); // 摇摆
        HomeScreenTest.swipe(launcher, w * 0.2f, w * 0.8f);
        assertTrue(Home.await(() -> launcher.getCurrentPage() == 0 && !launcher.getWorkspace().isScrolling()));
        DragDropTest.tap(launcher, maps);
        assertEquals("com.example.maps", DockTest.started(launcher).getComponent().getPackageName());
    }

    /** A double tap bound to an app in the gesture settings starts that app from the home screen. */
    @Test
    public void doubleTapBoundToAnAppStartsIt() {
        Launcher launcher = Home.start();
        GestureSettingActivity gestures = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        bindToApp(gestures, "gesture_double_down", "Maps");

        doubleTap(launcher, emptySpot(launcher));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), started.getComponent());
    }

    static void doubleTap(Launcher launcher, float[] spot) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            launcher.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, spot[0], spot[1], 0));
        }
    }

    /** The first double tap on the home screen, with none bound, offers the gesture settings, and the offer's confirm
     * opens them; the next double tap offers nothing. The double taps leave no long press behind: a tap launches an app. */
    @Test
    public void firstDoubleTapOffersTheGestureSettings() {
        Launcher launcher = Home.start();
        float[] spot = emptySpot(launcher);
        doubleTap(launcher, spot);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof TextDialog && offer.isShowing());
        ArrayList<View> confirm = new ArrayList<>();
        offer.getWindow().getDecorView().findViewsWithText(confirm, launcher.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertFalse(offer.isShowing());
        assertEquals(GestureSettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        doubleTap(launcher, spot);
        assertSame(offer, ShadowDialog.getLatestDialog());
        Home.pass(700); // a long press would have started edit mode by now
        assertFalse(launcher.getWorkspace().isEditing());
        DragDropTest.tap(launcher, DragDropTest.icon(launcher, "Maps"));
        assertEquals("com.example.maps", DockTest.started(launcher).getComponent().getPackageName());
    }

    /** Binds the gesture of the settings entry {@code key} to the app labelled {@code app}, as a user picks it. */
    static void bindToApp(GestureSettingActivity gestures, String key, String app) {
        click(gestures, key);
        choose(2);
        GridView apps = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View item = apps.getAdapter().getView(i, null, apps);
            if (app.equals(find(item, TextView.class).getText().toString())) {
                item.performClick();
            }
        }
    }

    /** Swipes bound to apps in the gesture settings: one finger up or down, two fingers up or down together, apart or
     * together, each starts its app. */
    @Test
    public void swipeGesturesBoundToAppsStartThem() {
        Home.install("com.example.notes", "Notes");
        Home.install("com.example.phone", "Phone");
        Home.install("com.example.clock", "Clock");
        Launcher launcher = Home.start();
        GestureSettingActivity gestures = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        String[][] bound = {{"gesture_up", "Phone"}, {"gesture_down", "Clock"},
                {"gesture_double_swipe_up", "Mail"}, {"gesture_double_swipe_down", "Maps"},
                {"gesture_double_swipe_zoom_in", "Music"}, {"gesture_double_swipe_zoom_out", "Notes"}};
        // each finger's x, y as fractions of the screen: at the start, then at the end
        float[][][] moves = {{{.5f, .5f}, {.5f, .25f}}, {{.5f, .4f}, {.5f, .65f}},
                {{.4f, .5f, .6f, .5f}, {.4f, .25f, .6f, .25f}}, {{.4f, .4f, .6f, .4f}, {.4f, .65f, .6f, .65f}},
                {{.5f, .45f, .5f, .55f}, {.5f, .3f, .5f, .7f}}, {{.5f, .3f, .5f, .7f}, {.5f, .45f, .5f, .55f}}};
        for (String[] gesture : bound) {
            bindToApp(gestures, gesture[0], gesture[1]);
        }
        for (int g = 0; g < bound.length; g++) {
            swipe(launcher, onScreen(moves[g][0]), onScreen(moves[g][1]));
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(bound[g][0], "com.example." + bound[g][1].toLowerCase(), started == null ? null : started.getComponent().getPackageName());
        }
    }

    /** A swipe up bound to 隐藏应用 opens the safe box; after its back button closes it, the dock shows again and a tap
     * on a desktop icon launches that app. */
    @Test
    public void desktopTakesTapsAfterTheSafeBoxCloses() {
        Launcher launcher = Home.start();
        click(Robolectric.buildActivity(GestureSettingActivity.class).setup().get(), "gesture_up");
        choose(1); // 桌面动作
        choose(5); // 隐藏应用
        HiddenAppsLayout box = launcher.getLauncherUi().getPrivateSpaceView();
        swipe(launcher, onScreen(new float[] {.5f, .5f}), onScreen(new float[] {.5f, .25f}));
        assertTrue(Home.await(box::isVisible2));
        DragDropTest.tap(launcher, box.getDock().getItem(2)); // lock, add, back; once the box has grown and holds still
        assertTrue(Home.await(() -> !box.isVisible2()));
        assertTrue(launcher.getLauncherUi().getDockSpace().isVisible2());
        DragDropTest.tap(launcher, DragDropTest.icon(launcher, "Maps"));
        Intent started = DockTest.started(launcher);
        assertEquals("com.example.maps", started == null ? null : started.getComponent().getPackageName());
    }

    static float[] onScreen(float[] fractions) {
        float[] at = new float[fractions.length];
        for (int i = 0; i < at.length; i++) {
            at[i] = fractions[i] * (i % 2 == 0 ? Launcher.getScreenWidth() : Launcher.getScreenHeight());
        }
        return at;
    }

    /** One or two fingers on the home screen moved in steps from {@code from} to {@code to} (x, y of each), as the surface gets them. */
    static void swipe(Launcher launcher, float[] from, float[] to) {
        GLSurfaceView home = launcher.getSurfaceView();
        long down = SystemClock.uptimeMillis();
        int n = from.length / 2;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        home.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, from, 1));
        if (n == 2) {
            home.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, from, 2));
        }
        float[] at = from.clone();
        for (int step = 1; step <= 10; step++) {
            for (int i = 0; i < at.length; i++) {
                at[i] = from[i] + (to[i] - from[i]) * step / 10;
            }
            SystemClock.sleep(16);
            home.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, at, n));
        }
        if (n == 2) {
            home.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, to, 2));
        }
        home.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, to, 1));
        Home.await(() -> true);
    }

    static MotionEvent fingers(long down, int action, float[] at, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[2 * i];
            coords[i].y = at[2 * i + 1];
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Resetting the hidden-apps password in the all-apps settings asks for it first; once reset, the safe box opens
     * without asking. */
    @Test
    public void resetPasswordOpensTheSafeBoxWithoutAsking() {
        Launcher launcher = Home.start();
        LauncherPrefs.setHiddedappsPassword(launcher, "1234");
        click(Robolectric.buildActivity(AllAppsSettings.class).setup().get(), "reset_password_savebox");
        PasswordDialog asked = (PasswordDialog) ShadowDialog.getLatestDialog();
        for (String entered : new String[] {"4321", "1234"}) {
            ((EditText) asked.findViewById(R.id.edit_my_note_author)).setText(entered);
            asked.findViewById(R.id.dialog_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(entered.equals("1234") ? null : "1234", LauncherPrefs.getHiddedappsPassword(launcher));
        }

        assertEquals("保险箱密码已重置", ShadowToast.getTextOfLatestToast());
        launcher.getLauncherUi().openSafeBox();
        assertSame(asked, ShadowDialog.getLatestDialog()); // no new password dialog
    }

    /** Timed wallpaper on with a one-hour interval sets a repeating hourly alarm; off cancels it. */
    @Test
    public void timedWallpaperSchedulesItsAlarm() throws Exception {
        TimerWallpaperSettingsActivity timer = Robolectric.buildActivity(TimerWallpaperSettingsActivity.class).setup().get();
        click(timer, "timer_wallpaper_interval");
        choose(1);
        click(timer, "timer_wallpaper_enable");
        runStartedServices();

        assertEquals(3600, LauncherPrefs.getTimerWallpaperInterval(timer));
        ShadowAlarmManager alarms = shadowOf(timer.getSystemService(AlarmManager.class));
        assertEquals(3600 * 1000L, alarms.getNextScheduledAlarm().getIntervalMs());
        click(timer, "timer_wallpaper_enable");
        runStartedServices();
        assertNull(alarms.getNextScheduledAlarm());
    }

    /** With every theme source unticked, one-key theme change on the home screen asks for a source again. */
    @Test
    public void oneKeyThemeWithNoSourceOpensItsSettings() {
        Launcher launcher = Home.start();
        OneKeyChangeThemeSettingsActivity theme = Robolectric.buildActivity(OneKeyChangeThemeSettingsActivity.class).setup().get();
        for (String source : new String[] {"1", "2", "4"}) {
            click(theme, source);
        }

        assertEquals(0, LauncherPrefs.getOneKeyChangeThemeFlag(launcher));
        launcher.getLauncherUi().applyTheme();
        ShadowLooper.idleMainLooper();
        assertEquals(OneKeyChangeThemeSettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** About shows the launcher's version; the update check offers the newer version the server has. */
    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckOffersANewerOne() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        try {
            new NetworkReceiver().checkNetwork(Home.start());
            MyLauncherSettings settings = Robolectric.buildActivity(MyLauncherSettings.class).setup().get();
            click(settings, "about_launcher");
            Activity about = Robolectric.buildActivity(AboutLauncherActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            assertTrue(texts(about.getWindow().getDecorView()).contains(AppUrls.getVersion()));

            server.latestVersion = "9.0.0";
            click(settings, "check_update");
            assertTrue("update offered", Home.await(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog));
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v9.0.0"));
        } finally {
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }
    }

    /** The daily check: the day's report alarm fires, the version check that follows offers the newer version on the home screen. */
    @Test
    public void dailyCheckOffersANewerVersionOnTheHomeScreen() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        server.latestVersion = "9.0.0";
        try {
            Launcher launcher = Home.start();
            // the first-run guide is tapped away (while it shows, the check offers nothing)
            ShadowWindowManagerImpl windows = Shadow.extract(launcher.getWindowManager());
            assertTrue(Home.await(() -> windows.getViews().stream().anyMatch(v -> v instanceof ImageView)));
            windows.getViews().stream().filter(v -> v instanceof ImageView).findFirst().get().performClick();
            new NetworkReceiver().onReceive(launcher, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowAlarmManager.ScheduledAlarm daily = null;
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(launcher.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                if ("com.show.launcher2.ACTION_DAY_STATISTICS".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    daily = alarm;
                }
            }
            assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
            daily.operation.send();
            assertTrue("update offered", Home.await(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog));
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v9.0.0"));
        } finally {
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }
    }

    /** A point over the current page where no icon is, found with the engine's own pick ray. */
    static float[] emptySpot(Launcher launcher) {
        RenderEngine engine = launcher.getRenderEngine();
        DragDropTest.still(launcher, Home.pages(launcher).get(launcher.getCurrentPage()).get(0)); // the page laid out
        for (float fy = 0.3f; fy < 0.8f; fy += 0.1f) {
            for (float fx = 0.1f; fx < 1f; fx += 0.2f) {
                float[] spot = {Launcher.getScreenWidth() * fx, Launcher.getScreenHeight() * fy};
                engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, spot[0], spot[1], 0));
                boolean free = true;
                for (GLView icon : Home.pages(launcher).get(launcher.getCurrentPage())) {
                    free &= !icon.hitTest(engine.getPickRay());
                }
                if (free) {
                    return spot;
                }
            }
        }
        throw new AssertionError("no empty spot on the page");
    }

    /** The system's part of startService: each started service is created and given its start command. */
    static void runStartedServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static void click(PreferenceActivity screen, String key) {
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    /** Picks an entry of the list dialog on screen. */
    static void choose(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows from the first to the last in the label's region in the texture page that hold an opaque pixel. */
    static int labelHeight(String title) {
        TextureRegion region = IconTextureCache.getInstance().getTextRegion(title);
        Bitmap page = region.getTexture().getBitmap();
        int top = -1;
        int bottom = -1;
        for (int y = (int) (region.getVMin() * page.getHeight()); y < region.getVMax() * page.getHeight(); y++) {
            for (int x = (int) (region.getUMin() * page.getWidth()); x < region.getUMax() * page.getWidth(); x++) {
                if (Color.alpha(page.getPixel(x, y)) > 128) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        return top < 0 ? 0 : bottom - top + 1;
    }

    /** Pixels of the label's region in the texture page that pass {@code test} (an ARGB colour). */
    static int labelPixels(String title, java.util.function.IntPredicate test) {
        TextureRegion region = IconTextureCache.getInstance().getTextRegion(title);
        Bitmap page = region.getTexture().getBitmap();
        int count = 0;
        for (int x = (int) (region.getUMin() * page.getWidth()); x < region.getUMax() * page.getWidth(); x++) {
            for (int y = (int) (region.getVMin() * page.getHeight()); y < region.getVMax() * page.getHeight(); y++) {
                if (test.test(page.getPixel(x, y))) {
                    count++;
                }
            }
        }
        return count;
    }
}
