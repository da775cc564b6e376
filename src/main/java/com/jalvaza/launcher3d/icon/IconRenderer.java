/*
 * Composes launcher icons into a per-thread shared ARGB bitmap sized width by height, through one
 * shared instance from getInstance. Each chainable step rebinds the shared canvas to that bitmap
 * and paints over what earlier steps left, so call order sets the layering: clearBitmap,
 * drawRandomBackground, composeIcon (icon drawn into a scratch bitmap, cut by the mask, then
 * copied over), drawBackground, drawCorner. getResultBitmap hands out an immutable bitmap of the
 * result. The render methods are synchronized on the instance; apart from composeIcon the single
 * steps are not, and all share the canvas, matrices and current icon.
 */
package com.jalvaza.launcher3d.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.opengles2.ContextHolder;

import java.util.ArrayList;
import java.util.Random;

public class IconRenderer implements IconCompositor {


    /**
     * Target size set by setSize; scales are computed against it, and it fixes the size of each
     * thread's shared bitmaps when they are first created.
     */
    private int width;
    private int height;
    /**
     * Reused by every step; each step points it at the current thread's result bitmap with
     * setBitmap before drawing.
     */
    private Canvas canvas = new Canvas();
    private Canvas canvas2 = new Canvas();
    /**
     * Pool for drawRandomBackground; null skips that step and an empty list draws nothing.
     */
    private ArrayList<Drawable> drawables;
    /**
     * Inset applied on every side of the icon, in composeIcon only.
     */
    private int padding;
    /**
     * Scratch matrices reused across calls; matrix2 holds the mask scale.
     */
    private Matrix matrix = new Matrix();
    private Matrix matrix2 = new Matrix();
    private final Paint paint = new Paint();
    private Drawable backgroundDrawable;
    private Drawable maskDrawable;
    private Drawable cornerDrawable;
    private Drawable iconDrawable;

    private static IconRenderer instance = null;


    //支持快速获得线程指定的缓存
    static ThreadLocal<Bitmap> sharedBitmap1 = new ThreadLocal();
    /**
     * Per-thread scratch bitmap where composeIcon paints the icon and mask before copying the
     * result onto sharedBitmap1.
     */
    static ThreadLocal<Bitmap> sharedBitmap2 = new ThreadLocal();

    private static final Random random = new Random();

    /**
     * Icons registered through addUsedDrawable: composeIcon gives them inset 0 and, on the masked
     * path under the matching theme, a transparent fill, then removes one entry.
     */
    private ArrayList<Drawable> usedDrawables = new ArrayList<Drawable>();

    boolean enabled = true;


