/*
 * Result of IconRenderer.analyzeIcon: a fill color and a pixel inset that composeIcon reads to fit
 * the icon inside its mask.
 */
package com.jalvaza.launcher3d.icon;

/**
 * 记录当前图标显示区域在整个图片上的位置
 */
class IconOffset {

    final IconRenderer renderer;

    /**
     * 蒙板下方填充的背景色
     */
    public int color;

    /**
     * 图标显示区域距图片边缘的偏移
     */
    public int offset;

    public IconOffset(IconRenderer renderer, int color, int offset) {
        this.renderer = renderer;
        this.color = color;
        this.offset = offset;
    }
}
