// Stand-in for the unserved com.example.floatwindow analytics library: reports installs,
// downloads and clicks to the launcher's statistics endpoints and ignores the answers.
package com.example.floatwindow.receiver;

import android.content.Context;

import com.jalvaza.launcher3d.AppUrls;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Statistics {

    public static String getInstallSuccessUrl() {
        return AppUrls.buildLauncherUrl("statinstall");
    }

    public static String getDiskDownloadUrl() {
        return AppUrls.buildLauncherUrl("diskdownload");
    }

    public static void reportPackage(String url, String packageName) {
        post(url, "packageName", packageName, null, null);
    }

    public static void reportClick(String packageName, String label, Context context) {
        post(AppUrls.buildLauncherUrl("click"), "packageName", packageName, "label", label);
    }

    private static void post(final String url, final String key1, final String value1, final String key2,
            final String value2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put(key1, value1);
                    if (key2 != null) {
                        body.put(key2, value2);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
