package com.jalvaza.launcher3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.ResultReceiver;

import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
import com.jalvaza.launcher3d.changeicon.iconlist.IconDownloadTask;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.HttpGetTask;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.task.AdDataLoadTask;
import com.jalvaza.launcher3d.task.LauncherTask;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.weather.CityDataLoader;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each functional endpoint of the local server, asked through the app's own URL builders, request tasks and parsers. */
@RunWith(RobolectricTestRunner.class)
public class LocalApiTest {
    private LocalApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        AppUrls.init(context);
    }

    @After
    public void tearDown() {
        System.clearProperty(AppUrls.BASE_PROPERTY);
        server.stop();
    }

    /** Theme lists by class, the classes, the five picks of the one-key dialog and the random theme. */
    @Test
    public void themes() throws Exception {
        List<ThemeInfo> all = new ArrayList<>();
        ThemeJsonParser.parseThemes(list(post(AppUrls.buildLauncherUrl("themelist"), "class_id", 50054, "page", 1, "count", 18)), all);
        assertEquals(3, all.size());
        assertEquals("清新蓝", all.get(0).getTitle());
        assertEquals(2, all.get(0).getPicList().size());
        List<ThemeClassInfo> classes = new ArrayList<>();
        ThemeJsonParser.parseThemeClasses(list(post(AppUrls.buildLauncherUrl("themeclass"), "class_id", 50054)), classes);
        assertEquals("简约", classes.get(0).getClassName());
        List<ThemeInfo> ofClass = new ArrayList<>();
        ThemeJsonParser.parseThemes(list(post(AppUrls.buildLauncherUrl("themelist"),
                "class_id", classes.get(0).getClassId(), "page", 1, "count", 36)), ofClass);
        assertEquals(classes.get(0).getTotal(), String.valueOf(ofClass.size()));
        // ChangeThemeDIalogFragment and ThemeSwitcher name their hosts themselves
        JSONArray picks = new JSONArray(post(AppUrls.base("http://api.launcher.example:88") + "/launcher/default/index?name=radmontheme"
                + AppUrls.buildParamString("un"), "zhuti", 1));
        assertTrue(picks.length() > 0 && picks.length() <= 5);
        assertTrue(picks.getJSONObject(0).getJSONArray("screenshot").length() >= 2);
        JSONObject random = new JSONObject(post(AppUrls.base("http://api.themes.example:88") + "/themes/default/index?name=randomtheme"
                + AppUrls.buildParamString("un"), "zhuti", 1));
        assertTrue(random.getInt("resourceId") > 0);
        assertEquals('P', (char) bytes(random.getString("downloadUrl"))[0]);
    }

    /** Latest sections, classes, a class's page, the timed change and the one-key random wallpaper. */
    @Test
    public void wallpapers() throws Exception {
        List<WallpaperCategory> sections = new ArrayList<>();
        ThemeJsonParser.parseWallpaperCategories(list(get(AppUrls.buildThemeUrl("wallpaperlist"))), sections);
        assertEquals(2, sections.size());
        assertEquals(6, sections.get(0).getWallpapers().size());
        List<WallpaperCategory> classes = new ArrayList<>();
        ThemeJsonParser.parseClassCategories(list(post(AppUrls.buildThemeUrl("wallpaperclass"), "type", 1)), classes);
        assertEquals("风景", classes.get(0).getTitle());
        List<MyWallpaperInfo> ofClass = ThemeJsonParser.parseWallpapers(list(post(AppUrls.buildThemeUrl("wallpaperbyclass"),
                "class_id", classes.get(0).getClassId(), "page", 1, "count", 36)));
        assertEquals(2, ofClass.size());
        Integer.parseInt(ofClass.get(0).getId());
        assertNotNull(image(ofClass.get(0).getMiddleImage()));
        JSONObject change = new JSONObject(post(AppUrls.buildLauncherUrl("changewallpaper"), "class_id", 15, "screen", AppUrls.getScreenSize()));
        change.getString("message");
        assertTrue(Arrays.asList(101, 102).contains(change.getInt("wallpaper_id")));
        assertNotNull(image(change.getString("wallpaper_url")));
        JSONObject one = list(get(AppUrls.buildLauncherUrl("randomWallpaper", new String[0]))).getJSONObject(0);
        Integer.parseInt(one.getString("id"));
        assertNotNull(image(one.getString("big_pic")));
    }

    /** The online icons for the app whose icon is being changed, through the app's IconDownloadTask. */
    @Test
    public void iconPacks() throws Exception {
        JSONArray[] loaded = new JSONArray[1];
        IconDownloadTask task = new IconDownloadTask("com.example.mail", 1, 36);
        task.setListener(array -> loaded[0] = array);
        task.run();
        assertEquals(8, loaded[0].length());
        loaded[0].getJSONObject(0).getInt("id");
        assertNotNull(image(loaded[0].getJSONObject(0).getString("ico_url")));
    }

    /** The weather of a chosen city names a city the widget's city list knows under that id; the default city (厦门) is in
     * that list; an unknown city ("0", what the widget sends for a city not in its list) gets no weather. */
    @Test
    public void weather() throws Exception {
        JSONObject info = new JSONObject(post(AppUrls.buildLauncherUrl("weather"), "city_id", "101020100")).getJSONObject("weather_info");
        assertEquals("上海", info.getString("city"));
        assertEquals(info.getString("cityid"), CityDataLoader.getWeatherIds(context).get(info.getString("city")));
        info.getString("cur_temp");
        info.getString("cur_weather");
        assertNotNull(image(info.getString("cur_weather_pic")));
        String home = CityDataLoader.getWeatherIds(context).get("厦门");
        assertEquals("厦门", new JSONObject(post(AppUrls.buildLauncherUrl("weather"), "city_id", home)).getJSONObject("weather_info").getString("city"));
        assertFalse(new JSONObject(post(AppUrls.buildLauncherUrl("weather"), "city_id", "0")).has("weather_info"));
    }

    /** The recommendation feeds, read by the app's own loaders: the first-run guide offers the first app not installed, a live
     * folder's type picks its entries (6: the themes), the chooser ads are stored. */
    @Test
    public void recommendationFeeds() throws Exception {
        Launcher launcher = Home.start();
        new NetworkReceiver().checkNetwork(launcher);
        new FetchGuideRunnable(launcher, launcher.getFirstRunManager()).run();
        assertEquals("com.jalvaza.lewan", launcher.guideDownload.getStringExtra("packageName"));

        // a live folder's entries, with the fields LiveFolderUpdater reads (AppDownloadInfo.fromJson)
        JSONArray themes = list(post(AppUrls.buildLauncherUrl("folder"), "file_type", 6));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            titles.add(theme.getString("packageName") + " " + theme.getString("name"));
            assertNotNull(image(theme.getString("iconUrl")));
            theme.getString("info");
            assertEquals('P', (char) bytes(theme.getString("downUrl"))[0]);
            theme.getString("file_size");
        }
        assertEquals(List.of("com.jalvaza.theme.blue 清新蓝", "com.jalvaza.theme.orange 暖阳橙", "com.jalvaza.theme.purple 夜色紫"), titles);
        assertEquals("com.example.notes", list(post(AppUrls.buildLauncherUrl("folder"), "file_type", 5)).getJSONObject(0).getString("packageName"));

        new AdDataLoadTask(launcher).run();
        List<String> ads = new ArrayList<>();
        assertTrue(Home.await(() -> {
            ads.clear();
            try (Cursor c = launcher.getContentResolver().query(AdInfoUris.adInfoUri, new String[]{"ad_pkg"}, null, null, null)) {
                while (c.moveToNext()) {
                    ads.add(c.getString(0));
                }
            }
            return ads.size() == 2;
        }));
        assertTrue(ads.containsAll(List.of("com.example.camera", "com.example.browser")));
    }

    /** App info for the download dialog, and the update list for the installed versions. */
    @Test
    public void appInfoAndUpdates() throws Exception {
        JSONObject data = new JSONObject(post(AppUrls.buildLauncherUrl("app"), "screen", AppUrls.getScreenSize(),
                "packageName", "com.jalvaza.lewan")).getJSONObject("data");
        data.getString("fileSize");
        data.getString("summary");
        assertEquals("2.0", data.getString("version"));
        assertEquals('P', (char) bytes(data.getString("fileUrl"))[0]);
        JSONObject versions = new JSONObject().put("com.jalvaza.lewan", 1).put("com.example.notes", 15);
        JSONObject updates = new JSONObject(post(AppUrls.buildLauncherUrl("d4"), "packageList", versions)).getJSONObject("list");
        assertEquals("2.0", updates.getJSONObject("com.jalvaza.lewan").getString("v"));
        updates.getJSONObject("com.jalvaza.lewan").getString("u");
        updates.getJSONObject("com.jalvaza.lewan").getString("s");
        updates.getJSONObject("com.jalvaza.lewan").getString("b");
        assertTrue(!updates.has("com.example.notes"));
    }

    /** The market list, then the launcher version: none newer by default, an update once the server has one. */
    @Test
    public void updateCheck() throws Exception {
        assertEquals("com.android.vending", new JSONObject(get(AppUrls.buildLauncherUrl("upchannel"))).getJSONArray("list").getString(0));
        JSONObject data = new JSONObject(post(AppUrls.buildLauncherUrl("i1"), "model", AppUrls.getModel(), "brands", AppUrls.getBrand(),
                "screen", AppUrls.getScreenSize())).getJSONObject("data");
        assertEquals(0, LauncherUtils.compareVersions(data.getString("version"), AppUrls.getVersion()));
        server.latestVersion = "9.0.0";
        data = new JSONObject(post(AppUrls.buildLauncherUrl("i1"), "model", AppUrls.getModel())).getJSONObject("data");
        assertTrue(LauncherUtils.compareVersions(data.getString("version"), AppUrls.getVersion()) > 0);
        data.getString("description");
        assertEquals('P', (char) bytes(data.getString("downloadUrl"))[0]);
    }

    /** AppClassifyTask sends the installed packages and stores the category the server gives each. */
    @Test
    public void folderClassification() {
        Home.install("com.jalvaza.lewan", "游戏中心");
        Home.install("com.example.notes", "便签");
        Home.install("com.example.music", "Music");
        new AppClassifyTask(context).run();
        assertTrue(LauncherPrefs.isAppsClassified(context));
        assertEquals(Integer.valueOf(10), LauncherModel.packageIds.get("com.jalvaza.lewan"));
        assertEquals(Integer.valueOf(5), LauncherModel.packageIds.get("com.example.notes"));
        assertEquals(Integer.valueOf(7), LauncherModel.packageIds.get("com.example.music"));
    }

    /** The search screen's hot words, read as SearchActivity reads them (keys "1".."N", body charset from the reply). */
    @Test
    public void hotWords() throws Exception {
        JSONObject words = new JSONObject(get(AppUrls.buildLauncherUrl("hotword")));
        for (int i = 0; i < words.length(); i++) {
            words.getJSONObject(i + 1 + "").getString("url");
        }
        assertEquals("天气预报", words.getJSONObject("1").getString("word"));
    }

    /** DownloadService resumes a theme package from its partial file with a Range request and ends with the whole file. */
    @Test
    public void downloadResumesWithRange() throws Exception {
        Launcher launcher = Home.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new NetworkReceiver().checkNetwork(launcher);
        String url = list(post(AppUrls.buildLauncherUrl("themelist"), "class_id", 50054, "page", 1, "count", 18))
                .getJSONObject(0).getString("link_url");
        byte[] whole = bytes(url);
        File folder = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/themes");
        folder.mkdirs();
        Files.write(new File(folder, "9001.brt.tmp").toPath(), Arrays.copyOf(whole, 1000));
        Intent intent = new Intent(launcher, DownloadService.class).putExtra("url_to_download", url).putExtra("file_name", "9001.brt")
                .putExtra("download_folder", "/jalvaza_download/shangcheng/themes/").putExtra("receiver", new ResultReceiver(null));
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        File done = new File(folder, "9001.brt");
        assertTrue(Home.await(done::exists));
        assertArrayEquals(whole, Files.readAllBytes(done.toPath()));
    }

    private static JSONArray list(String json) throws Exception {
        return new JSONObject(json).getJSONArray("list");
    }

    private static JSONObject body(Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        return body;
    }

    /** A POST as HttpPostTask sends it, read as most callers read it (EntityUtils without a charset). */
    private static String post(String url, Object... kv) throws Exception {
        HttpPostTask task = new HttpPostTask(url);
        task.setBody(body(kv));
        return EntityUtils.toString(run(task, task::setListener).getEntity());
    }

    private static String get(String url) throws Exception {
        HttpGetTask task = new HttpGetTask(url);
        return EntityUtils.toString(run(task, task::setListener).getEntity());
    }

    private static byte[] bytes(String url) throws Exception {
        HttpGetTask task = new HttpGetTask(url);
        return EntityUtils.toByteArray(run(task, task::setListener).getEntity());
    }

    private static Object image(String url) throws Exception {
        byte[] b = bytes(url);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static HttpResponse run(LauncherTask task, java.util.function.Consumer<HttpListener> listen) throws Exception {
        HttpResponse[] response = new HttpResponse[1];
        Exception[] error = new Exception[1];
        listen.accept(new HttpListener() {
            public void onStart(int id) {
            }

            public void onError(int id, Exception e) {
                error[0] = e;
            }

            public void onResponse(int id, HttpResponse r) {
                response[0] = r;
            }
        });
        task.run();
        if (error[0] != null) {
            throw error[0];
        }
        assertEquals(200, response[0].getStatusLine().getStatusCode());
        return response[0];
    }
}
