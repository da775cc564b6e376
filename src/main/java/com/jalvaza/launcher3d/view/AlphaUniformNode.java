/*
 * Icon child node that, each time its shape changes, gives the shader's u_alpha uniform the
 * owner's one-element alpha array, so the owner's fade reaches the icon quad.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;

class AlphaUniformNode extends GLView {
    final IconLabelView owner;

    AlphaUniformNode(IconLabelView owner, Geometry2 shape) {
        super(shape);
        this.owner = owner;
    }

    @Override
    public void onShapeChanged(Geometry2 shape) {
        // update our alpha uniform in shader
        shape.setUniform("u_alpha",owner.alphaHolder);
    }
}
