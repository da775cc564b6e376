/*
 * Keeps a single content view for a GLSurfaceView and sizes it to the engine's canvas.
 * attachContent swaps the content under the surface view's lock, detaches any previous content,
 * and forces a fresh measure by clearing the cached viewport width. layoutIfNeeded runs under that
 * same lock: it recentres and remeasures only when the canvas pixel size changed or the content
 * requested a redraw, then always lets the content settle its own pending layout. Touches go
 * straight to the content and are reported unhandled when none is attached.
 */
package com.jalvaza.opengles2.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.jalvaza.opengles2.CameraState;
import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Dim2f;

/**
 * Hosts the content view of a GLSurfaceView: attaches it, lays it out over the visible canvas
 * (the content's origin is the canvas' lower-left corner) and passes it the touches.
 */
class ViewHost extends Handler {
    private final RenderEngine engine;
    private final GLSurfaceView surfaceView;
    /**
     * The canvas size in world units. It is refilled only when the viewport changes, and both the
     * content's position and its measure specs are derived from it.
     */
    private final Dim2f canvasSize = new Dim2f();
    private ContentView content;
    private LayoutParams winLayoutParams;
    /**
     * The last canvas pixel size seen; a mismatch with the engine's canvas triggers recentring and
     * a full measure.
     */
    private int viewportWidth;
    private int viewportHeight;

    ViewHost(Looper looper, RenderEngine engine, GLSurfaceView surfaceView) {
        super(looper);
        this.engine = engine;
        this.surfaceView = surfaceView;
    }

    void attachContent(ContentView contentView, LayoutParams winLp) {
        surfaceView.lock();
        try {
            // Reattaching the same content skips the detach, so it stays attached to its root.
            if (content != null && content != contentView) {
                content.detachFromRoot();
            }
            content = contentView;
            winLayoutParams = winLp;
            // Zero never equals a usable canvas width, because layoutIfNeeded returns early on a
            // zero size. This guarantees the next layout recomputes canvasSize and repositions the
            // new content.
            viewportWidth = 0;
            contentView.setEffect(surfaceView);
            layoutIfNeeded();
        } finally {
            surfaceView.unlock();
        }
        // Asks for a frame after the lock is released, so the newly attached content gets drawn.
        surfaceView.requestRender();
    }

    /**
     * Measures the content again when the viewport changed or a view asked for it, then runs
     * the pending relayouts. The caller holds the render lock.
     */
    void layoutIfNeeded() {
        CameraState canvas = engine.getCanvas();
        // With no content, or with a canvas of zero or negative size, there is nothing to measure
        // against.
        if (content == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }
        if (canvas.getWidth() != viewportWidth || canvas.getHeight() != viewportHeight) {
            viewportWidth = canvas.getWidth();
            viewportHeight = canvas.getHeight();
            engine.computeCanvasSize(canvasSize, 0);
            // Shifting by half the canvas puts the content's origin at the canvas' lower-left
            // corner. For example, a canvas 2 units wide and 3 high places the content at (-1,
            // -1.5, 0).
            content.setLocalPosition(-canvasSize.getWidth() * 0.5f, -canvasSize.getHeight() * 0.5f, 0);
            content.requestRedraw();
        }
        if (content.isRedrawRequested()) {
            LayoutParams lp = winLayoutParams;
            // Both sides are exact canvas sizes in measure pixels; for example, a canvas 2.5 units
            // wide gives EXACTLY 2500.
            int w = MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(canvasSize.getWidth()), MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(canvasSize.getHeight()), MeasureSpec.EXACTLY);
            // The canvas puts no bound on depth, so depth is left unspecified unless the window
            // params give one.
            int d = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (lp != null) {
                // The window params, when set, turn the exact canvas specs into child specs with
                // no padding, one axis at a time.
                w = GLView.makeChildSpec(w, 0, lp.width);
                h = GLView.makeChildSpec(h, 0, lp.height);
                d = GLView.makeChildSpec(d, 0, lp.depth);
            }
            content.layout(w, h, d);
        }
        // Called even when no measure ran, so relayouts the content has pending are still carried
        // out.
        content.layoutIfNeeded();
    }

    boolean dispatchTouch(MotionEvent event) {
        // Returns false with no content attached, so the caller treats the touch as unhandled.
        return content != null && content.dispatchTouch(event);
    }

    ContentView getContentView() {
        return content;
    }
}
