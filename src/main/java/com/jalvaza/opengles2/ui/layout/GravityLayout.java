/*
 * Sizes itself to the largest child plus that child's own margins on each axis, then adds its own
 * margins. It positions every child independently, so children overlap rather than stack. Measure
 * and relayout share only the child order and the measured sizes; relayout keeps no running
 * position.
 */
package com.jalvaza.opengles2.ui.layout;

import android.view.Gravity;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;

/**
 * Places each child inside its box by LayoutParams.gravity and margins, like a FrameLayout; a
 * child with BoxParams goes to its (x, y). The origin is the lower-left corner and y grows upward.
 */
public class GravityLayout extends GLView {

    public GravityLayout(String name) {
        super(name);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
        int maxW = 0, maxH = 0, maxD = 0;
        for (int i = 0; i < childCount; i++) {
            GLView child = getItem(i);
            LayoutParams lp = child.getLayoutParams();
            // Every child gets the full parent specs, with 0 passed as the extra amount on each
            // axis.
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0, depthSpec, 0);
            // For example, a child 200 wide with margins 10 and 10 and a child 250 wide with no
            // margins give maxW = 250.
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            maxD = Math.max(maxD, child.getMeasuredDepth() + lp.frontMargin + lp.backMargin);
        }
        setMeasuredSize(resolveSize(maxW + marginLeft + marginRight, widthSpec, 0),
                resolveSize(maxH + marginTop + marginBottom, heightSpec, 0),
                resolveSize(maxD + marginFront + marginBack, depthSpec, 0));
    }

    @Override
    protected void onRelayout() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < childCount; i++) {
            GLView child = getItem(i);
            LayoutParams lp = child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int x, y;
            if (lp instanceof BoxParams) {
                x = ((BoxParams) lp).x;
                y = ((BoxParams) lp).y;
            } else {
                // A gravity of 0 falls back to top-left.
                int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity;
                // A layout direction of 0 resolves START and END as left and right.
                switch (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        // The child is centred, then nudged by the difference of its side margins,
                        // while this layout's own margins are ignored; width 1000, child 400 and
                        // leftMargin 50 give x = 350.
                        x = (width - cw) / 2 + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // Example: width 1000, marginRight 20, child 400 and rightMargin 30 give x
                        // = 550.
                        x = width - marginRight - cw - lp.rightMargin;
                        break;
                    default:
                        x = marginLeft + lp.leftMargin;
                }
                // The vertical bits are read from the raw gravity; only the horizontal part needs
                // resolving.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        // Because y grows upward, bottomMargin raises a centred child and
                        // topMargin lowers it.
                        y = (height - ch) / 2 + lp.bottomMargin - lp.topMargin;
                        break;
                    case Gravity.BOTTOM:
                        y = marginBottom + lp.bottomMargin;
                        break;
                    default:
                        // Top is the default: height 800 with no margins and a child 200 tall put
                        // the child's lower edge at y = 600.
                        y = height - marginTop - ch - lp.topMargin;
                }
            }
            child.setLocalPosition(MeasureSpec.toWorldUnits(x), MeasureSpec.toWorldUnits(y), child.getLocalZ());
        }
    }
}
