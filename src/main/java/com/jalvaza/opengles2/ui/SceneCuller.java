/*
 * Walks the view tree recursively each frame, starting from the content view. The camera's frustum
 * and the two target states are kept in fields for the length of the walk. Each visible view may
 * refresh its transform. If it then passes isVisibleIn, it submits its shape and its bounds shape
 * and the walk recurses into its children. Bounds are updated last, after the children.
 */
package com.jalvaza.opengles2.ui;

import com.jalvaza.opengles2.CameraState;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.preprocess.Classifier.Classification;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.kusoman.math.Frustum;

/**
 * Walks the laid-out view tree once per frame: brings world matrices and bounds up to date and hands
 * the shapes of visible views to the render states (blended ones to the transparent state).
 * A view whose isVisibleIn hook returns false is skipped with its subtree.
 */
public class SceneCuller {
    private Frustum frustum;
    private RenderState opaque;
    private RenderState transparent;

    public void cullScene(CameraState camera, RenderState opaque, RenderState transparent, ContentView root) {
        this.opaque = opaque;
        this.transparent = transparent;
        frustum = camera.getCamera().getFrustum(camera);
        cull(root);
    }

    private void cull(GLView view) {
        if (!view.isVisible2()) {
            return;
        }
        // The transform is recomputed only when this flag bit is set.
        if ((view.flags & 0x4000) != 0) {
            view.computeTransform();
        }
        if (view.isVisibleIn(frustum, transparent)) {
            Geometry2 shape = view.getShape();
            if (shape != null && view.hasShape()) {
                view.onShapeChanged(shape);
                submit(shape);
            }
            if (view.isBoundsEnabled() && view.getBoundsShape() != null) {
                submit(view.getBoundsShape());
            }
            for (int i = 0; i < view.childCount; i++) {
                cull(view.getItem(i));
            }
        }
        // Runs for views that failed isVisibleIn as well, but not for hidden ones, which return
        // above.
        view.updateBounds();
    }

    private void submit(Geometry2 atom) {
        (atom.getRenderMode().isBlended() ? transparent : opaque).add(atom, Classification.INSIDE, 0);
    }
}
