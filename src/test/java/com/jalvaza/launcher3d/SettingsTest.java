package com.jalvaza.launcher3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.texture.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    static void click(PreferenceActivity screen, String key) {
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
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
