/*
 * Pairs a bitmap with the GL texture name GlRenderUtils makes for it and the generation that name
 * belongs to. setBitmap and the resource constructors set dirty; the next bind uploads, and
 * onUploaded clears the flag and may recycle the bitmap. A resource texture can always decode its
 * bitmap again in getBitmap, so recycling and context loss still leave it something to upload. A
 * directly given bitmap that was recycled leaves nothing to upload.
 */
package com.jalvaza.opengles2;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.opengles2.util.GlUtils;

/**
 * A GL texture and the bitmap it is made from. The bitmap is given directly or decoded lazily from a
 * resource id; the upload happens on the GL thread when the texture is first bound or marked dirty.
 */
public class Texture {
    /** GL texture name, valid only in the GL context counted by generation. */
    int glName;
    /**
     * Stays 0 until the first upload, and 0 never equals GlRenderUtils.generation, which starts at
     * 1.
     */
    int generation;
    private Bitmap bitmap;
    private int resId;
    private String packageName;
    private int width;
    private int height;
    private String name;
    /**
     * Set whenever the bitmap changes; needsUpload then forces a full upload.
     */
    boolean dirty;
    boolean dynamic;
    boolean useMipmap;
    /** Recycle the bitmap once it has been uploaded. */
    boolean autoRecycle;
    private boolean loaded;
    private boolean usedByUi;

    public Texture() {
    }

    public Texture(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public Texture(int resId) {
        this.resId = resId;
        // No bitmap yet; dirty makes the first bind decode the resource and upload it.
        this.dirty = true;
    }

    /** The resource is looked up in the given package's resources. */
    public Texture(int resId, String packageName) {
        this(resId);
        this.packageName = packageName;
    }

    /** An empty texture of that size, filled by sub-image uploads. */
    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        // Decodes only while no bitmap is held, so after autoRecycle a resource texture decodes
        // again on the next call. A failed decode leaves the bitmap null, and the next call
        // retries.
        if (bitmap == null && resId != 0) {
            Resources res = ContextHolder.getResources2();
            try {
                if (packageName != null && ContextHolder.get() != null) {
                    res = ContextHolder.get().getPackageManager().getResourcesForApplication(packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (res != null) {
                setBitmap(BitmapFactory.decodeResource(res, resId));
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // A null bitmap keeps the previous size.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        dirty = true;
    }

    public void setBitmap(Bitmap bitmap, boolean autoRecycle) {
        setBitmap(bitmap);
        this.autoRecycle = autoRecycle;
    }

    /** Replaces the bitmap and uploads it now when called on the GL thread, else at the next bind. */
    public void uploadBitmap(Bitmap bitmap, boolean autoRecycle) {
        setBitmap(bitmap, autoRecycle);
        if (GlUtils.isGlThread()) {
            GlRenderUtils.loadTexture(this);
        }
    }

    /** Drops the bitmap after an upload if it was to be recycled. */
    void onUploaded() {
        dirty = false;
        loaded = true;
        // A dynamic texture keeps its bitmap because uploadSubImage draws into it for later full
        // uploads.
        if (autoRecycle && !dynamic && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public int getWidth() {
        // A size of 0 decodes the resource to learn it, on whichever thread calls.
        if (width == 0) {
            getBitmap();
        }
        return width;
    }

    public int getHeight() {
        if (height == 0) {
            getBitmap();
        }
        return height;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A dynamic texture is updated in place and keeps its bitmap. */
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setUsedByUi(boolean usedByUi) {
        this.usedByUi = usedByUi;
    }

    public void setUseMipmap(boolean useMipmap) {
        this.useMipmap = useMipmap;
    }

    public void setAutoRecycle(boolean autoRecycle) {
        this.autoRecycle = autoRecycle;
    }

    @Override
    public String toString() {
        return "Texture(" + name + " " + width + "x" + height + " gl=" + glName + " loaded=" + loaded + " ui=" + usedByUi + ")";
    }
}
