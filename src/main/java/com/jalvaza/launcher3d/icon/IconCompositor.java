/*
 * Contract for building an icon bitmap in steps: setters configure size, padding, the
 * random-background pool, background, mask and corner, while the chainable draw steps return the
 * compositor so calls link into one pipeline ending in getResultBitmap. The render methods run
 * fixed sequences of those steps.
 */
package com.jalvaza.launcher3d.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public interface IconCompositor {


    /**
     * Registers an icon for special handling while it is composed.
     */
    IconCompositor addUsedDrawable(Drawable iconDrawable);

    void setPadding(int padding);

    void setSize(int w, int h);

    void setDrawables(ArrayList<Drawable> drawables);



    /**
     * Runs the full pipeline except the corner.
     */
    Bitmap renderToBitmap(Drawable draw);

    IconCompositor clearBitmap();

    /**
     * 绘制随机背景图片
     */
    IconCompositor drawRandomBackground();

    /**
     * 绘制图标本身
     */
    IconCompositor drawIcon();

    /**
     * 设置需要绘制的图标
     */
    IconCompositor setIcon(Drawable icon);

    /**
     * 绘制蒙板
     */
    IconCompositor composeIcon();

    /**
     * 绘制背景
     */
    IconCompositor drawBackground();

    void setBackground(Drawable drawable);


    void setMask(Drawable drawable);

    /**
     * 绘制角标
     */
    IconCompositor drawCorner();
    void setCorner(Drawable drawable);


    /**
     * 获取完整的 图标
     */
    Bitmap getResultBitmap();


    /**
     * 不带背景图，不带蒙板，不带corner!
     */
    public Bitmap renderSimple(Drawable icon);

    /**
     * 获取完整的图标，包括 随机背景，图标，蒙板，背景圈 和 corner
     */
    public Bitmap renderFull(Drawable icon);

    /**
     * 获得已经设置的宽度
     */
    int getWidth();
}
