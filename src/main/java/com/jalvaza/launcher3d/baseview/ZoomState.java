/*
 * Holds a zoom's scale and rectangles for a SmoothImageView. setStartState and setEndState load
 * the start or end scale plus a clone of that rectangle into the current values, so later edits to
 * currentRect leave startRect and endRect intact.
 */
package com.jalvaza.launcher3d.baseview;

class ZoomState {

    float scale;
    ViewRect startRect;
    ViewRect endRect;
    ViewRect currentRect;
    float startScale;
    float endScale;
    final SmoothImageView view;

    ZoomState(SmoothImageView smoothimageview) {
        view = smoothimageview;
    }

    void setStartState() {
        scale = startScale;
        try {
            // If cloning fails the trace is printed and currentRect keeps its previous value.
            currentRect = (ViewRect) startRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    void setEndState() {
        scale = endScale;
        try {
            currentRect = (ViewRect) endRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
