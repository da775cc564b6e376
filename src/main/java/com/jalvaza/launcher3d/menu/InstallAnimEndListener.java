/*
 * GL container that always measures to the fixed width and height given at construction, converted
 * to pixels. It ignores the parent's specs and gives each child that same exact size.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

/**
 * Shelf of the preview dock: a fixed-size container holding the ThemePreviewView page of the
 * selected tab.
 */
class InstallAnimEndListener extends GLView {
    private final float width;
    private final float height;

    InstallAnimEndListener(float width, float height) {
        super("PreviewShelf");
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        int w = MeasureSpec.toPixels(width);
        int h = MeasureSpec.toPixels(height);
        // Its own depth is measured as zero, while the incoming depth spec is passed on to the
        // children unchanged.
        setMeasuredSize(w, h, 0);
        // 1073741824 is the exact measure mode: every page gets the shelf's size.
        layoutChildren(MeasureSpec.makeMeasureSpec(w, 1073741824),
                MeasureSpec.makeMeasureSpec(h, 1073741824), depthSpec);
    }
}
