/*
 * A background thread that gets an app's icon bitmap and applies it to a shortcut. It first reads
 * a cache file named by the MD5 hex of the icon URL in the icon cache directory. Otherwise, if the
 * network is available, it downloads the icon and saves it as PNG. On success it marks the item as
 * using a bitmap icon, applies the download info, and saves the item to the database. It then
 * posts IconApplyDelayedRunnable to the container's root, or IconApplyRunnable to the launcher UI
 * root when the container is detached. Those runnables call back startAppearAnimation when animate
 * is set.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.texture.TextureRegion;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class IconDownloadThread extends Thread {
    boolean animate;
    AppDownloadInfo iconInfo;
    public long delay;
    AppIcon container;
    AppShortcutInfo item;

    public IconDownloadThread(AppIcon container, AppDownloadInfo iconInfo, AppShortcutInfo item,
            boolean animate) {
        // A delay of 0 means an animated icon appears as soon as the apply runnable runs.
        this(container, iconInfo, item, animate, 0L);
    }

    public IconDownloadThread(AppIcon container, AppDownloadInfo iconInfo, AppShortcutInfo item,
            boolean animate, long delay) {
        super("IconSaver:" + iconInfo.packageName);
        this.iconInfo = iconInfo;
        this.item = item;
        this.animate = animate;
        this.container = container;
        this.delay = delay;
    }

    /**
     * The current icon-layer scale is captured here so the animation scales relative to it, not
     * from 1. The AnimationSet is queued on the container instead of being started directly.
     */
    final void startAppearAnimation(TextureRegion texture) {
        AnimationSet animationSet = new AnimationSet();
        animationSet.setDuration(200000000L);
        final float scale = container.getIconLayer().getScaleX();
        animationSet.setListener(new ScaleAnimListener(this,scale,texture));
        container.postRenderCommand(animationSet);
    }

    @Override
    public void run() {
        // use the cached icon if present, otherwise download and cache it
        String md5 = LauncherUtils.md5Hex(iconInfo.iconUrl);
        File iconFile = new File(LauncherUtils.getIconCacheDir(ContextHolder.get()), md5);
        Bitmap bitmap = null;
        if (iconFile.exists()) {
            // A cache file that exists but fails to decode leaves bitmap null, so the icon is
            // downloaded again and the file is overwritten.
            bitmap = BitmapFactory.decodeFile(iconFile.getPath());
        }
        // With no cached bitmap and no network, the thread ends without touching the item.
        if (bitmap == null && HttpConnectionStatus.getStatus().isAvailable()) {
            try {

                HttpGet httpRequest = new HttpGet(iconInfo.iconUrl);

                HttpResponse httpRespnse = HttpClientHelper.execute(httpRequest);
                byte[] data = EntityUtils.toByteArray(httpRespnse.getEntity());

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    // PNG is lossless, so the quality value of 100 has no effect on it.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(iconFile));
                }
            } catch (Exception e) {
                // A failure before decoding leaves bitmap null. A failure while writing the cache
                // file keeps the decoded bitmap, which is still applied.
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            item.useBitmapIcon = true;
            item.icon = bitmap;
            iconInfo.applyTo(item);

            // The animated path goes through addOrMoveItemInDatabase with the item's own container
            // and cell; the non-animated path only updates the existing row.
            if (animate) {
                LauncherModel.addOrMoveItemInDatabase(ContextHolder.get(), item, item.container, -1,
                        item.locX, item.locY, false);

            } else {
                LauncherModel.updateItem(ContextHolder.get(), (ItemInfo) item);
            }
            // With a null container the item is only saved, and nothing is redrawn.
            if (container != null) {
                if (container.getRoot() == null) {
                    // Any failure reaching the launcher UI root is ignored, and the icon then
                    // stays unapplied on screen.
                    try {
                        Launcher.getInstance().getLauncherUi().getRoot()
                                .post(new IconApplyRunnable(this, bitmap));
                    } catch (Exception e) {
                    }

                } else {
                    container.getRoot().post(new IconApplyDelayedRunnable(this, bitmap));
                }

            }
        }
    }
}
