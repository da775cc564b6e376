/*
 * Shows a wallpaper scaled to cover the view and centred, using an image matrix that this class
 * owns. Every new image and every size change rebuilds the matrix in fitImage, which throws away
 * any pan made earlier. translateImage then adds offsets on top of that fit. Before layout the
 * view's size is zero, so the screen size is used in its place; the first instance caches it and
 * release clears it.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * One page of the wallpaper preview: the image fills the page's height (or width, if narrower),
 * centred, and a wide wallpaper can be panned sideways with translateImage.
 */
public class WallpaperPreviewGalleryItem extends ImageView {
    /** The screen size, used to fit images that arrive before the page is laid out. */
    private static int screenWidth;
    private static int screenHeight;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public WallpaperPreviewGalleryItem(Context context) {
        this(context, null);
    }

    public WallpaperPreviewGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix from fitImage instead of
        // applying its own scaling.
        setScaleType(ScaleType.MATRIX);
        // The fields are static, so only the first instance after start or after release reads the
        // display; later instances reuse the values.
        if (screenWidth == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    /** Forgets the cached screen size, e.g. when the preview closes. */
    public static void release() {
        screenWidth = 0;
        screenHeight = 0;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        if (getImageWidth() <= 0 || getImageHeight() <= 0) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : screenWidth;
        int height = getHeight() > 0 ? getHeight() : screenHeight;
        // Taking the larger ratio makes the image cover the whole view and crop the other axis.
        // For example, a 2160x1920 image in a 1080x1920 view gives max(1.0, 0.5) = 1.0, so the
        // image stays 1080 px wider than the view.
        float scale = Math.max((float) height / getImageHeight(), (float) width / getImageWidth());
        matrix.setScale(scale, scale);
        // Offsets the image by half the leftover space on each axis. In the example above, x is
        // (1080 - 2160) / 2 = -540, so the middle of the image shows, and y is 0.
        matrix.postTranslate((width - getImageWidth() * scale) / 2f, (height - getImageHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }

    public float getScale() {
        // Reads the x scale from the current matrix; fitImage always sets the same scale on both
        // axes.
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public int getImageWidth() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
    }

    public void translateImage(float dx, float dy) {
        // postTranslate adds to the existing offsets, so successive calls add up until the next
        // fitImage resets them.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
