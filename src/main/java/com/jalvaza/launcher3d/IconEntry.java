/*
 * Mutable per-component cache slot holding a texture region, a rendered bitmap and a texture.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;

class IconEntry {
    public TextureRegion region;
    public Bitmap bitmap;
    public Texture texture;
}
