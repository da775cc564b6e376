package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvaza.launcher3d.settings.GestureSettingActivity;
import com.jalvaza.launcher3d.settings.LauncherEffectSetting;
import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.effect.EffectFactory;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens, used as a user would, and what the home screen does with their values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A text colour picked in the launcher settings is stored and the icon labels are redrawn in it. */
    @Test
    public void textColourPickedInSettingsRedrawsTheLabels() {
        final Launcher launcher = Home.start();
        MyLauncherSettings settings = Robolectric.buildActivity(MyLauncherSettings.class).setup().get();
        click(settings, "text_color");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, EditText.class).setText("FFFF0000");
        find(picker, Button.class).performClick();

        assertEquals(Color.RED, LauncherPrefs.getDefaultTextColor(launcher));
        assertTrue("Mail label drawn red", Home.settle(() -> redPixels("Mail") > 0));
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
                Home.settle(() -> workspace.getItem(workspace.getPage() + 1).getRotationY() == 3f));
    }

    /** A double tap bound to an app in the gesture settings starts that app from the home screen. */
    @Test
    public void doubleTapBoundToAnAppStartsIt() {
        Launcher launcher = Home.start();
        GestureSettingActivity gestures = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        click(gestures, "gesture_double_down");
        choose(2);
        GridView apps = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View item = apps.getAdapter().getView(i, null, apps);
            if ("Maps".equals(find(item, TextView.class).getText().toString())) {
                item.performClick();
            }
        }

        GLSurfaceView home = launcher.getSurfaceView();
        float x = Launcher.getScreenWidth() / 2f, y = Launcher.getScreenHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, x, y, 0));
        }
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), started.getComponent());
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

    /** Pixels of the label's region in the texture page that are mostly red. */
    static int redPixels(String title) {
        TextureRegion region = IconTextureCache.getInstance().getTextRegion(title);
        Bitmap page = region.getTexture().getBitmap();
        int red = 0;
        for (int x = (int) (region.getUMin() * page.getWidth()); x < region.getUMax() * page.getWidth(); x++) {
            for (int y = (int) (region.getVMin() * page.getHeight()); y < region.getVMax() * page.getHeight(); y++) {
                int p = page.getPixel(x, y);
                if (Color.alpha(p) > 128 && Color.red(p) > 200 && Color.green(p) < 60) {
                    red++;
                }
            }
        }
        return red;
    }
}
