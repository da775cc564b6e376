/*
 * Keeps Texture objects' GL names in step with the current context. A static generation counter is
 * bumped on each new context and marks every stored name stale. needsUpload turns a stale name, a
 * zero name or a dirty flag into a full loadTexture. bindTexture and uploadSubImage run that check
 * first and keep the OpenGLStatesCache's bound texture in line with the direct GLES20 binds.
 */
package com.jalvaza.opengles2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.kusoman.gl2.OpenGLStatesCache;

/**
 * Texture uploads; GL thread only.
 */
public final class GlRenderUtils {
    /** Counts GL contexts; names made in an earlier context are stale. */
    static int generation = 1;
    /**
     * SRC mode makes drawBitmap replace the destination pixels, alpha included, instead of
     * blending the new part over the old.
     */
    private static final Paint copyPaint = new Paint();
    static {
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /** Called when a new GL context is current: textures and programs are made again on use. */
    public static void onContextCreated() {
        generation++;
    }

    /** Creates the GL texture if needed and uploads the bitmap; the texture is left bound. */
    public static void loadTexture(Texture texture) {
        Bitmap bitmap = texture.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Texture.generation starts at 0 and this counter at 1, so a new texture always gets a
        // name, and a name from a lost context is never reused.
        if (texture.glName == 0 || texture.generation != generation) {
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            texture.glName = names[0];
            texture.generation = generation;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.glName);
        // x & (x - 1) clears the lowest set bit, so it is zero only for powers of two: 256 & 255 =
        // 0, while 300 & 299 = 296. GLES 2.0 mipmapping needs such sizes, so other sizes get plain
        // linear filtering.
        boolean powerOfTwo = (bitmap.getWidth() & (bitmap.getWidth() - 1)) == 0
                && (bitmap.getHeight() & (bitmap.getHeight() - 1)) == 0;
        boolean mipmap = texture.useMipmap && powerOfTwo;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (mipmap) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }
        // Clears dirty and may recycle the bitmap, so it has to come after both the upload and the
        // mipmap generation.
        texture.onUploaded();
    }

    /** Marks the texture for a fresh upload before its bitmap is replaced. */
    public static void prepareTexture(Texture texture) {
        texture.setDirty(true);
    }

    /** Binds the texture, uploading it first if needed; false when it has nothing to show. */
    public static boolean bindTexture(OpenGLStatesCache cache, Texture texture) {
        if (needsUpload(texture)) {
            loadTexture(texture);
            // loadTexture bound the texture through GLES20 directly, so the cache is told which
            // texture is now current.
            cache.mCurrentBoundedTexture = texture;
        }
        // A name can still be missing here when loadTexture returned early for a null or recycled
        // bitmap.
        if (texture.glName == 0 || texture.generation != generation) {
            return false;
        }
        cache.bindTexture(texture, texture.glName);
        return true;
    }

    /**
     * Writes the bitmap at (x, y) of the texture. A dynamic texture also keeps the pixels in its own
     * bitmap, so a later full upload still holds them.
     */
    public static void uploadSubImage(OpenGLStatesCache cache, Texture texture, int x, int y, Bitmap bitmap) {
        Bitmap whole = texture.getBitmap();
        boolean copied = texture.dynamic && whole != null && whole.isMutable();
        if (copied) {
            // Drawn into the texture's own bitmap before any upload, so a full upload below
            // already carries the new pixels.
            new Canvas(whole).drawBitmap(bitmap, x, y, copyPaint);
        }
        cache.mCurrentBoundedTexture = texture;
        if (needsUpload(texture)) {
            loadTexture(texture);
            if (copied) {
                // The full upload already included the copied pixels, so a sub-image write would
                // only repeat them.
                return;
            }
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.glName);
        }
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, bitmap);
    }

    private static boolean needsUpload(Texture texture) {
        return texture.dirty || texture.glName == 0 || texture.generation != generation;
    }
}
