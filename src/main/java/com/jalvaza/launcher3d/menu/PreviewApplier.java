/*
 * Second half of a preview load: wraps the decoded bitmap in a Texture, sets it as the loader's
 * cell's second texture and redraws that cell.
 */
package com.jalvaza.launcher3d.menu;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.Texture;

class PreviewApplier implements Runnable {
    final Bitmap bitmap;
    final PreviewLoader loader;

    PreviewApplier(PreviewLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Texture tex = new Texture(bitmap);

        loader.cell.setTexture2(tex);
        loader.cell.invalidate();
    }
}
