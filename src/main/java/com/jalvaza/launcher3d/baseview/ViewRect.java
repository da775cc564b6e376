/*
 * Mutable float rectangle (left, top, width, height) serving as a SmoothImageView zoom frame;
 * clone is public so ZoomState can copy it, and the shallow copy shares the same view reference.
 * toString prints e.g. [left:0.0 top:0.0 width:96.0 height:96.0].
 */
package com.jalvaza.launcher3d.baseview;

class ViewRect implements Cloneable {

    float left;
    float top;
    float width;
    float height;
    final SmoothImageView view;

    ViewRect(SmoothImageView smoothimageview) {
        view = smoothimageview;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("[left:").append(left)
                .append(" top:").append(top).append(" width:")
                .append(width).append(" height:").append(height)
                .append("]").toString();
    }
}
