/*
 * Panel of switch items linked to a SwitcherWidget. The constructor builds five items, refreshes
 * each one and adds them in reverse creation order. onMeasure fixes the panel's size and spreads
 * the spare width evenly, and onRelayout then places the items left to right along the bottom
 * margin. open and onScrollStop run OpenAnimation and CloseAnimation, and the animating flag
 * blocks overlapping runs. While it is open the panel is a registered ReadyCheck, and a call to
 * isReady closes it.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.content.Context;
import android.location.LocationManager;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.SubviewOffset;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

public class MoreSwitcher extends GLView  implements ReadyCheck{

	SwitcherWidget switcher;
	WorkspaceLayer launcher;

	/**
	 * Size of the first child and the even spacing, computed in onMeasure and reused by onRelayout
	 * for every item.
	 */
	private float childWidth;
	private float childHeight;
	private float gap;
	private float offset;

	/**
	 * True while an open or close animation runs; it is set here and cleared in the animations'
	 * onAnimationEnd, and further open or close calls are ignored until then.
	 */
	boolean animating;

	
	public MoreSwitcher(WorkspaceLayer launcher, SwitcherWidget switcher) {
		super("MoreSwitcher");
		setMargins(150, 150, 50, 50, 0, 0);
		this.launcher = launcher;
		this.switcher = switcher;
		initItems();
	}

	// builds the item for the id; only 45673 (GPS, see refreshGps) has a known action
	private SwitchItem createItem(int id) {
		IconTextureCache.getInstance();
		if (id == 45673) {
			GpsSwitchItem gps = new GpsSwitchItem();
			gps.locationManager = (LocationManager) launcher.getLauncher().getSystemService(Context.LOCATION_SERVICE);
			return gps.attach(switcher, R.drawable.switcher_gps_on, R.drawable.switcher_gps_off);
		}
		return new PlainSwitchItem().attach(switcher, R.drawable.switcher_more_on, R.drawable.switcher_more_off);

	}

	private void initItems() {

		// Each item is tagged with its id so findViewByTag can find it later, as refreshGps does
		// with 45673.
		SwitchItem add = createItem(45671);
		add.setTag(45671);
		add.refreshState();
		SwitchItem menu = createItem(45673);
		menu.setTag(45673);
		menu.refreshState();

		SwitchItem search = createItem(45672);
		search.setTag(45672);
		search.refreshState();
		SwitchItem tools = createItem(45674);
		tools.setTag(45674);
		tools.refreshState();
		SwitchItem theme = createItem(45675);
		theme.setTag(45675);
		theme.refreshState();
		

		// Child order sets the left-to-right position in onRelayout, so theme ends up leftmost and
		// add rightmost.
		addChild(theme);
		addChild(tools);
		addChild(search);
		addChild(menu);

		addChild(add);
	}

	public void setItemAlpha(float alpha) {
		// Every child is cast to SwitchItem; any other child type makes the cast fail.
		final int size = childCount;
		for (int i = 0; i < size; i++) {
			((SwitchItem) getItem(i)).setIconAlpha(alpha);
		}

	}

	public void open(float top, float bottom, boolean up) {
		if (!animating) {
			// Touch stays off until CloseAnimation re-enables it when closing ends; finishing the
			// open does not restore it.
			launcher.setTouchEnabled(false);
			animating = true;

			// The panel's anchor moves by writing pixel offsets into its SubviewOffset layout
			// params; any other params type fails the cast.
			SubviewOffset offset = (SubviewOffset) getLayoutParams();
			offset.offsetX = MeasureSpec.toPixels(top);
			offset.offsetY = MeasureSpec.toPixels(bottom);

			requestRedraw();

			AnimationSet set = new AnimationSet();
			set.setDuration(500000000L);
			set.setInterpolator(new DecelerateInterpolator());

			// Travel is 60% of the switcher's height, signed by direction: a height of 1.5 gives
			// 0.9 when up and -0.9 when down.
			float h = switcher.getWorldHeight();
			int d = up ? 1 : -1;
			set.setListener(new OpenAnimation(this, d * h * .6f, up));

			setVisibility(0);

			postRenderCommand(set);
		}
	}

	
	

	public void setSwitcher(SwitcherWidget switcher) {
		this.switcher = switcher;
	}

	public void onScrollStop() {

		if (!animating) {
			animating = true;

			AnimationSet set = new AnimationSet();
			set.setDuration(500000000L);
			set.setInterpolator(new DecelerateInterpolator());

			// Closing starts from the current translation; a positive offset counts as up, which
			// picks how animateHighlight moves the quad.
			float d = getTranslateY();
			boolean up = d > 0;
			set.setListener(new CloseAnimation(this, d, up));

			postRenderCommand(set);
		}

	}

	public SwitcherWidget getSwitcher() {
		return switcher;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {

		// The panel's size is fixed at four half-widths by the layer's half height, whatever the
		// incoming specs say.
		float w = launcher.getHalfWidth() * 4;
		float h = launcher.getHalfHeightUnits();

		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(w), 1073741824),
				MeasureSpec.makeMeasureSpec(MeasureSpec.toPixels(h), 1073741824), depthSpec);

		if (childCount > 0) {
			GLView child = getItem(0);
			childWidth = child.getWorldWidth();
			childHeight = child.getWorldHeight();
			w -= MeasureSpec.toWorldUnits(marginLeft + marginRight);
			h -= MeasureSpec.toWorldUnits(marginTop + marginBottom);

			// Spare width is split into childCount - 1 gaps: an inner width of 3.5 with five 0.5
			// items leaves 1, so gap = 0.25.
			float remainingHorz = w - childWidth * childCount;
			float remainingVert = h - childHeight;

			// A single child gets no gap, which also avoids dividing by zero.
			gap = (childCount == 1) ? 0 : remainingHorz / (childCount - 1);
			offset = 0;
		}

	}

	@Override
	protected void onRelayout() {
		if (childCount == 0)
			return;
		
		// Items sit in one row at the bottom margin, each one step of childWidth + gap to the
		// right of the one before.
		float x = MeasureSpec.toWorldUnits(marginLeft);
		float y = MeasureSpec.toWorldUnits(marginBottom);

		int size = childCount;
		for (int i = 0; i < size; i++) {
			GLView v = getItem(i);
			
			v.setLocalPosition(x, y, 0);
			
			x += childWidth + gap;
		}
		

	}

	@Override
	public boolean isReady() {
		// Always reports not ready; while visible, the call also starts the close animation, which
		// removes this check when it ends.
		if (isVisible2()) {
			onScrollStop();
		}

		return false;
	}
	
	public void refreshGps(){
		System.out.println("gps是否触发");
		// The cast expects a GpsSwitchItem under this tag; if the tag is missing the refresh is
		// skipped but the panel is still invalidated.
		SwitchItem search = (GpsSwitchItem) findViewByTag(45673);
		if(search != null)
		search.refreshState();
		invalidate();
	}
}
