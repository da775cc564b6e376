/*
 * A process-wide singleton. getTexture caches one Texture per resource id. loadTexture decodes a
 * fresh, uncached texture from a theme package when that package has a drawable of the same entry
 * name. init must run before loadTexture, which reads the app's resources.
 */
package com.jalvaza.opengles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Shares one texture per drawable resource of the app; theme textures are decoded on request.
 */
public class TextureManager {
    private static final TextureManager instance = new TextureManager();
    private final SparseArray<Texture> textures = new SparseArray<Texture>();
    private Resources resources;

    public static TextureManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        resources = context.getResources();
    }

    /** The cached texture of the resource; its bitmap is decoded when first needed. */
    public synchronized Texture getTexture(int resId, boolean useMipmap) {
        Texture texture = textures.get(resId);
        if (texture == null) {
            texture = new Texture(resId);
            // Applied only when the texture is created; a later request with another flag gets the
            // first setting.
            texture.setUseMipmap(useMipmap);
            textures.put(resId, texture);
        }
        return texture;
    }

    /** The drawable of the same name from the theme package, or the app's own when the theme lacks it. */
    public Texture loadTexture(Resources themeResources, String packageName, int resId) {
        int themed = 0;
        if (themeResources != null && packageName != null) {
            // getIdentifier returns 0 when the theme lacks such a drawable, which selects the
            // app's own resource below.
            themed = themeResources.getIdentifier(resources.getResourceEntryName(resId), "drawable", packageName);
        }
        return new Texture(themed != 0 ? BitmapFactory.decodeResource(themeResources, themed)
                : BitmapFactory.decodeResource(resources, resId));
    }

    public synchronized void release() {
        // Later getTexture calls create new Texture objects even for ids cached before.
        textures.clear();
    }
}
