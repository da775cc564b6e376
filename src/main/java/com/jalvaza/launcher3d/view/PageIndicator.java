/*
 * Shows one dot child per page in a horizontal row, giving the current page the selected texture
 * and the others the normal one. onStart clears and rebuilds the dots whenever the page count or
 * the measured size changes, and layoutDots centres them with a capped gap. selectDot and
 * setCurrentPosition round a fractional page index to pick the highlighted dot. setVisible and
 * setInvisible post animations that fade every dot through setDotsProgress.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class PageIndicator extends GLView {

	protected int lastMeasuredWidth;
	protected int lastMeasuredHeight;
	/**
	 * Stays -1 until the dots are first built, so the first selectDot call always repaints the
	 * textures.
	 */
	protected int currentPage = -1;
	private int pageCount = 1;

	private float maxGap = 0.1f;
	/** Side of a dot in units; 0 makes the dots as high as the view. */
	private float dotSize;
	private Texture normalDot;
	private Texture selectedDot;

	public PageIndicator(Texture normalDot, Texture selectedDot) {
		this.normalDot = normalDot;
		this.selectedDot = selectedDot;
	}

	private GLView createDot(float width, float height) {
		return new ImageView2(width, height, normalDot);
	}

	private void layoutDots() {
        final float totalWidth = getWorldWidth();
        final float childWidth = dotSize > 0 ? dotSize : getWorldHeight();
        final int childCount = getCount();
        if (childCount != 0) {

            // The gap is the free width split per dot, capped at maxGap: width 2 with five dots of
            // 0.2 gives (2 - 1) / 5 = 0.2, capped to 0.1, so the row is 1.4 wide and starts at x
            // 0.3. When the dots exceed the width, the gap turns negative and the dots overlap.
            final float gap = Math.min(
            		(totalWidth - childCount * childWidth) / childCount, maxGap);

            // center the dots
            float dotsWidth = childCount * childWidth + (childCount - 1) * gap;
            float xstrart = 0.5f * (totalWidth - dotsWidth);

            for (int i = 0; i < childCount; i++) {
            	getItem(i).setLocalPosition(i * (childWidth + gap) + xstrart, 0, 0);
            }
        }
    } 

	public void updateProgress(float progress) {
		DebugLog.log("update indicator progress --- >" + progress);

		// Progress 1 puts the indicator at translateY 0, and progress 0 moves it to -1.
		setTranslateY(-1 * (1 - progress));
		markTransformDirty();
	}

	public void addDots(float childWidth, float childHeight) {

		final int pageCount = getPageCount();
		for (int i = 0; i < pageCount; i++) {
			final GLView view = createDot(childWidth, childHeight);

			if (i == 0) {
				view.setTexture(selectedDot);
			}
			addChild(view);
		}
		layoutDots();
	}

	/**
	 * Stores the size for the next rebuild; setMaxGap re-lays the existing dots at the new spacing
	 * but keeps their current size.
	 */
	public void setDotMetrics(float size, float spacing) {
		this.dotSize = size;
		setMaxGap(spacing);
	}

	public void setMaxGap(float maxGap) {
		this.maxGap = maxGap;
		layoutDots();
	}

	public void setPageCount(int count) {

		if (pageCount != count) {
			pageCount = count;
			onStart();

		}
	}

	@Override
    protected void onMeasure(int widthSpec, int heightSpec, int wSpecSurvHeight) {
        
        final int measuredWidth = MeasureSpec.getSize(widthSpec);
        final int measuredHeight = MeasureSpec.getSize(heightSpec);
        
        layoutChildren(widthSpec, heightSpec, wSpecSurvHeight);
        setMeasuredSize(measuredWidth, measuredHeight, 0);

        if (lastMeasuredWidth != measuredWidth || lastMeasuredHeight != measuredHeight) {
        	lastMeasuredWidth = measuredWidth;
        	lastMeasuredHeight = measuredHeight;
            onStart();
        }
    }

	public void setDotsProgress(float progress) {
		final int pageCount = childCount;
		for (int i = 0; i < pageCount; i++) {
			final ImageView2 item = (ImageView2) getItem(i);
			item.onOffsetChanged(progress);
		}

	}

	public void selectDot(float currentIndex) {

		// Rounds to the nearest page and clamps to the last page: 2.6 gives 3, which becomes 2
		// when pageCount is 3. Truncation goes toward zero, so -0.2 + 0.5 gives 0. Textures change
		// only when the index differs.
		final int index = Math.min(pageCount - 1, (int) (0.5f + currentIndex));
		if (this.currentPage != index) {
			this.currentPage = index;
			for (int i = 0; i < childCount; i++) {
				final GLView view = getItem(i);
				view.setTexture(i == index ? selectedDot : normalDot);
			}
		}
	}

	public void setCurrentPosition(float currentIndex) {

		// Uses the same rounding as selectDot, but always repaints every dot, even when the page
		// is unchanged.
		final int index = Math.min(pageCount - 1, (int) (0.5f + currentIndex));
		this.currentPage = index;
		for (int i = 0; i < childCount; i++) {
			final GLView view = getItem(i);
			view.setTexture(i == index ? selectedDot : normalDot);
		}
	}

	public void onPause() {
		ThemeManager.loadTextureBitmap(normalDot, "func_pagedot_normal", false,
				true);
		ThemeManager.loadTextureBitmap(selectedDot, "func_pagedot_selected",
				false, true);

		invalidate();

	}

	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void setVisible() {

		final AnimationSet set = new AnimationSet();

		set.setListener(new PageIndicatorShowAnim(this));

		postRenderCommand(set);
	}

	/**
	 * currentPage is reset to 0 to match addDots, which gives the first dot the selected texture.
	 */
	protected void onStart() {
		removeAllChildren();
		currentPage = 0;
		float wp = dotSize > 0 ? dotSize : getWorldHeight();
		addDots(wp, wp);
	}

	@Override
	public void setInvisible() {
		final AnimationSet set = new AnimationSet();

		set.setListener(new PageIndicatorHideAnim(this));

		postRenderCommand(set);
	}
}
