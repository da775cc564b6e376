/*
 * Static helpers only. A spec packs a two-bit mode into the top bits of an int and the size into
 * the low 30 bits, and sizes convert between world units and integer measure pixels.
 */
package com.jalvaza.opengles2.ui.layout;

/**
 * Measure specs (same bit layout as android.view.View.MeasureSpec) and the conversion between
 * world units and measure pixels: one world unit is 1000 measure pixels.
 */
public class MeasureSpec {
    public static final int UNSPECIFIED = 0;
    public static final int EXACTLY = 1 << 30;
    /**
     * Integer.MIN_VALUE is 1 << 31, the upper of the two mode bits.
     */
    public static final int AT_MOST = Integer.MIN_VALUE;
    private static final int MODE_MASK = 3 << 30;
    public static final float PIXELS_PER_UNIT = 1000f;

    public static int makeMeasureSpec(int size, int mode) {
        // Masking keeps size and mode from overlapping; for example, size 500 with EXACTLY gives
        // 0x400001F4.
        return (size & ~MODE_MASK) | (mode & MODE_MASK);
    }

    public static int getMode(int spec) {
        return spec & MODE_MASK;
    }

    public static int getSize(int spec) {
        return spec & ~MODE_MASK;
    }

    /** An EXACTLY spec of the given size in world units. */
    public static int exactly(float units) {
        return makeMeasureSpec(toPixels(units), EXACTLY);
    }

    /** World units to measure pixels (truncated). */
    public static int toPixels(float units) {
        // The cast truncates toward zero, so 2.0004 units gives 2000 pixels and anything under
        // 0.001 gives 0.
        return (int) (units * PIXELS_PER_UNIT);
    }

    /** Measure pixels to world units. */
    public static float toWorldUnits(int pixels) {
        return pixels / PIXELS_PER_UNIT;
    }
}
