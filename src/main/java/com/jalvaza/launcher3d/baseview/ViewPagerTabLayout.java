package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.log.DensityUtil;

/**
 * A row of tab titles over a ViewPager with an underline that follows the pages; a tap on a title
 * selects its page.
 */
public class ViewPagerTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int NORMAL_COLOR = 0xff888888;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private ViewPager viewPager;
    private int position;
    private float offset;

    public ViewPagerTabLayout(Context context) {
        this(context, null);
    }

    public ViewPagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xff0bb2ff);
        indicatorHeight = DensityUtil.dip2px(context, 2);
    }

    public void setupTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new TabClickListener(i));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabColors();
    }

    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        position = pager.getCurrentItem();
        offset = 0;
        updateTabColors();
        invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorPaint.setColor(color);
        updateTabColors();
        invalidate();
    }

    /** The underline's height in dp. */
    public void setIndicatorHeight(int height) {
        indicatorHeight = DensityUtil.dip2px(getContext(), height);
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? indicatorPaint.getColor() : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        updateTabColors();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class TabClickListener implements View.OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }
    }
}
