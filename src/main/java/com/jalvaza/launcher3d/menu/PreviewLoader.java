/*
 * Loads one theme's preview image on a worker thread started by ThemePreviewView.loadPreviews. It
 * takes the APK path from the pair's first element, resolves that APK's package name and
 * Resources, and looks up a drawable named preview_1. When found, the drawable is decoded here and
 * a PreviewApplier is queued on the launcher's surface view to build the texture there.
 */
package com.jalvaza.launcher3d.menu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.IconLabelView;

class PreviewLoader implements Runnable {
    final Launcher launcher;
    final IconLabelView cell;
    final NamePair themeInfo;

    final ThemePreviewView owner;

    PreviewLoader(ThemePreviewView owner, NamePair themeInfo, Launcher launcher, IconLabelView cell) {
        this.owner = owner;
        this.themeInfo = themeInfo;
        this.launcher = launcher;
        this.cell = cell;
    }

    @Override
    public void run() {
        // 展示图的预览放在主题apk的drawable文件夹下
        String apkPath = themeInfo.first;
        String packageName = LauncherUtils.parseApplicationInfo(apkPath, launcher).packageName;
        Resources res = LauncherUtils.getResourcesFromApk(apkPath, launcher);
        int resId = res.getIdentifier("preview_1", "drawable", packageName);
        // getIdentifier returns 0 when no such resource exists, so a theme without a preview
        // leaves its cell unchanged.
        if (resId > 0) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, one sixteenth of the pixels.
            op.inSampleSize = 4;

            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, op);

            launcher.getSurfaceView().queueEvent(new PreviewApplier(PreviewLoader.this, bitmap));
        }

    }

}
