/*
 * Starts a local API server before each test and points the app's base-URL system property at it,
 * then runs the app's own request tasks, loaders and download service against that server and
 * checks what they deliver or store. The HTTP helpers post, bytes and image all go through run. It
 * installs a listener that captures either the response or the exception, runs the task on the
 * calling thread and rethrows any error. It then requires status 200. setUp must finish before a
 * test builds a URL, and tearDown undoes both the server and the property.
 */
package com.jalvaza.launcher3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.ResultReceiver;

import com.jalvaza.launcher3d.changeicon.iconlist.IconDownloadTask;
import com.jalvaza.launcher3d.download.DownloadService;
import com.jalvaza.launcher3d.http.HttpGetTask;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.NetworkReceiver;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.jalvaza.launcher3d.task.AdDataLoadTask;
import com.jalvaza.launcher3d.task.LauncherTask;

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

/** The server's answers as the app's own request tasks and loaders ask for them and store them. */
@RunWith(RobolectricTestRunner.class)
public class LocalApiTest {
    /**
     * A fresh server for each test, started in setUp and stopped in tearDown, so no test sees
     * another's server state.
     */
    private LocalApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start();
        // The property is set before AppUrls.init is called, and the order of these two lines is
        // kept.
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        AppUrls.init(context);
    }

    @After
    public void tearDown() {
        // Cleared so that tests running after this one in the same JVM start without this stopped
        // server's address.
        System.clearProperty(AppUrls.BASE_PROPERTY);
        server.stop();
    }

    /** The online icons for the app whose icon is being changed, through the app's IconDownloadTask. */
    @Test
    public void iconPacks() throws Exception {
        // A one-element array because the lambda can only capture effectively final locals. run()
        // is called directly on this thread, so the listener has fired by the time it returns.
        JSONArray[] loaded = new JSONArray[1];
        IconDownloadTask task = new IconDownloadTask("com.example.mail", 1, 36);
        task.setListener(array -> loaded[0] = array);
        task.run();
        assertEquals(8, loaded[0].length());
        // The value is discarded: the call is there so the test fails with a JSONException if the
        // first entry has no integer id.
        loaded[0].getJSONObject(0).getInt("id");
        // The first icon's URL is fetched through HttpGetTask and decoded; a non-null result means
        // the bytes form a decodable image.
        assertNotNull(image(loaded[0].getJSONObject(0).getString("ico_url")));
    }

    /** The recommendation feeds, read by the app's own loaders: the first-run guide offers the first app not installed, the
     * chooser ads are stored. */
    @Test
    public void recommendationFeeds() throws Exception {
        Launcher launcher = Home.start();
        new NetworkReceiver().checkNetwork(launcher);
        new FetchGuideRunnable(launcher, launcher.getFirstRunManager()).run();
        assertEquals("com.jalvaza.lewan", launcher.guideDownload.getStringExtra("packageName"));

        new AdDataLoadTask(launcher).run();
        List<String> ads = new ArrayList<>();
        // The stored rows are polled: the list is cleared on each pass so every query counts from
        // scratch, and polling stops once exactly two ads are found.
        assertTrue(Home.await(() -> {
            ads.clear();
            try (Cursor c = launcher.getContentResolver().query(AdInfoUris.adInfoUri, new String[]{"ad_pkg"}, null, null, null)) {
                while (c.moveToNext()) {
                    ads.add(c.getString(0));
                }
            }
            return ads.size() == 2;
        }));
        // With the size fixed at two, this means the stored ads are exactly these two packages.
        assertTrue(ads.containsAll(List.of("com.example.camera", "com.example.browser")));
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

    /** DownloadService resumes a theme package from its partial file with a Range request and ends with the whole file. */
    @Test
    public void downloadResumesWithRange() throws Exception {
        Launcher launcher = Home.start();
        // The download folder lies under the external storage directory, so storage is reported as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new NetworkReceiver().checkNetwork(launcher);
        String url = list(post(AppUrls.buildLauncherUrl("themelist"), "class_id", 50054, "page", 1, "count", 18))
                .getJSONObject(0).getString("link_url");
        // The whole file, fetched in one GET, is the reference the resumed download must match.
        byte[] whole = bytes(url);
        File folder = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/shangcheng/themes");
        folder.mkdirs();
        // Leaves a partial file with the first 1000 bytes, as an interrupted download would. If
        // the service appended a complete body after it, the result would be 1000 + N bytes for an
        // N-byte file and fail the comparison below.
        Files.write(new File(folder, "9001.brt.tmp").toPath(), Arrays.copyOf(whole, 1000));
        Intent intent = new Intent(launcher, DownloadService.class).putExtra("url_to_download", url).putExtra("file_name", "9001.brt")
                .putExtra("download_folder", "/jalvaza_download/shangcheng/themes/").putExtra("receiver", new ResultReceiver(null));
        // Creates the service and calls its start command directly (flags 0, start id 1), since a
        // Robolectric test has to run a started service itself.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        File done = new File(folder, "9001.brt");
        assertTrue(Home.await(done::exists));
        assertArrayEquals(whole, Files.readAllBytes(done.toPath()));
        assertTrue(Home.await(() -> { // stored as finished (on the loader thread, which a write after the test would stop)
            try (Cursor c = launcher.getContentResolver().query(DownloadInfoUris.downloadInfoUri, new String[] {"download_status"},
                    "download_url = ?", new String[] {url}, null)) {
                // moveToFirst is false until the row exists, so the wait keeps polling until the
                // row is present and finished.
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        }));
    }

    private static JSONArray list(String json) throws Exception {
        return new JSONObject(json).getJSONArray("list");
    }

    /**
     * Reads kv as alternating name and value pairs. For example, ("page", 1, "count", 18) gives
     * {"page":1,"count":18}. An odd count throws on kv[i + 1].
     */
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

    private static byte[] bytes(String url) throws Exception {
        HttpGetTask task = new HttpGetTask(url);
        return EntityUtils.toByteArray(run(task, task::setListener).getEntity());
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, which the caller's assertNotNull
     * catches.
     */
    private static Object image(String url) throws Exception {
        byte[] b = bytes(url);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * The listener is attached through the passed setter, so one helper serves both the GET and
     * the POST task.
     */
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
        // The error is checked first, so a failed request surfaces its own exception instead of a
        // NullPointerException on response[0].
        if (error[0] != null) {
            throw error[0];
        }
        assertEquals(200, response[0].getStatusLine().getStatusCode());
        return response[0];
    }
}
