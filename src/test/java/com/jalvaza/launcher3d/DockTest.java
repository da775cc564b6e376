package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.show.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DockTest {

    /** Drags the dock handle up by the menu's height, as a finger does, and lets the menu settle open. */
    static void pullUpDockMenu(Launcher launcher) {
        View handle = launcher.findViewById(R.id.launcher_dock_handle);
        float h = launcher.getDockMenu().getHeight();
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int i = 1; i <= 5; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, -h * i / 5, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, -h, 0));
        Home.settle(() -> launcher.isDockMenuShowing() && launcher.getDockMenu().getTranslationY() == 0);
    }

    static Intent started(Launcher launcher) {
        Home.settle(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The pulled-up dock menu: Wi-Fi, ring mode, rotation and brightness follow and change the system state. */
    @Test
    public void dockMenuTogglesChangeSystemState() {
        Launcher launcher = Home.start();
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        pullUpDockMenu(launcher);
        assertTrue(launcher.isDockMenuShowing());

        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        launcher.findViewById(R.id.dock_menu_wifi).performClick();
        assertTrue("wifi toggled", Home.settle(() -> wifi.isWifiEnabled() != wifiOn));

        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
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
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(0, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertTrue(Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) > 0);

        launcher.findViewById(R.id.dock_menu_mobile).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(launcher).getAction());
    }

    /** The battery button opens the battery usage screen; the search box starts a search with its text. */
    @Test
    public void batteryUsageAndSearch() throws Exception {
        Launcher launcher = Home.start();
        pullUpDockMenu(launcher);
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.BatteryUsage");
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(usage, filter);
        launcher.findViewById(R.id.dock_menu_battery).performClick();
        Intent battery = started(launcher);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, battery.getAction());

        EditText search = (EditText) launcher.findViewById(R.id.launcher_search_edit);
        search.setText("weather");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started(launcher);
        assertEquals("weather", intent.getStringExtra("url"));
    }

    /** The cleaning button releases memory through MemoryManager and toasts the memory freed. */
    @Test
    public void cleaningReleasesMemoryWithToast() {
        Launcher launcher = Home.start();
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 500L << 20;
        shadowOf(am).setMemoryInfo(info);
        pullUpDockMenu(launcher);
        launcher.findViewById(R.id.dock_menu_cleaning).performClick();
        assertTrue(launcher.cleaningController.isBusy());
        info.availMem = 800L << 20;
        shadowOf(am).setMemoryInfo(info);
        assertTrue("toast", Home.settle(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("300MB")));
    }
}
