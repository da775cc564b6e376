// A small working local replacement of the launcher's web API, for the tests and the start: it answers the
// operations AppUrls' builders name (".../default/index?name=<op>" or "n=<op>"), the app classification path and
// plain pages for the navigation/search links, from a small catalogue of its own, and serves its files with Range
// support: theme packages and APKs built with aapt, placeholder PNGs drawn in code. JSON is UTF-8 and says so.
// Start it with LocalApiServer.start() and point the app at it: System.setProperty(AppUrls.BASE_PROPERTY, baseUrl()).
package com.jalvaza.launcher3d.stub.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class LocalApiServer {

    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /** The class id the theme lists send for "all themes". */
    private static final String ALL_THEMES = "50054";

    // resourceId, class_id, name, package, author, colour, date
    private static final String[][] THEMES = {
            {"9001", "50101", "清新蓝", "com.jalvaza.theme.blue", "本地工作室", "4a90d9", "2024-03-01"},
            {"9002", "50102", "暖阳橙", "com.jalvaza.theme.orange", "本地工作室", "f39c3d", "2024-04-12"},
            {"9003", "50101", "夜色紫", "com.jalvaza.theme.purple", "小样设计", "8e5ec9", "2024-05-20"},
    };
    // classId, className, colour
    private static final String[][] THEME_CLASSES = {{"50101", "简约", "6fa8dc"}, {"50102", "卡通", "f6b26b"}};
    // id, classId, name, love, colour; the class ids are among those the timed wallpaper change asks for
    private static final String[][] WALLPAPERS = {
            {"101", "15", "湖光", "120", "3d85c6"}, {"102", "15", "山色", "86", "6aa84f"},
            {"103", "3", "星空", "240", "20124d"}, {"104", "3", "晚霞", "45", "e69138"},
            {"105", "41", "纯白", "12", "eeeeee"}, {"106", "41", "墨黑", "30", "222222"},
    };
    private static final String[][] WALLPAPER_CLASSES = {{"15", "风景", "3d85c6"}, {"3", "唯美", "20124d"}, {"41", "简约", "999999"}};
    // package, name, versionName, versionCode, category, summary, colour, the lowest SDK it is offered to
    private static final String[][] APPS = {
            {"com.jalvaza.lewan", "游戏中心", "2.0", "20", "10", "小游戏合集", "cc4125", "14"},
            {"cn.ninegame.gamemanager", "九游", "3.1", "31", "11", "游戏下载与攻略", "e06666", "16"},
            {"com.example.notes", "便签", "1.5", "15", "5", "随手记事", "93c47d", "14"},
            {"com.example.camera", "美图相机", "1.2", "12", "7", "拍照与美化", "c27ba0", "21"},
            {"com.example.browser", "快速浏览器", "4.0", "40", "5", "上网浏览", "76a5af", "21"},
    };
    /** The kinds of app the chooser's ads are for (AdDataLoadTask): the catalogue's apps whose package names the kind. */
    private static final String[] AD_KINDS = {"camera", "browser"};
    // wid and name as in the app's newcity.txt, temperature, condition, icon colour
    private static final String[][] WEATHER = {
            {"101010100", "北京", "18", "晴", "f1c232"}, {"101010200", "海淀", "17", "晴", "f1c232"},
            {"101010300", "朝阳", "18", "多云", "999999"}, {"101020100", "上海", "22", "小雨", "6fa8dc"},
            {"101090101", "石家庄", "19", "阴", "666666"}, {"101090201", "保定", "18", "多云", "999999"},
            {"101190101", "南京", "21", "小雨", "6fa8dc"}, {"101190401", "苏州", "22", "多云", "999999"},
            {"101210101", "杭州", "23", "小雨", "6fa8dc"}, {"101200101", "武汉", "24", "晴", "f1c232"},
            {"101280101", "广州", "28", "多云", "999999"}, {"101280601", "深圳", "29", "晴", "f1c232"},
            {"101270101", "成都", "20", "阴", "666666"}, {"101230201", "厦门", "25", "多云", "999999"},
    };
    private static final String[] HOT_WORDS = {"天气预报", "新闻", "小说", "音乐", "视频", "购物", "地图", "游戏", "招聘"};
    private static final String[] MARKETS = {"com.android.vending"};
    // server category (the ones AppClassifyTask groups into folders) and package-name keywords
    private static final String[][] CATEGORY_WORDS = {
            {"1", "contact", "dialer", "phone", "mms", "sms", "messag", "qq", "weixin", "tencent.mm", "chat", "talk"},
            {"7", "music", "video", "player", "camera", "gallery", "radio"},
            {"3", "map", "weather", "calendar", "clock", "alarm", "life"},
            {"10", "game"},
            {"5", "setting", "calculator", "file", "browser", "launcher", "tool", "note", "clean"},
            {"6", "news", "reader", "book"},
            {"8", "shop", "taobao", "pay", "bank", "market", "store"},
    };
    private static final int[] ICON_COLOURS = {0xe06666, 0xf6b26b, 0xffd966, 0x93c47d, 0x76a5af, 0x6fa8dc, 0x8e7cc3, 0xc27ba0};

    private final HttpServer http;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    /** The version i1 reports; null reports the caller's own version, so no update is offered. */
    public volatile String latestVersion;

    private LocalApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-api");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on a free localhost port. */
    public static LocalApiServer start() throws IOException {
        LocalApiServer server = new LocalApiServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            System.out.println("[local-api] " + ex.getRequestMethod() + " " + ex.getRequestURI() + (text.isEmpty() ? "" : " " + text));
            if (path.startsWith("/files/")) {
                sendFile(ex, path);
            } else if (path.equals("/dh3g/app/categorypackage")) {
                send(ex, 200, JSON, classify(body).toString());
            } else if (path.matches("/(launcher|theme|themes)/default/index")) {
                String op = q.containsKey("name") ? q.get("name") : q.get("n");
                send(ex, 200, JSON, String.valueOf(api(op == null ? "" : op, q, body, base)));
            } else if (path.startsWith("/x5") || path.startsWith("/topic") || path.equals("/dh") || path.startsWith("/store/")) {
                String title = html(q.containsKey("text") ? q.get("text") : path);
                send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>");
            } else {
                send(ex, 404, TEXT, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Object api(String op, Map<String, String> q, JSONObject body, String base) throws Exception {
        switch (op) {
            case "themelist": {
                String cls = body.optString("class_id", ALL_THEMES);
                List<String[]> hits = new ArrayList<>();
                for (String[] t : THEMES) {
                    if (cls.equals(ALL_THEMES) || cls.equals(t[1])) hits.add(t);
                }
                JSONArray list = new JSONArray();
                for (String[] t : page(hits, body)) list.put(theme(t, base));
                return new JSONObject().put("list", list);
            }
            case "themeclass": {
                JSONArray list = new JSONArray();
                for (String[] c : THEME_CLASSES) {
                    int total = 0;
                    for (String[] t : THEMES) if (t[1].equals(c[0])) total++;
                    list.put(new JSONObject().put("background_pic", img(base, 320, 160, c[2], "themeclass" + c[0]))
                            .put("total", String.valueOf(total)).put("classId", c[0]).put("className", c[1]));
                }
                return new JSONObject().put("list", list);
            }
            case "radmontheme": {
                List<String[]> all = new ArrayList<>(Arrays.asList(THEMES));
                Collections.shuffle(all, random);
                JSONArray array = new JSONArray();
                for (String[] t : all.subList(0, Math.min(5, all.size()))) array.put(card(t, base));
                return array;
            }
            case "randomtheme": {
                String[] t = THEMES[random.nextInt(THEMES.length)];
                // ThemeSwitcher saves the package under the last part of "name", as the theme lists name their files
                return card(t, base).put("resourceId", Integer.parseInt(t[0])).put("name", "themes/" + t[0] + t[2]);
            }
            case "wallpaperlist": {
                List<String[]> newest = new ArrayList<>(Arrays.asList(WALLPAPERS));
                newest.sort(Comparator.comparingInt((String[] w) -> Integer.parseInt(w[0])).reversed());
                List<String[]> loved = new ArrayList<>(newest);
                loved.sort(Comparator.comparingInt((String[] w) -> Integer.parseInt(w[3])).reversed());
                return new JSONObject().put("list", new JSONArray()
                        .put(new JSONObject().put("title", "最新壁纸").put("info", "新近上架").put("wallaper", wallpapers(newest, base)))
                        .put(new JSONObject().put("title", "人气壁纸").put("info", "最受喜爱").put("wallaper", wallpapers(loved, base))));
            }
            case "wallpaperclass": {
                JSONArray list = new JSONArray();
                for (String[] c : WALLPAPER_CLASSES) {
                    list.put(new JSONObject().put("background_pic", img(base, 320, 160, c[2], "wpclass" + c[0]))
                            .put("classId", c[0]).put("className", c[1]).put("picUrl", img(base, 160, 160, c[2], "wpclassicon" + c[0])));
                }
                return new JSONObject().put("list", list);
            }
            case "wallpaperbyclass":
                return new JSONObject().put("list", wallpapers(page(wallpapersOf(body.optString("class_id")), body), base));
            case "changewallpaper": {
                List<String[]> hits = wallpapersOf(body.optString("class_id"));
                if (hits.isEmpty()) hits = Arrays.asList(WALLPAPERS);
                String[] w = hits.get(random.nextInt(hits.size()));
                return new JSONObject().put("message", "ok").put("wallpaper_id", Integer.parseInt(w[0])).put("wallpaper_url", bigPic(w, base));
            }
            case "randomWallpaper": {
                String[] w = WALLPAPERS[random.nextInt(WALLPAPERS.length)];
                return new JSONObject().put("list", new JSONArray().put(new JSONObject().put("id", w[0]).put("big_pic", bigPic(w, base))));
            }
            case "zmicolist": {
                // A set of icons drawn for the package whose icon is being replaced.
                String pkg = body.optString("package_name", "app").replaceAll("[^A-Za-z0-9._]", "_");
                List<Integer> ids = new ArrayList<>();
                for (int i = 1; i <= ICON_COLOURS.length; i++) ids.add(i);
                JSONArray list = new JSONArray();
                for (int id : page(ids, body)) {
                    String colour = String.format("%06x", ICON_COLOURS[id - 1]);
                    list.put(new JSONObject().put("id", id).put("ico_url", img(base, 96, 96, colour, "icon_" + pkg + "_" + id)));
                }
                return new JSONObject().put("list", list);
            }
            case "weather": {
                String id = body.optString("city_id", "0");
                for (String[] w : WEATHER) {
                    if (w[0].equals(id)) {
                        return new JSONObject().put("weather_info", new JSONObject().put("city", w[1]).put("cityid", w[0]).put("cur_temp", w[2])
                                .put("cur_weather", w[3]).put("cur_weather_pic", img(base, 64, 64, w[4], "weather_" + w[4])));
                    }
                }
                return new JSONObject().put("status", 0).put("message", "没有该城市的天气");
            }
            case "hotword": {
                JSONObject words = new JSONObject();
                for (int i = 0; i < HOT_WORDS.length; i++) {
                    String url = base + "/dh?name=bdsearch&text=" + URLEncoder.encode(HOT_WORDS[i], "UTF-8");
                    words.put(String.valueOf(i + 1), new JSONObject().put("url", url).put("word", HOT_WORDS[i]).put("id", i + 1));
                }
                return words;
            }
            case "app": {
                String[] a = app(body.optString("packageName"));
                if (a == null) return new JSONObject();
                return new JSONObject().put("data", new JSONObject().put("fileSize", size(file(apkPath(a[0], a[2])))).put("summary", a[5])
                        .put("version", a[2]).put("fileUrl", base + apkPath(a[0], a[2])));
            }
            case "d4": {
                JSONObject asked = body.optJSONObject("packageList");
                JSONObject list = new JSONObject();
                for (Iterator<String> it = asked == null ? Collections.<String>emptyIterator() : asked.keys(); it.hasNext(); ) {
                    String[] a = app(it.next());
                    if (a != null && Integer.parseInt(a[3]) > asked.optInt(a[0])) {
                        list.put(a[0], new JSONObject().put("v", a[2]).put("u", base + apkPath(a[0], a[2]))
                                .put("s", size(file(apkPath(a[0], a[2])))).put("b", "更新"));
                    }
                }
                return new JSONObject().put("list", list);
            }
            case "upchannel":
                return new JSONObject().put("list", new JSONArray(Arrays.asList(MARKETS)));
            case "i1": {
                String latest = latestVersion;
                String version = latest != null ? latest : q.containsKey("version") ? q.get("version") : q.getOrDefault("v", "1.0");
                return new JSONObject().put("data", new JSONObject().put("version", version)
                        .put("downloadUrl", base + apkPath("com.show.launcher2", version)).put("description", "版本 " + version + "：改进与修复"));
            }
            // analytics and ads: accepted, answered in the shape the callers parse
            case "s1":
                return new JSONObject().put("data", new JSONObject().put("status", "success"));
            case "s2":
            case "s5":
                return new JSONObject().put("status", 1);
            case "activesilence":
            case "usenumber":
                return new JSONObject().put("message", "ok");
            case "adclick": {
                // the apps offered beside the device's own camera and browser
                JSONObject ads = new JSONObject();
                for (String kind : AD_KINDS) {
                    JSONArray list = new JSONArray();
                    for (String[] a : APPS) {
                        if (a[0].contains(kind)) {
                            list.put(new JSONObject().put("packageName", a[0]).put("title", a[1]).put("downUrl", base + apkPath(a[0], a[2]))
                                    .put("ico_url", img(base, 96, 96, a[6], "icon_" + a[0])));
                        }
                    }
                    ads.put(kind, list);
                }
                return ads;
            }
            case "recommendlist":
            case "dynamic": {
                // the apps to recommend; "type" is the tier (1..5) that picks the slot an icon is shown in, "weizhi" the place from 1
                JSONArray list = new JSONArray();
                for (int i = 0; i < APPS.length; i++) {
                    String[] a = APPS[i];
                    list.put(new JSONObject().put("id", i + 1).put("class_id", Integer.parseInt(a[4])).put("order", i + 1)
                            .put("status", 1).put("download_id", i + 1).put("packageName", a[0]).put("name", a[1])
                            .put("file_size", size(file(apkPath(a[0], a[2])))).put("icoUrl", img(base, 96, 96, a[6], "icon_" + a[0]))
                            .put("downUrl", base + apkPath(a[0], a[2])).put("type", i % 5 + 1).put("weizhi", i + 1).put("info", a[5]));
                }
                return new JSONObject().put("list", list);
            }
            case "folder": {
                // a live folder's content by its file_type: 6 is the themes folder, any other the apps of that category
                String type = body.optString("file_type");
                JSONArray list = new JSONArray();
                for (String[] t : type.equals("6") ? THEMES : new String[0][]) {
                    list.put(new JSONObject().put("packageName", t[3]).put("name", t[2]).put("iconUrl", img(base, 96, 96, t[5], "author" + t[0]))
                            .put("info", t[2] + "，作者" + t[4]).put("downUrl", base + "/files/themes/" + t[0] + ".brt")
                            .put("file_size", size(file("/files/themes/" + t[0] + ".brt"))));
                }
                for (String[] a : APPS) {
                    if (a[4].equals(type)) {
                        list.put(new JSONObject().put("packageName", a[0]).put("name", a[1]).put("iconUrl", img(base, 96, 96, a[6], "icon_" + a[0]))
                                .put("info", a[5]).put("downUrl", base + apkPath(a[0], a[2])).put("file_size", size(file(apkPath(a[0], a[2])))));
                    }
                }
                return new JSONObject().put("list", list);
            }
            case "guide": {
                // the first run's offer: the apps the device's SDK can install, with a smaller picture on a mobile network
                int sdk = Integer.parseInt(q.getOrDefault("sdk_vertion", "1"));
                int width = "mobile".equals(q.get("network")) ? 240 : 480;
                JSONArray list = new JSONArray();
                for (String[] a : APPS) {
                    if (Integer.parseInt(a[7]) <= sdk) {
                        list.put(new JSONObject().put("packageName", a[0]).put("name", a[1]).put("downUrl", base + apkPath(a[0], a[2]))
                                .put("addPic", img(base, width, width / 2, a[6], "guide_" + a[0])));
                    }
                }
                return list;
            }
            default: // s6, statflashlight, statinstall and any other report
                return new JSONObject().put("status", 1).put("message", "ok");
        }
    }

    private JSONObject classify(JSONObject body) throws JSONException {
        JSONArray asked = body.optJSONArray("data");
        JSONArray out = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String p = asked.getJSONObject(i).optString("p");
            out.put(new JSONObject().put("p", p).put("c", String.valueOf(category(p))));
        }
        return new JSONObject().put("data", out);
    }

    private static int category(String pkg) {
        String[] a = app(pkg);
        if (a != null) return Integer.parseInt(a[4]);
        String p = pkg.toLowerCase(Locale.ROOT);
        for (String[] row : CATEGORY_WORDS) {
            for (int i = 1; i < row.length; i++) if (p.contains(row[i])) return Integer.parseInt(row[0]);
        }
        return 12;
    }

    private JSONObject theme(String[] t, String base) throws Exception {
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 2; i++) pics.put(new JSONObject().put("id", t[0] + i).put("picUrl", shot(t, i, base)));
        return new JSONObject().put("resourceId", t[0]).put("class_id", t[1]).put("resourceName", t[2])
                .put("class_long", themeClassName(t[1])).put("iconUrl", img(base, 96, 96, t[5], "author" + t[0]))
                .put("pic", img(base, 240, 400, t[5], "theme" + t[0])).put("link_url", base + "/files/themes/" + t[0] + ".brt")
                .put("shot_info", t[2] + "，作者" + t[4]).put("file_size", size(file("/files/themes/" + t[0] + ".brt")))
                .put("pic_color", t[5]).put("theme_pic_url", img(base, 480, 200, t[5], "banner" + t[0]))
                .put("updateAt", t[6]).put("picList", pics);
    }

    /** A theme as the one-key theme change reads it. */
    private JSONObject card(String[] t, String base) throws Exception {
        return new JSONObject().put("resourceId", t[0]).put("file_size", size(file("/files/themes/" + t[0] + ".brt")))
                .put("name", t[2]).put("class_name", themeClassName(t[1])).put("downloadUrl", base + "/files/themes/" + t[0] + ".brt")
                .put("packageName", t[3]).put("screenshot", new JSONArray().put(shot(t, 1, base)).put(shot(t, 2, base)));
    }

    private static String shot(String[] t, int i, String base) {
        return img(base, 480, 800, i == 1 ? t[5] : String.format("%06x", (Integer.parseInt(t[5], 16) >> 1) & 0x7f7f7f), "theme" + t[0] + "_" + i);
    }

    private static String themeClassName(String id) {
        for (String[] c : THEME_CLASSES) if (c[0].equals(id)) return c[1];
        return "";
    }

    private static List<String[]> wallpapersOf(String classId) {
        List<String[]> hits = new ArrayList<>();
        for (String[] w : WALLPAPERS) if (w[1].equals(classId)) hits.add(w);
        // the plain class also holds a run of grey shades, so its list has a second page
        for (int i = 1; classId.equals("41") && i <= 38; i++) {
            hits.add(new String[]{String.valueOf(4100 + i), "41", "灰" + i, "0", String.format("%06x", 0x060606 * i)});
        }
        return hits;
    }

    private static JSONArray wallpapers(List<String[]> ws, String base) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] w : ws) {
            array.put(new JSONObject().put("name", w[2]).put("id", w[0]).put("mid_pic", img(base, 240, 427, w[4], "wp" + w[0] + "_mid"))
                    .put("big_pic", bigPic(w, base)).put("love", w[3]));
        }
        return array;
    }

    private static String bigPic(String[] w, String base) {
        return img(base, 720, 1280, w[4], "wp" + w[0]);
    }

    private static String[] app(String pkg) {
        for (String[] a : APPS) if (a[0].equals(pkg)) return a;
        return null;
    }

    private static String apkPath(String pkg, String version) {
        return "/files/apk/" + pkg + "-" + version + ".apk";
    }

    private static String img(String base, int w, int h, String colour, String label) {
        return base + "/files/img/" + w + "x" + h + "/" + colour + "/" + label + ".png";
    }

    private static <T> List<T> page(List<T> all, JSONObject body) {
        int count = Math.max(1, body.optInt("count", 36));
        int from = Math.max(0, body.optInt("page", 1) - 1) * count;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + count));
    }

    private static String size(byte[] b) {
        return b == null ? "0KB" : b.length < 1 << 20 ? String.format(Locale.ROOT, "%.1fKB", b.length / 1024.0)
                : String.format(Locale.ROOT, "%.1fMB", b.length / 1048576.0);
    }

    // ---- files: /files/themes/<id>.brt, /files/apk/<package>-<version>.apk, /files/img/<w>x<h>/<rrggbb>/<label>.png

    private synchronized byte[] file(String path) throws IOException, InterruptedException {
        byte[] b = files.get(path);
        if (b == null) {
            b = make(path);
            if (b != null) files.put(path, b);
        }
        return b;
    }

    private static byte[] make(String path) throws IOException, InterruptedException {
        String[] s = path.split("/");
        try {
            if (s.length == 6 && s[2].equals("img") && s[5].endsWith(".png")) {
                String[] wh = s[3].split("x");
                int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
                return w > 0 && h > 0 && w <= 2048 && h <= 2048 ? png(w, h, Integer.parseInt(s[4], 16)) : null;
            }
            if (s.length == 4 && s[2].equals("themes") && s[3].endsWith(".brt")) {
                for (String[] t : THEMES) {
                    if (s[3].equals(t[0] + ".brt")) return apk(t[3], "1", "1.0", t[2], t[4], Integer.parseInt(t[5], 16));
                }
            }
            if (s.length == 4 && s[2].equals("apk") && s[3].endsWith(".apk")) {
                String name = s[3].substring(0, s[3].length() - 4);
                int dash = name.lastIndexOf('-');
                String pkg = name.substring(0, dash), version = name.substring(dash + 1);
                if (pkg.equals("com.show.launcher2")) return apk(pkg, "1", version, "Launcher", null, 0x4a86e8);
                String[] a = app(pkg);
                if (a != null && a[2].equals(version)) return apk(pkg, a[3], a[2], a[1], null, Integer.parseInt(a[6], 16));
            }
        } catch (RuntimeException e) {
            // a malformed path: not found
        }
        return null;
    }

    /** A small APK made by aapt: label, icon, and for a theme (author given) its author and the drawables themes are read for. */
    private static byte[] apk(String pkg, String versionCode, String versionName, String label, String author, int colour)
            throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("local-api-apk");
        try {
            Path res = dir.resolve("res");
            Path drawable = Files.createDirectories(res.resolve("drawable"));
            Path manifest = dir.resolve("AndroidManifest.xml");
            Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                    + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\">"
                    + "<uses-sdk android:minSdkVersion=\"14\" android:targetSdkVersion=\"23\"/>"
                    + "<application android:label=\"@string/app_name\" android:icon=\"@drawable/icon\" android:hasCode=\"false\"/></manifest>");
            Files.writeString(Files.createDirectories(res.resolve("values")).resolve("strings.xml"), "<resources><string name=\"app_name\">"
                    + label + "</string>" + (author == null ? "" : "<string name=\"theme_author\">" + author + "</string>") + "</resources>");
            Files.write(drawable.resolve("icon.png"), png(96, 96, colour));
            if (author != null) {
                Files.write(drawable.resolve("preview_1.png"), png(240, 400, colour));
                Files.write(drawable.resolve("preview_2.png"), png(240, 400, (colour >> 1) & 0x7f7f7f));
                Files.write(drawable.resolve("wallpaper.png"), png(360, 640, colour));
                for (String name : new String[]{"app_bg_base", "app_browser", "app_contacts"}) {
                    Files.write(drawable.resolve(name + ".png"), png(96, 96, colour));
                }
            }
            Path out = dir.resolve("out.apk");
            Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-S", res.toString(),
                    "-I", FRAMEWORK_RES, "-F", out.toString()).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("aapt failed: " + log);
            return Files.readAllBytes(out);
        } finally {
            try (java.util.stream.Stream<Path> walk = Files.walk(dir)) {
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** A plain w x h PNG of one colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private void sendFile(HttpExchange ex, String path) throws IOException, InterruptedException {
        byte[] b = file(path);
        if (b == null) {
            send(ex, 404, TEXT, "not found");
            return;
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            write(ex, 200, b, 0, b.length);
            return;
        }
        String[] r = range.substring(6).split("-", 2);
        long first, last;
        if (r[0].trim().isEmpty()) {
            first = Math.max(0, b.length - Long.parseLong(r[1].trim()));
            last = b.length - 1;
        } else {
            first = Long.parseLong(r[0].trim());
            last = r[1].trim().isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(r[1].trim()));
        }
        if (first >= b.length || first > last) {
            h.set("Content-Range", "bytes */" + b.length);
            write(ex, 416, b, 0, 0);
            return;
        }
        h.set("Content-Range", "bytes " + first + "-" + last + "/" + b.length);
        write(ex, 206, b, (int) first, (int) (last - first + 1));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        write(ex, code, b, 0, b.length);
    }

    private static void write(HttpExchange ex, int code, byte[] b, int off, int len) throws IOException {
        ex.sendResponseHeaders(code, len == 0 ? -1 : len);
        if (len > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b, off, len);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
