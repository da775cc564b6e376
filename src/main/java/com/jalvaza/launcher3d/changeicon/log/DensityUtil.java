/*
 * Multiplies a dp value by the display density. dip2px adds 0.5 before truncating, so 3 dp at
 * density 1.5 (4.5) becomes 5.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

    public static float dipToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Rounded to the nearest whole pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dipToPx(context, dp) + 0.5f);
    }
}
