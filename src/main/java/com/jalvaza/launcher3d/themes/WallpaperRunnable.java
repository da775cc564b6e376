/*
 * Sets the system wallpaper from the theme's wallpaper drawable, on the thread that
 * ThemeManager.applyTheme starts. If the image is taller than it is wide, the desired dimensions
 * are set to the screen size; otherwise launcher.refreshWallpaper is called. Any exception is
 * swallowed, including the one thrown when no image is found.
 */
package com.jalvaza.launcher3d.themes;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;

import java.io.InputStream;

final class WallpaperRunnable implements Runnable {
    final LauncherApplication application;
    final Launcher launcher;

    WallpaperRunnable(LauncherApplication application, Launcher launcher) {
        this.application = application;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(application);
            launcher.setBusy(true);

            Bitmap b = ThemeManager.loadBitmapOrDefault("wallpaper");

            if (b.getWidth() < b.getHeight()) {
                manager.suggestDesiredDimensions(Launcher.getScreenWidth(), Launcher.getScreenHeight());
            } else {
                launcher.refreshWallpaper();
            }

            // Below API 14 the raw theme resource stream is written instead of the decoded bitmap;
            // it is looked up without falling back to the default Resources.
            if (Build.VERSION.SDK_INT < 14) {
                InputStream is = ThemeManager.loadThemeStream("wallpaper", false);
                manager.setStream(is);
                is.close();
            } else {
                manager.setBitmap(b);
            }
        } catch (Exception e) {

        }
    }
}
