/*
 * Posts a package name to the given URL on whichever thread runs it, as a UTF-8 JSON body of the
 * form {"package_name": "<name>"}, and logs the request and the raw reply. The reply is read only
 * for logging. Any exception, such as a network error, is swallowed without a log, so the caller
 * learns nothing of the outcome.
 */
package com.jalvaza.launcher3d.activity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.jalvaza.launcher3d.http.HttpClientHelper;

class PostPackageNameRunnable implements Runnable {
    final DownloadManagerActivity activity;
    final String packageName;
    final String url;

    PostPackageNameRunnable(DownloadManagerActivity activity, String packageName, String url) {
        this.activity = activity;
        this.packageName = packageName;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpResponse httpResponse;
            HttpEntity httpEntity;
            String json;
            JSONObject postData = new JSONObject();
            postData.put("package_name", packageName);
            HttpPost httpPost = new HttpPost(url);
            StringEntity se = new StringEntity(postData.toString(), "UTF-8");
            httpPost.setEntity(se);
            System.out.println("send data:" + postData.toString() + " url=" + url);
            httpResponse = HttpClientHelper.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            json = EntityUtils.toString(httpEntity);
            System.out.println("get data --- ?" + json);
        } catch (Exception e) {
        }
    }
}
