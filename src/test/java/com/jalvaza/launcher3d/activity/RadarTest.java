/*
 * Robolectric test of the launcher's weather widget and search field, both of which open the radar
 * page with a search URL on the served host. A favorites row inserted before the launcher starts
 * puts the widget on screen 0. The test finds the widget among the pages, waits for the server's
 * weather, clicks its temperature item, and then submits text in the launcher's search box.
 * radarUrl takes each started intent, builds the RadarActivity it names and returns the URL its
 * web view loaded.
 */
package com.jalvaza.launcher3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.weather.WeatherWidget;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    /**
     * One local server for the whole class; its baseUrl forms the expected URLs.
     */
    @ClassRule
    public static final Home.Served server = new Home.Served();

    /** The stored weather widget shows the server's weather of the default city; a tap on its temperature searches that city's weather; the launcher's search field searches a typed text. */
    @Test
    public void searchesCityWeatherAndTypedText() {
        // A favorites row of itemType 10018 in container -100 on screen 0, spanning 4×2. It is
        // inserted before Home.start so the launcher loads it.
        ContentValues row = new ContentValues();
        row.put("itemType", 10018);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("spanX", 4);
        row.put("spanY", 2);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.show.launcher2.settings/favorites"), row);
        Launcher launcher = Home.start();
        WeatherWidget weather = null;
        // Scans every page; if there were several widgets, the last one found would be kept.
        for (List<GLView> page : Home.pages(launcher)) {
            for (GLView view : page) {
                if (view instanceof WeatherWidget) {
                    weather = (WeatherWidget) view;
                }
            }
        }
        assertNotNull(weather);
        final WeatherWidget widget = weather;
        assertTrue(Home.await(() -> shows(widget, "多云"))); // the default city's weather (厦门 is 多云 on the server)
        // The temperature item is the one whose user data is a String ending in ℃; clicking it
        // searches that city's weather.
        for (int i = 0; i < weather.getCount(); i++) {
            Object text = weather.getItem(i).getUserData();
            if (text instanceof String && ((String) text).endsWith("℃")) {
                weather.onClick(weather.getItem(i));
            }
        }
        // The expected query is the city name followed by the word for weather, encoded by
        // Uri.encode.
        assertEquals(server.baseUrl() + "/dh?name=bdsearch&text=" + Uri.encode("厦门天气"), radarUrl(launcher));

        EditText box = launcher.findViewById(R.id.launcher_search_edit);
        box.setText("电影");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Peeking leaves the started intent in place for radarUrl to take.
        Home.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(server.baseUrl() + "/dh?name=bdsearch&text=" + Uri.encode("电影"), radarUrl(launcher));
    }

    private static boolean shows(WeatherWidget widget, String text) {
        for (int i = 0; i < widget.getCount(); i++) {
            if (text.equals(widget.getItem(i).getUserData())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the radar page the launcher asked for and returns the page its web view loads. */
    private static String radarUrl(Launcher launcher) {
        // Takes and removes the next started activity, so each call consumes one request.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
        // The web view is the content frame's first child.
        WebView web = (WebView) ((FrameLayout) radar.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
