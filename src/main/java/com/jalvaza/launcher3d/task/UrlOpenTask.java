/*
 * Builds an adclick launcher URL with url_id and url_type values and sends a GET through
 * HttpClientHelper. It then consumes the response body so the connection can be released.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.client.methods.HttpGet;

/**
 * Reports that a chooser ad with the given url id and type was opened; the answer is ignored.
 */
public class UrlOpenTask implements LauncherTask {
    private final int urlId;
    private final int type;

    public UrlOpenTask(int urlId, int type) {
        this.urlId = urlId;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            String url = AppUrls.buildLauncherUrl("adclick", "url_id", String.valueOf(urlId), "url_type", String.valueOf(type));
            HttpClientHelper.execute(new HttpGet(url)).getEntity().consumeContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
