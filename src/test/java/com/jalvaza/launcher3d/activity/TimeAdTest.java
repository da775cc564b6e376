package com.jalvaza.launcher3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.task.RecommendListTask;
import com.show.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeAdTest {

    /** The recommended apps from the server are shown with their icons; a tapped icon flies off and its download starts. */
    @Test
    public void showsRecommendedAppsAndDownloadsTappedOne() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        try {
            Home.start();
            new RecommendListTask().run();
            TimeAdActivity ads = Robolectric.buildActivity(TimeAdActivity.class).setup().get();
            Home.settle(() -> icons(ads).size() == 3 && icons(ads).get(2).getVisibility() == View.VISIBLE);
            List<String> names = new ArrayList<>();
            for (View icon : icons(ads)) {
                names.add(((TextView) icon.findViewById(R.id.app_name)).getText().toString());
                assertNotNull(((ImageView) icon.findViewById(R.id.app_icon)).getDrawable());
            }
            assertEquals(List.of("游戏中心", "九游", "便签"), names);

            View tapped = icons(ads).get(0);
            tapped.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent download = shadowOf(ads).getNextStartedService();
            while (!download.hasExtra("url_to_download")) {
                download = shadowOf(ads).getNextStartedService();
            }
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(server.baseUrl() + "/files/apk/com.jalvaza.lewan-2.0.apk", download.getStringExtra("url_to_download"));
            assertEquals(-1, ads.frameLayout.indexOfChild(tapped));
        } finally {
            System.clearProperty(AppUrls.BASE_PROPERTY);
            server.stop();
        }
    }

    private static List<View> icons(TimeAdActivity ads) {
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < ads.frameLayout.getChildCount(); i++) {
            View child = ads.frameLayout.getChildAt(i);
            if (child.getTag() instanceof AppEntry) {
                icons.add(child);
            }
        }
        return icons;
    }
}
