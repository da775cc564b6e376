/*
 * Draws a textured rectangle as a bar and lays out labeled tabs in equal columns, with the bar
 * acting as each tab's StateListener. Clicking an unselected tab stores its tag as the selection,
 * notifies every SelectionListener with the old and new tags, then colors the new tab cyan-blue
 * and the old one white. selectTab drives the same path from code.
 */
package com.jalvaza.launcher3d.menu;

import android.graphics.Paint;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.ui.LabelView;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.util.RenderItemFactory;

import java.util.ArrayList;

public class PreviewTabBar extends GLView implements StateListener {

	/**
	 * Holds the selected tab's tag, not its child position; -1 means nothing is selected yet.
	 */
	private int selectedIndex;
	private ArrayList<SelectionListener> listeners;

	public PreviewTabBar(float width, float height, Texture texture) {
		super("PreviewTab");
		selectedIndex = -1;
		listeners = new ArrayList<>();
		initLayout(width,height,texture);
		setLongPressable(false);
		setLongClickable(false);
	}

	private GLView createTab(String title, int tag, float width, float height) {
		float baseSize = LauncherUtils.getTextSize();
		// Scales the shared base text size by 1.5 and by the display density.
		float textSize = 1.5F * baseSize * AppUrls.density;
		// Paint flag 1 turns on antialiasing, and color -1 is opaque white.
		Paint textPaint = new Paint(1);
		textPaint.setColor(-1);
		textPaint.setTextSize(textSize);
		textPaint.setFakeBoldText(true);
		textPaint.setShadowLayer(1.0F, 1.0F, 1.0F, 0xff000000);
		LabelView labelView = new LabelView(width, height, title, null, textPaint, 17);
		LayoutParams layoutParams = LayoutParams.create(width, height*1.3f);
		labelView.setTag(tag);
		labelView.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		labelView.setLayoutParams(layoutParams);
		labelView.setStateListener(this);
		return labelView;
	}

	private void initLayout(float width, float height, Texture texture) {
		RectParams rectParams = new RectParams(1, width, height, 0.0F, false);
		setShape(RenderItemFactory.createRenderItem(texture, GeometryFactory.create(rectParams),
				ShaderPrograms.textured()));
	}

	/**
	 * Does nothing when the tag is already selected or no child carries it; otherwise it goes
	 * through onClick exactly as a touch would.
	 */
	public void selectTab(int tag) {
		if (selectedIndex != tag) {
			GLView tab = findViewByTag(tag);
			if (tab != null)
				onClick(tab);
		}
	}

	public void addSelectionListener(SelectionListener selectionListener) {
		listeners.add(selectionListener);
	}

	public void addTab(String title, int tag) {
		// Every tab is 0.55 by 0.3, and onRelayout assumes that 0.55 width.
		addChild(createTab(title, tag, 0.55F,0.3F));
	}

	@Override
	public void onClick(GLView tab) {
		int tag = tab.getTag2();
		// Listeners run before the colors change.
		if (tag != selectedIndex) {
			int old = selectedIndex;
			selectedIndex = tag;
			int selectionListenerCount = listeners.size();
			for (int i = 0; i < selectionListenerCount; i++) {
				SelectionListener selectionListener = listeners.get(i);
				selectionListener.onSelectionChanged(old, selectedIndex);
			}

			((LabelView) tab).setColor(0.0F, 0.8F, 1.0F, 1.0F);
			// On the first selection there is no previous tab to restore.
			if (old != -1) {
				LabelView prevLabelView = (LabelView) findViewByTag(old);
				if (prevLabelView != null)
					prevLabelView.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		}
	}

	/**
	 * Splits the bar width into equal columns and centers each 0.55-wide tab in its column, at the
	 * bar height minus 0.35. Example: width 3 with 2 tabs gives columns of 1.5 and x offsets of
	 * 0.475 and 1.975.
	 */
	@Override
	protected void onRelayout() {
		float width = getWorldWidth();
		float height = getWorldHeight();
		int childCount = getCount();
		if (childCount != 0) {
			float offset = width / childCount;
			for (int i = 0; i < childCount; i++) {
				GLView glView = getItem(i);
				float childWidth = 0.55F;
				float xoff = offset * i + (offset - childWidth) * 0.5F;
				glView.setLocalPosition(xoff, height - 0.3F - 0.05F, 0.0F);
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

}
