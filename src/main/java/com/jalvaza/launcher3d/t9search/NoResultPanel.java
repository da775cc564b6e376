/*
 * Panel shown through showNoResult when the result grid is empty but the input's trimmed text is
 * not. It holds a fixed text label and a close image whose click clears the input. Both children
 * are built with the layer width and half of it, pivoted at half of each, and scaled there. Its
 * measured size depends only on the layer's pixel width and ignores the specs it is given.
 */
package com.jalvaza.launcher3d.t9search;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

class NoResultPanel extends GLView {
    private ImageView2 noResultLabel;
    private ImageView2 closeButton;

    final T9SearchLayout owner;
    private T9SearchLayout searchHost;

    public NoResultPanel(final T9SearchLayout onRelayout, T9SearchLayout searchHost) {
        this.owner = onRelayout;
        this.searchHost = searchHost;
        Texture texture = new Texture();

        // Resets the shared TextManager size first, so the label doesn't inherit a size another
        // caller left set, such as the 0.8 left by T9SearchLayout.
        TextManager.getInstance().resetTextSize();
        TextManager.getInstance().renderZeroTexture("\u65e0\u76f8\u5e94\u5339\u914d\u7ed3\u679c", Color.WHITE, texture);
        noResultLabel = new ImageView2(onRelayout.uiContext.getWidthPx(), onRelayout.uiContext.getWidthPx() * 0.5f, texture);
        noResultLabel.setPivotX(onRelayout.uiContext.getWidthPx() * 0.5f);
        noResultLabel.setPivotY(onRelayout.uiContext.getWidthPx() * 0.25f);
        noResultLabel.setScaleX(0.3f);
        noResultLabel.setScaleY(0.3f);

        texture = new Texture();
        texture.setAutoRecycle(true);
        texture.setBitmap(BitmapFactory.decodeResource(onRelayout.uiContext.getLauncher().getResources(), R.drawable.btn_delete_t9));
        closeButton = new ImageView2(onRelayout.uiContext.getWidthPx(), onRelayout.uiContext.getWidthPx() * 0.5f, texture);
        closeButton.setPivotX(onRelayout.uiContext.getWidthPx() * 0.5f);
        closeButton.setPivotY(onRelayout.uiContext.getWidthPx() * 0.25f);
        closeButton.setScaleX(0.4f);
        // Unequal scales squash the close image: on a 1080 px layer, 0.4 and 0.26 applied to 1080
        // and 540 give about 432 by 140.
        closeButton.setScaleY(0.26f);
        closeButton.setStateListener(new NoResultCloseListener(this, onRelayout));

        addChild(closeButton);
        addChild(noResultLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec, int depthMeasureSpec) {
        // Width is the layer width and height is 0.3 of it, e.g. toPixels(1080) by toPixels(324),
        // with depth 0.
        setMeasuredSize(MeasureSpec.toPixels(owner.uiContext.getWidthPx()),
                MeasureSpec.toPixels(owner.uiContext.getWidthPx() * 0.3f), 0);
    }

    @Override
    protected void onRelayout() {
        closeButton.setLocalPosition(0, 0, 0);
        noResultLabel.setLocalPosition(0, owner.uiContext.getWidthPx() * 0.12f, 0);
    }
}
