/*
 * Measures every child in order, summing margins and sizes along the line while taking the maximum
 * across it and in depth, then adds its own margins and resolves against the parent's specs.
 * onRelayout walks the children in the same order with a running position, so it relies on the
 * sizes from the latest measure. Positions are worked out in measure pixels and converted to world
 * units only when set on the child.
 */
package com.jalvaza.opengles2.ui.layout;

import android.view.Gravity;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;

/**
 * Lines its children up in the order they were added: left to right when horizontal, bottom to
 * top when vertical, each after a gap of LayoutParams.margin. Across the line a child is centred
 * when its gravity says so, else set at the start plus RelativeParams.indent. Children with
 * BoxParams are left where their owner puts them.
 */
public class GLViewGroup extends GLView {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public GLViewGroup() {
        super();
    }

    public GLViewGroup(String name) {
        super(name);
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestRedraw();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        int along = 0, across = 0, depth = 0;
        for (int i = 0; i < childCount; i++) {
            GLView child = getItem(i);
            // BoxParams children are still measured and count toward depth; they only stay out of
            // the line sums.
            measureChild(child, widthSpec, heightSpec, depthSpec);
            depth = Math.max(depth, child.getMeasuredDepth());
            if (child.getLayoutParams() instanceof BoxParams) {
                continue;
            }
            int margin = child.getLayoutParams().margin;
            if (orientation == VERTICAL) {
                // Vertical example: children 100 and 200 tall with margins 10 and 0 give along =
                // 310, and across becomes the width of the widest child.
                along += margin + child.getMeasuredHeight();
                across = Math.max(across, child.getMeasuredWidth());
            } else {
                along += margin + child.getMeasuredWidth();
                across = Math.max(across, child.getMeasuredHeight());
            }
        }
        int w = orientation == VERTICAL ? across : along;
        int h = orientation == VERTICAL ? along : across;
        // The line sums plus this group's own margins are the wanted size before the parent's
        // specs are applied.
        setMeasuredSize(resolveSize(w + marginLeft + marginRight, widthSpec, 0),
                resolveSize(h + marginTop + marginBottom, heightSpec, 0),
                resolveSize(depth + marginFront + marginBack, depthSpec, 0));
    }

    @Override
    protected void onRelayout() {
        // The line starts at the bottom margin when vertical, because y grows upward, and at the
        // left margin when horizontal.
        int pos = orientation == VERTICAL ? marginBottom : marginLeft;
        for (int i = 0; i < childCount; i++) {
            GLView child = getItem(i);
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof BoxParams) {
                continue;
            }
            int indent = lp instanceof RelativeParams ? ((RelativeParams) lp).indent : 0;
            // A child's margin is a gap placed before it and never after, matching the sum in
            // onMeasure.
            pos += lp.margin;
            int x, y;
            if (orientation == VERTICAL) {
                y = pos;
                // Centring uses this group's full measured width and ignores its margins; for
                // example, a group 300 wide with a child 100 wide gives x = 100.
                x = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                        ? (getMeasuredWidth() - child.getMeasuredWidth()) / 2 : marginLeft + indent;
                pos += child.getMeasuredHeight();
            } else {
                x = pos;
                // Children that are not centred sit at the bottom margin plus their indent.
                y = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                        ? (getMeasuredHeight() - child.getMeasuredHeight()) / 2 : marginBottom + indent;
                pos += child.getMeasuredWidth();
            }
            // Only x and y are laid out and z is kept; for example, x = 1500 becomes 1.5 world
            // units.
            child.setLocalPosition(MeasureSpec.toWorldUnits(x), MeasureSpec.toWorldUnits(y), child.getLocalZ());
        }
    }
}
