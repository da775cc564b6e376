/*
 * Disconnects a WallpaperLoader's current HTTP connection off the calling thread, swallowing any
 * exception that disconnect throws.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

class WallpaperLoaderCancelTask implements Runnable {

    WallpaperLoader loader;

    WallpaperLoaderCancelTask(WallpaperLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            if (loader.connection != null) {
                loader.connection.disconnect();
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
    }
}
