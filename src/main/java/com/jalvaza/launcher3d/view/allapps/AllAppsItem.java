/*
 * Builds the header row above the all-apps list, with a label texture rendered from fixed text on
 * the left and a search button on the right. The item registers itself as the button's state
 * listener, so a click comes back through onClick, which opens search on the owner's layer.
 * onMeasure measures the children first and then fixes its own size, and onRelayout places both
 * children from the stored margins.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

public class AllAppsItem extends GLView implements StateListener {
    private AllAppsView owner;
    private ImageView2 labelView;
    private ImageView2 searchButton;

    public AllAppsItem(AllAppsView owner) {
        this.owner = owner;
        Texture texture = new Texture();
        TextManager.getInstance().renderAppTexture("所有应用", texture);
        labelView = new ImageView2(1.0f, 0.5f, texture);

        searchButton = new ImageView2(0.175f, 0.175f, new Texture(R.drawable.btn_search_norma));
        addChild(labelView);
        addChild(searchButton);
        setMargins(0, 60, 0, 0, 0, 0);
        searchButton.setStateListener(this);
    }

    @Override
    public void onClick(GLView component) {
        if (component == searchButton) {
            owner.getLayer().showSearch();
            owner.getLayer().getAllAppsPanel().setPivotY(1.0f);
        }
    }

    @Override
    protected void onMeasure(int wspec, int hspec, int explicitState) {
        if (getCount() > 0) {
            layoutChildren(wspec, hspec, explicitState);
        }
        // Width is taken straight from the width spec and height is always
        // MeasureSpec.toPixels(0.5f), whatever the children measured.
        setMeasuredSize(MeasureSpec.getSize(wspec), MeasureSpec.toPixels(0.5f), 0);
    }

    @Override
    protected void onRelayout() {
        int left = this.marginLeft, right = this.marginRight;
        labelView.setLocalPosition(MeasureSpec.toWorldUnits(left), -0.45f * labelView.getWorldHeight(), 0);
        // Right-aligns the button: its x is the item's width minus 1.2 times the right margin in
        // world units minus the button's own width.
        searchButton.setLocalPosition(getWorldWidth() - 1.2f * MeasureSpec.toWorldUnits(right) - searchButton.getWorldWidth(), 0.0375f, 0);
    }
}
