package com.jalvaza.launcher3d;

import static com.jalvaza.launcher3d.Home.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvaza.launcher3d.activity.TimeAdActivity;
import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.jalvaza.launcher3d.download.DownloadService;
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

/** What the launcher gets from its server: the recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    @Rule
    public final Home.Served server = new Home.Served();

    /** The stored recommended-apps shortcut, tapped, finds no list at first: the launcher loads the server's list and opens
     * the recommended apps again, which show the apps that are not installed; a tapped icon starts its download. */
    @Test
    public void recommendedAppsShowServerListAndDownloadTappedOne() {
        ContentValues row = new ContentValues();
        row.put("container", -100);
        row.put("screen", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("itemType", 1);
        row.put("actionId", 10007);
        row.put("intent", new Intent().toUri(0));
        row.put("title", "快速启动");
        RuntimeEnvironment.getApplication().getContentResolver().insert(FavoritesUris.favoritesUri, row);
        Launcher launcher = Home.start();
        GLView shortcut = Home3Test.placed(launcher, Home3Test.action(10007));
        DragDropTest.steady(shortcut);
        DragDropTest.tap(launcher, DragDropTest.at(launcher, shortcut));
        TimeAdActivity empty = Robolectric.buildActivity(TimeAdActivity.class, started(TimeAdActivity.class)).setup().get();
        Intent back = shadowOf(empty).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("needAdd", false));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(launcher, back);

        TimeAdActivity ads = Robolectric.buildActivity(TimeAdActivity.class, started(TimeAdActivity.class)).setup().get();
        ViewGroup frame = ads.findViewById(R.id.frame_layout);
        assertTrue(await(() -> icons(frame).size() == 5 && icons(frame).get(4).findViewById(R.id.app_icon).getVisibility() == View.VISIBLE));
        List<String> names = new ArrayList<>();
        for (View icon : icons(frame)) {
            names.add(((TextView) icon.findViewById(R.id.app_name)).getText().toString());
        }
        assertEquals(List.of("游戏中心", "九游", "便签", "美图相机", "快速浏览器"), names);

        View tapped = icons(frame).get(0);
        tapped.performClick();
        Intent[] download = new Intent[1];
        assertTrue(await(() -> (download[0] = shadowOf(ads).getNextStartedService()) != null && download[0].hasExtra("url_to_download")));
        assertEquals(DownloadService.class.getName(), download[0].getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/apk/com.jalvaza.lewan-2.0.apk", download[0].getStringExtra("url_to_download"));
        assertEquals(-1, frame.indexOfChild(tapped));
    }

    /** The next activity of {@code type} the app starts. */
    private static Intent started(Class<?> type) {
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(type.getName())));
        return started[0];
    }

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