    /**
     * Configures the shared mask paint: DST_IN keeps destination pixels scaled by the mask's
     * alpha, so drawing the mask cuts the icon to its shape, while filtering and anti-aliasing
     * smooth the scaled mask.
     */
    private IconRenderer() {
        paint.setFilterBitmap(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static IconRenderer getInstance() {
        if (instance == null) {
            instance = new IconRenderer();
        }

        return instance;
    }

    /**
     * 根据 w，h的相对应的缩放比例，的字面意思，优先选择小的那一边
     */
    private float computeScale(int w, int h) {

        return fitScale(width, height, w, h);

    }

    /**
     * Returns the smaller of the two axis ratios so a w by h source fits inside maxW by maxH with
     * its aspect kept, e.g. max 96x96 and source 192x128 give min(0.5, 0.75) = 0.5, drawn as
     * 96x64. Float division means a zero w or h with a positive maximum yields Infinity rather
     * than an exception.
     */
    private float fitScale(int maxW, int maxH, int w, int h) {

        float ratiow = (float) maxW / w;
        float ratioh = (float) maxH / h;

        float ratio;

        if (ratiow <= ratioh) {

            ratio = ratiow;

        } else {
            ratio = ratioh;
        }

        return ratio;
    }

    /**
     * Counts BitmapDrawables passed to analyzeIcon, recursive calls included.
     */
    private int drawCount = 0;
    /**
     * Fill color put in every IconOffset; composeIcon erases the scratch bitmap with it, and as an
     * ARGB int -1 is 0xFFFFFFFF, opaque white.
     */
    private static final int COLOR_TRANSPARENT = -1;

    /**
     * 分析图标显示区域的轮廓,阴影等
     */
    private IconOffset analyzeIcon(Drawable drawable) {
        IconOffset iconOffset = null;

        if (drawable instanceof BitmapDrawable && drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawCount++;
            if (bitmap != null && !bitmap.isRecycled()) {
                int actuallyWidth = bitmap.getWidth();
                int actuallyHeight = bitmap.getHeight();
                int diff = actuallyWidth - actuallyHeight;

                // Crops to a square by shrinking the longer side: 120x100 gives diff 20 and width
                // 100; 100x120 gives diff -20 and height 120 + (-20) = 100. The square is read
                // from the top-left corner.
                if (actuallyWidth != actuallyHeight) {

                    if (diff > 0) {
                        actuallyWidth -= diff;
                    } else {
                        actuallyHeight += diff;
                    }

                }

                int[] argbInts = new int[actuallyWidth * actuallyHeight];
                // Reads the square's pixels row by row with stride actuallyWidth, so index i maps
                // to row i / width and column i % width.
                bitmap.getPixels(argbInts, 0, actuallyWidth, 0, 0, actuallyWidth, actuallyHeight);

                boolean trans = true;
                // The square copy is analysed recursively. Its diff is 0, so the recursion runs
                // only one level deep. The icon that is drawn stays the whole bitmap.
                if (diff != 0) {

                    //当图标的尺寸不是1:1的，使其变成1:1，以便能够正确的计算到偏移量
                    Bitmap smartBitmap = Bitmap.createBitmap(argbInts, actuallyWidth, actuallyHeight, Bitmap.Config.ARGB_8888);
                    iconOffset = analyzeIcon(new BitmapDrawable(Launcher.getInstance().getResources(), smartBitmap));

                } else {
                    //统计透明像素，以及中线上四个方向的透明像素数
                    int transparentCount = 0;
                    int bottomOffset = 0;
                    int topOffset = 0;
                    int leftOffset = 0;
                    int rightOffset = 0;

                    // Counts pixels whose whole ARGB value is 0, so a transparent pixel with
                    // nonzero color bits is not counted. Zero pixels on the middle row split into
                    // left and right counts, those on the middle column into top and bottom; on
                    // 100x100 the middle row is row 50 and column 50 falls in the right half.
                    for (int i = 0; i < argbInts.length; i++) {


                        int row = i / actuallyWidth;
                        int col = i % actuallyWidth;

                        if (argbInts[i] == 0) {
                            if (row == actuallyHeight / 2) {
                                if (col < actuallyWidth / 2) {
                                    leftOffset++;
                                } else {
                                    rightOffset++;
                                }
                            }

                            if (col == actuallyWidth / 2) {
                                if (row < actuallyHeight / 2) {
                                    topOffset++;
                                } else {
                                    bottomOffset++;
                                }
                            }

                            transparentCount++;

                        } else {
                            if (trans) {
                                trans = false;
                            }

                        }

                    }

                    // dw compares the top and bottom counts of the middle column, dh the left and
                    // right counts of the middle row.
                    int dw = Math.abs(bottomOffset - topOffset);
                    int dh = Math.abs(leftOffset - rightOffset);
                    //每一列透明像素的行
                    int offsetByCol = transparentCount / actuallyWidth;
                    //每一行透明像素的列
                    int offsetByRow = transparentCount / actuallyHeight;
                    // Rounds each average up to an even number, e.g. 1700 transparent pixels on
                    // 100x100 give 17, raised to 18.
                    if (offsetByCol % 2 != 0) {
                        offsetByCol += 1;
                    }

                    if (offsetByRow % 2 != 0) {
                        offsetByRow += 1;
                    }

                    // The margin counts as symmetric when both pairs match exactly, when both
                    // differences are below 3, or when at least three of the four counts are
                    // equal; the inset is then the average transparent count per line. Width
                    // equals height in this branch, so offsetByCol and offsetByRow are equal and
                    // either choice gives the same value.
                    if (topOffset == bottomOffset && leftOffset == rightOffset || (dw < 3 && dh < 3) || isPairMatch(rightOffset, bottomOffset, leftOffset, topOffset)) {
                        if (offsetByRow > offsetByCol) {
                            iconOffset = new IconOffset(this, COLOR_TRANSPARENT, offsetByCol);
                        } else {
                            iconOffset = new IconOffset(this, COLOR_TRANSPARENT, offsetByRow);
                        }

                    } else {
                        // Asymmetric transparency gives a third of the square side; composeIcon
                        // compares the inset with a third of the icon's intrinsic height to pick
                        // its fixed value.
                        iconOffset = new IconOffset(this, COLOR_TRANSPARENT, actuallyHeight / 3);

                    }
                }
            } else {
                // A null or recycled bitmap is not scanned and gets inset 0, which composeIcon
                // turns into no inset.
                iconOffset = new IconOffset(this, COLOR_TRANSPARENT, 0);

            }
        } else {
            // Non-bitmap drawables, and null since instanceof is false for it, are not scanned and
            // get a fixed inset of 4.
            iconOffset = new IconOffset(this, COLOR_TRANSPARENT, 4);
        }
        return iconOffset;
    }

    /**
     * Lazily creates this thread's result bitmap at the current width and height; it is never
     * resized, so setSize must come first, and a zero size makes Bitmap.createBitmap throw.
     */
    private Bitmap obtainBitmap1() {
        Bitmap b = sharedBitmap1.get();

        if (b == null) {
            System.out.println("Create a threadlocal as bitmap1 sharedbitmap... on thread:" + Thread.currentThread() + " " + width + "x" + height);
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sharedBitmap1.set(b);
        }
        return b;
    }

    /**
     * Same lazy per-thread creation for the composeIcon scratch bitmap.
     */
    private Bitmap obtainBitmap2() {
        Bitmap b = sharedBitmap2.get();

        if (b == null) {
            System.out.println("Create a threadlocal as bitmap2 sharedbitmap... on thread:" + Thread.currentThread());
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sharedBitmap2.set(b);
        }
        return b;
    }

    /**
     * Returns null for an empty pool, the only item for a single-item pool, otherwise a random
     * item.
     */
    private Drawable pickRandomDrawable() {
        int s = drawables.size();

        Drawable d = null;
        if (s == 0) {

        } else if (s == 1) {
            d = drawables.get(0);
        } else {
            int i = Math.abs(random.nextInt()) % s;

            d = drawables.get(i);
        }

        return d;
    }

    @Override
    public IconCompositor addUsedDrawable(Drawable d) {
        usedDrawables.add(d);
        return this;
    }

    @Override
    public void setPadding(int padding) {
        this.padding = padding;

    }

    @Override
    public void setSize(int w, int h) {
        // The per-thread bitmaps take this size only when first created on a thread; a later
        // change alters scaling but not their size.
        this.width = w;
        this.height = h;

    }

    @Override
    public void setDrawables(ArrayList<Drawable> drawables) {
        // Keeps the caller's list itself, so later changes to it affect which drawables can be
        // picked.
        this.drawables = drawables;

    }

    /**
     * True when at least three of the four values are equal, e.g. (5, 5, 5, 9) or (2, 7, 2, 2);
     * (5, 5, 9, 9) is false.
     */
    boolean isPairMatch(int a, int b, int c, int d) {
        return (a == b && (b == c || b == d) || (a == c && (c == b || c == d)) || (a == d && (d == c || d == b) || (b == c && c == d) || (b == d && d == c)));
    }

    @Override
    public synchronized Bitmap renderToBitmap(Drawable icon) {

        // drawBackground runs after composeIcon, so the fixed background is painted over the
        // composed icon; no corner is drawn.
        return this.setIcon(icon).clearBitmap().drawRandomBackground().composeIcon().drawBackground().getResultBitmap();
    }

    @Override
    public IconCompositor clearBitmap() {
        // Erases this thread's result bitmap to fully transparent 0 so the previous icon does not
        // show through.
        obtainBitmap1().eraseColor(0);
        return this;
    }

    @Override
    public synchronized Bitmap renderFull(Drawable icon) {
        // Same sequence as renderToBitmap with the corner drawn last, on top of everything.
        return this.setIcon(icon).clearBitmap().drawRandomBackground().composeIcon().drawBackground().drawCorner().getResultBitmap();
    }

    @Override
    public IconCompositor drawRandomBackground() {
        // Skipped when no pool is set; the picked drawable is drawn from the top-left at its
        // intrinsic bounds, scaled by the fit ratio when that is not 1, e.g. 192x192 into 96x96 is
        // drawn at 0.5.
        if (drawables != null) {
            Canvas canvas = this.canvas;
            canvas.setBitmap(obtainBitmap1());
            Drawable sampleDrawable = pickRandomDrawable();
            if (sampleDrawable != null) {
                int w = sampleDrawable.getIntrinsicWidth();
                int h = sampleDrawable.getIntrinsicHeight();
                float scale = computeScale(w, h);
                int saveCount;

                if (scale != 1.0F) {
                    Matrix matrix = this.matrix;
                    matrix.reset();
                    matrix.setScale(scale, scale);
                    sampleDrawable.setBounds(0,
                            0, w, h);
                    saveCount = canvas.save();
                    canvas.setMatrix(matrix);
                    sampleDrawable.draw(canvas);

                    // On API levels above 15 the canvas is detached from the shared bitmap; every
                    // step binds it again with setBitmap before drawing.
                    if ((Build.VERSION.SDK_INT) > 15) {
                        canvas.setBitmap(null);
                    }
                    canvas.restoreToCount(saveCount);
                } else {
                    sampleDrawable.setBounds(0,
                            0, w, h);
                    sampleDrawable.draw(canvas);
                }
            }
        }

        return this;
    }

    @Override
    public IconCompositor drawIcon() {
        // Draws the icon scaled to fit the whole width by height from the top-left, with no
        // padding, inset or mask; a null icon leaves the bitmap unchanged.
        if (iconDrawable != null) {
            Canvas canvas = this.canvas;
            canvas.setBitmap(obtainBitmap1());
            int w = iconDrawable.getIntrinsicWidth();
            int h = iconDrawable.getIntrinsicHeight();
            float scale = computeScale(w, h);
            int saveCount;

            Matrix matrix = this.matrix;
            matrix.reset();
            matrix.setScale(scale, scale);
            saveCount = canvas.save();
            canvas.setMatrix(matrix);
            iconDrawable.setBounds(0,
                    0, w, h);
            iconDrawable.draw(canvas);

            if ((Build.VERSION.SDK_INT) > 15) {
                canvas.setBitmap(null);
            }
            canvas.restoreToCount(saveCount);

        }

        return this;
    }

    @Override
    public IconCompositor setIcon(Drawable icon) {
        this.iconDrawable = icon;


        return this;
    }


    @Override
    public synchronized IconCompositor composeIcon() {

        if (iconDrawable != null) {
            Canvas canvas = this.canvas;
            canvas.setBitmap(obtainBitmap1());
            // canvas draws onto the result bitmap, a fresh canvas2 onto the scratch bitmap where
            // icon and mask are combined.
            Canvas canvas2 = new Canvas();
            canvas2.setBitmap(obtainBitmap2());

            IconOffset iconOffset = analyzeIcon(iconDrawable);
            int w = iconDrawable.getIntrinsicWidth();
            int h = iconDrawable.getIntrinsicHeight();
            int offset = iconOffset.offset;

            // Turns the analyzed value into a signed inset: at least h/3 becomes 14, or 0 for a
            // used icon; a smaller value for an unused icon is first raised to w/20 when below
            // both w/20 and h/20, then halved and negated with odd values rounded away from zero,
            // so 18 and 17 both give -9; used icons and non-positive values get 0.
            if (offset > 0) {
                if (offset >= h / 3) {
                    if (!usedDrawables.contains(iconDrawable)) {
                        offset = 14;
                    } else {
                        offset = 0;
                    }
                } else {
                    if (!usedDrawables.contains(iconDrawable)) {
                        if (offset < w / 20 && offset < h / 20) {
                            offset = w / 20;
                        }
                        if (offset % 2 != 0) {
                            offset = 0 - offset / 2 - 1;
                        } else {
                            offset = 0 - offset / 2;
                        }

                    } else {

                        offset = 0;
                    }


                }
            } else {
                offset = 0;
            }

            // Under any theme other than the one named here the inset is dropped.
            if (!"com.show.launcher2".equals(LauncherPrefs.getCurrentTheme(ContextHolder.get()))) {
                offset = 0;
            }

            // A negative inset widens the fit box so the icon is drawn larger and shifted up-left,
            // pushing its transparent margin past the edges: width 96, padding 4 and inset -9 give
            // a 106 box, scale 106/192 for a 192-pixel icon and a translation of 4 - 9 = -5. An
            // inset of 14 shrinks the box instead.
            float scale = fitScale(width - padding * 2 - offset * 2, height - padding * 2 - offset * 2, w, h);
            int saveCount = canvas2.save();

            Matrix matrix = this.matrix;
            matrix.setScale(scale, scale);

            canvas2.translate(padding + offset, padding + offset);

            canvas2.concat(matrix);

            iconDrawable.setBounds(0, 0, w, h);

            // Mask path: the scratch bitmap is filled first, transparent for a used icon (then
            // removed from the list) or under other themes, otherwise with the analyzed fill
            // color, and the icon is drawn onto that fill.
            if (maskDrawable != null) {
                if ("com.show.launcher2".equals(LauncherPrefs.getCurrentTheme(ContextHolder.get()))) {
                    if (usedDrawables.contains(iconDrawable)) {

                        obtainBitmap2().eraseColor(0);
                        usedDrawables.remove(iconDrawable);
                    } else {
                        obtainBitmap2().eraseColor(iconOffset.color);
                    }
                } else {
                    obtainBitmap2().eraseColor(0);
                }

                iconDrawable.draw(canvas2);


                // The mask is scaled to fit the full width by height and drawn from the origin
                // with the DST_IN paint, so only scratch pixels under opaque mask pixels survive,
                // fill included.
                float maskScale = computeScale(maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight());

                Matrix matrix2 = this.matrix2;
                matrix2.setScale(maskScale, maskScale);

                // Drops the icon's translation and scale before the mask matrix is applied.
                canvas2.restoreToCount(saveCount);


                int countMask = canvas2.save();

                canvas2.setMatrix(matrix2);


                Paint paint = this.paint;

                Bitmap maskBitmap = null;

                // A mask that is not a BitmapDrawable is not drawn, leaving icon and fill uncut.
                if (maskDrawable instanceof BitmapDrawable) {
                    maskBitmap = ((BitmapDrawable) maskDrawable).getBitmap();
                }

                if (maskBitmap != null) {
                    canvas2.drawBitmap(maskBitmap, 0, 0, paint);
                }

                if ((Build.VERSION.SDK_INT) > 15) {
                    canvas2.setBitmap(null);
                }
                canvas2.restoreToCount(countMask);
                // Copies the masked scratch bitmap onto the result with default source-over
                // blending, above the random background.
                canvas.drawBitmap(obtainBitmap2(), 0, 0, null);
            } else {
                // Without a mask the icon goes straight onto the result bitmap, translated by
                // padding alone while its scale is the one computed with the inset.
                matrix.setScale(scale, scale);
                canvas.save();
                canvas.translate(padding, padding);
                canvas.concat(matrix);
                iconDrawable.draw(canvas);
                canvas.restore();

                if ((Build.VERSION.SDK_INT) > 15) {
                    canvas.setBitmap(null);
                }
            }
        }

        return this;
    }

    @Override
    public void setCorner(Drawable drawable) {
        this.cornerDrawable = drawable;

    }

    @Override
    public IconCompositor drawBackground() {
        // Same drawing as drawRandomBackground with the fixed background drawable; skipped when
        // none is set.
        if (backgroundDrawable != null) {

            Canvas canvas = this.canvas;
            canvas.setBitmap(obtainBitmap1());

            int w = backgroundDrawable.getIntrinsicWidth();
            int h = backgroundDrawable.getIntrinsicHeight();
            float scale = computeScale(w, h);

            if (scale != 1.0F) {
                Matrix matrix = this.matrix;
                matrix.reset();
                matrix.setScale(scale, scale);
                backgroundDrawable.setBounds(0,
                        0, w, h);
                int saveCount = canvas.save();
                canvas.setMatrix(matrix);
                backgroundDrawable.draw(canvas);

                if ((Build.VERSION.SDK_INT) > 15) {
                    canvas.setBitmap(null);
                }
                canvas.restoreToCount(saveCount);


            } else {
                backgroundDrawable.setBounds(0,
                        0, w, h);
                backgroundDrawable.draw(canvas);
            }
        }

        return this;
    }

    @Override
    public void setMask(Drawable mask) {
        this.maskDrawable = mask;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public IconCompositor drawCorner() {


        // Reads the icon's intrinsic size, so setIcon must have been given a non-null icon
        // whenever a corner is set.
        if (cornerDrawable != null) {
            int bw = iconDrawable.getIntrinsicWidth();
            int bh = iconDrawable.getIntrinsicHeight();
            Canvas canvas = this.canvas;
            canvas.setBitmap(obtainBitmap1());

            // The corner is enlarged by 1.2 through its bounds, truncated, and pinned to the
            // bottom-right: a 20x20 corner becomes 24x24 and on a 96x96 icon starts at (72, 72).
            int w = (int) (cornerDrawable.getIntrinsicWidth() * 1.2F);
            int h = (int) (cornerDrawable.getIntrinsicHeight() * 1.2F);
            cornerDrawable.setBounds(0, 0, w, h);

            int saveCount = canvas.save();

            canvas.translate(width - w, height - h);
            cornerDrawable.draw(canvas);
            if ((Build.VERSION.SDK_INT) > 15) {
                canvas.setBitmap(null);
            }
            canvas.restoreToCount(saveCount);

        }

        return this;
    }

    @Override
    public void setBackground(Drawable background) {
        this.backgroundDrawable = background;

    }

    @Override
    public Bitmap getResultBitmap() {
        // Bitmap.createBitmap(source) gives an immutable bitmap, a separate copy for this mutable
        // source, so the next clearBitmap leaves returned icons untouched.
        return Bitmap.createBitmap(obtainBitmap1());
    }

    @Override
    public synchronized Bitmap renderSimple(Drawable icon) {
        return this.setIcon(icon).clearBitmap().drawIcon().getResultBitmap();
    }


}
