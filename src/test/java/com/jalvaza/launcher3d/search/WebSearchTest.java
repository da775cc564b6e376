/*
 * Robolectric tests for the web search screen against a served host. It shows hot words fetched
 * from the server and a grid of stored sites that ends in an "add" entry, and it turns a typed
 * query into an ACTION_VIEW search URL. Sites are rows in the screen-zero content provider,
 * written either directly by storeSite or through the add-site page. The add page's result is
 * handed back to the search screen by hand, as the system would do. The global search test also
 * checks that the manifest routes the system search action to a two-tab host.
 */
package com.jalvaza.launcher3d.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvaza.launcher3d.DisplayItem;
import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.ScreenZeroUris;
import com.jalvaza.launcher3d.activity.AllAppsSearchTabActivity;
import com.jalvaza.launcher3d.config.AllAppsSearchActivity;
import com.show.launcher2.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {
    /**
     * Class-wide local server; its baseUrl prefixes the search URL, the stored site and the
     * add-site page.
     */
    @ClassRule
    public static final Home.Served server = new Home.Served();

    /** The hot words come from the server, the stored sites are listed, a typed search opens the search page. */
    @Test
    public void showsHotWordsAndRecentSitesAndSearches() {
        storeSite(Home.start());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView hot = search.findViewById(R.id.gv_hot_list_activity_search);
        // Hot words arrive asynchronously, so the test waits until the adapter has any.
        Home.await(() -> hot.getAdapter().getCount() > 0);
        assertEquals(List.of("天气预报", "新闻", "小说", "音乐", "视频", "购物", "地图", "游戏"), subtitles(hot));
        // The stored site's title, followed by the trailing "add" entry.
        assertEquals(List.of("导航", "添加"), subtitles(search.findViewById(R.id.gv_hot_web_activity_search)));

        EditText box = search.findViewById(R.id.et_activity_search);
        box.setText("天气");
        // The search action starts an ACTION_VIEW intent whose data is the search URL with the
        // typed text left unencoded.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.baseUrl() + "/dh?name=bdsearch&text=天气", page.getData().toString());
    }

    /**
     * Inserts one site row with a URL on the served host, a title, a PNG icon blob and web_id 1.
     */
    private static void storeSite(Launcher launcher) {
        ContentValues site = new ContentValues();
        site.put("web_url", server.baseUrl() + "/dh");
        site.put("web_title", "导航");
        site.put("web_icon", png());
        site.put("web_id", 1);
        launcher.getContentResolver().insert(ScreenZeroUris.screenZeroUri, site);
    }

    /** The system's search intent, which the manifest registers, starts the search host: its two tabs, app search and
     * web search, and the web tab lists the stored sites. */
    @Test
    public void globalSearchStartsTheSearchHost() {
        Launcher launcher = Home.start();
        storeSite(launcher);
        Intent global = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        ActivityInfo host = launcher.getPackageManager().resolveActivity(global, 0).activityInfo;
        // The manifest maps the global search action to AllAppsSearchTabActivity.
        assertEquals(AllAppsSearchTabActivity.class.getName(), host.name);
        ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(AllAppsSearchTabActivity.class,
                global.setClassName(host.packageName, host.name)).setup().get().getTabHost());
        // tab1 holds app search and tab2 web search; each tab's content is an intent, which the
        // test starts itself.
        assertEquals(AllAppsSearchActivity.class.getName(),
                shadowOf(tabs.getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
        Intent web = shadowOf(tabs.getSpecByTag("tab2")).getContentAsIntent();
        assertEquals(SearchActivity.class.getName(), web.getComponent().getClassName());
        // the host's part (a tab's activity manager): the web tab's screen
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, web).setup().get();
        assertEquals(List.of("导航", "添加"), subtitles(search.findViewById(R.id.gv_hot_web_activity_search)));
        launcher.getContentResolver().delete(ScreenZeroUris.screenZeroUri, null, null); // its rows outlive the test in this JVM
    }

    /** Tapping "add" opens the add-site page on the navigation page; a new site is stored and listed in the recent sites
     * once the page is left, and adding it a second time is refused. */
    @Test
    public void addsASite() {
        Home.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView recent = search.findViewById(R.id.gv_hot_web_activity_search);
        // The add page loads the served /x5 page, and confirming a site shows a success toast.
        AddUrlActivity add = addSite(search, recent, "新闻", "news.example");
        assertEquals(server.baseUrl() + "/x5", shadowOf((WebView) add.findViewById(R.id.addurl_webview)).getLastLoadedUrl());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Back finishes the add page with a result; handing that result to the search screen makes
        // it list the new site.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(search).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(List.of("新闻", "添加"), subtitles(recent));
        assertEquals("http://news.example", ((DisplayItem) recent.getAdapter().getItem(0)).title);

        // The same name and URL again are refused with a toast, and the provider still holds one
        // site.
        addSite(search, recent, "新闻", "news.example");
        assertEquals("已存在的网站", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LauncherModel.loadWebUrls(search).size());
    }

    /** Taps the recent sites' last entry ("add"), opens the add-site page it starts and confirms a site there. */
    private static AddUrlActivity addSite(SearchActivity search, GridView recent, String name, String url) {
        // The "add" entry sits last in the recent sites grid.
        shadowOf(recent).performItemClick(recent.getAdapter().getCount() - 1);
        // Started for a result, so the add page's outcome comes back through receiveResult.
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(AddUrlActivity.class.getName(), intent.getComponent().getClassName());
        AddUrlActivity add = Robolectric.buildActivity(AddUrlActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText(name);
        ((EditText) add.findViewById(R.id.url)).setText(url);
        add.findViewById(R.id.btn_ok).performClick();
        return add;
    }

    private static List<String> subtitles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((DisplayItem) grid.getAdapter().getItem(i)).subtitle);
        }
        return titles;
    }

    /**
     * A blank 4×4 bitmap compressed to PNG bytes, stored as the site's icon.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
