/*
 * Downloads the two screenshot images for a server theme on its own thread, decodes each into the
 * owner's preview fields and posts a UI-thread task to show it. Both requests run one after the
 * other inside one try, so a failure on the first also skips the second.
 */
package com.jalvaza.launcher3d.themes;

import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class PreviewLoadTask implements Runnable {
    final ThemeSwitcher owner;
    
    final String previewUrl1;
    
    final String previewUrl2;
    
    PreviewLoadTask(ThemeSwitcher owner, String previewUrl1, String previewUrl2) {
        this.owner = owner;
        this.previewUrl1 = previewUrl1;
        this.previewUrl2 = previewUrl2;
    }
    
    @Override
    public void run() {
        try {
            HttpGet httpGet = new HttpGet(previewUrl1);
            HttpResponse response = HttpClientHelper.execute(httpGet);
            HttpEntity previewEntity = response.getEntity();
            byte[] data = EntityUtils.toByteArray(previewEntity);
            // Each bitmap reaches the UI only through the owner field, which the posted task reads
            // back; BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and
            // that null is passed on as is.
            if (data != null) {
                owner.preview1 = BitmapFactory.decodeByteArray(data, 0, data.length);
                owner.launcher.runOnUiThread(new SetPreview1Task(this));
            }
            
            HttpGet httpGet2 = new HttpGet(previewUrl2);
            HttpResponse response2 = HttpClientHelper.execute(httpGet2);
            HttpEntity previewEntity2 = response2.getEntity();
            byte[] data2 = EntityUtils.toByteArray(previewEntity2);
            if (data2 != null) {
                owner.preview2 = BitmapFactory.decodeByteArray(data2, 0, data2.length);
                owner.launcher.runOnUiThread(new SetPreview2Task(this));
            }
        } catch (Exception e) {
            // Preview loading failures are ignored.
        }
        
    }
}
