/*
 * Draws the rubber-band rectangle of a drag selection and hands its bounds to the screen layout.
 * onPause records the anchor where the pick ray meets the z = 0 plane; each ACTION_MOVE takes the
 * current intersection as the opposite corner, rebuilds the quad and calls selectItems with the
 * box, and ACTION_UP or ACTION_CANCEL asks the parent to hide the handler. The parent must be a
 * GLDragLayer, as both paths cast to it.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;

import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;

public class DragSelectorView extends GLView {
    private Vector3f corner = new Vector3f();//结束拖拽的位置
    private Vector3f anchor = new Vector3f();//开始拖拽的位置
    private Vector3f cursor = new Vector3f();
    private float[] color = {1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Scratch array for reading and rewriting the box corners.
     */
    private float[] bounds = new float[3];

    private BoundingBox selectionBox;
    private Vector3f scratch = new Vector3f();

    public DragSelectorView() {
        super("DragSelector");

        selectionBox = new BoundingBox();

        // The quad starts as a unit square from (0,0) to (1,1) until a drag sets real corners.
        Geometry geo = new Geometry(2, 4);
        corner.setValues(1.0f, 1.0f, 0.0f);
        anchor.setValues(0.0f, 0.0f, 0.0f);
        setRectangle(geo, corner, anchor);
        setShape(RenderItemFactory.createRenderItem(null, geo, ShaderPrograms.solidColor()));
    }


    private void updateSelection(GLDragLayer dragController, Vector3f cursor1) {
        corner.set(cursor1);
        setRectangle(getShape().getGeometry(), corner, anchor);
    }


    /**
     * Vertices go start, (end.x, start.y), end, (start.x, end.y), so the quad closes whichever way
     * the drag runs. The box's z range is then forced to -1..1, because the flat quad's own bounds
     * have no depth; e.g. anchor (0,0) and corner (2,-1) give a box from (0,-1,-1) to (2,0,1).
     */
    private void setRectangle(Geometry geometry, Vector3f end, Vector3f start) {
        geometry.setCoordinate(0, start.getX(), start.getY(), 0.0f);
        geometry.setCoordinate(1, end.getX(), start.getY(), 0.0f);
        geometry.setCoordinate(2, end.getX(), end.getY(), 0.0f);
        geometry.setCoordinate(3, start.getX(), end.getY(), 0.0f);
        geometry.computeBounds(selectionBox);
        selectionBox.getLower(bounds);
        selectionBox.setLower(bounds[0], bounds[1], -1.0f);
        selectionBox.getUpper(bounds);
        selectionBox.setUpper(bounds[0], bounds[1], 1.0f);
    }

    @Override
    public void onShapeChanged(Geometry2 renderState) {
        renderState.setUniform("u_color", color);
        super.onShapeChanged(renderState);
    }


    public void onTouch(MotionEvent event) {
        int action = event.getAction();
              /*总容器*/
        GLDragLayer dragView = (GLDragLayer) getParent();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.hideDragHandler();
                break;
            case MotionEvent.ACTION_MOVE:
                // Made visible on each move, so the rectangle appears only once the finger moves.
                setVisibility(0);

                PickRay pickRay = getRoot().getRenderEngine().getPickRay();
                scratch.setValues(pickRay.getIntersectZPlaneX(), pickRay.getIntersectZPlaneY(), 0);

                updateSelection(dragView, scratch);
                dragView.getLauncher().getScreenLayout().selectItems(selectionBox);
                break;
            default:
                break;
        }
    }


    public void onPause() {

        PickRay pickRay = getRoot().getRenderEngine().getPickRay();
        cursor.setValues(pickRay.getIntersectZPlaneX(), pickRay.getIntersectZPlaneY(), 0);

        GLDragLayer dragController = (GLDragLayer) getParent();
        anchor.set(cursor);

    }

}
