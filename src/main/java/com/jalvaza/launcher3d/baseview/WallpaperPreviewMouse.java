/*
 * Horizontal slider for a wallpaper preview: a 50dp wide, full-height, partly transparent handle
 * sits centered in the layout. Dragging it moves it under the finger and reports its position to a
 * ProgressListener as a ratio from 0 at the left edge to 1 at the right. Releasing snaps it back
 * to the center and reports that ratio.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.jalvaza.launcher3d.themes.wallpaper.ProgressListener;
import com.show.launcher2.R;

public class WallpaperPreviewMouse extends RelativeLayout {


    private ImageView mouseView;
    private float downX = 0.0f;
    private float downY = 0.0f;

    private boolean dragging = false;

    private ProgressListener callback;

    private float ratio; //移动比率

    public WallpaperPreviewMouse(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }


    private void updateRatio(float x, int w) {
        // Float division: when the layout is exactly as wide as the handle this is 0 / 0, giving
        // NaN rather than an exception.
        ratio = (float) x / (float) w;
        if (callback != null) {
            callback.onProgress(ratio);
        }

    }

    /**
     * Strict bounds, so a press exactly on an edge of the handle does not start a drag.
     */
    private boolean isInside(float x, float y, float left, float top, int w, int h) {
        return x > left && x < w + left && y > top && y < h + top;
    }

    private void initView() {
        mouseView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(getContext(), 50), LayoutParams.MATCH_PARENT);
        mouseView.setImageResource(R.drawable.selector_bg_mouse);
        mouseView.getDrawable().setAlpha(100);
        mouseView.setLayoutParams(params);
        addView(mouseView);
    }

    public void layoutMouse() {
        if (mouseView != null) {
            int right;
            // Centers the handle at its current height, e.g. layout 500 and handle 150 give left
            // 175 and right 325; onLayout calls this on every pass, overriding the RelativeLayout
            // placement.
            int left = (getWidth() - mouseView.getWidth()) / 2;
            right = left + mouseView.getWidth();
            mouseView.layout(left, 0, right, mouseView.getHeight());
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event, so an enclosing scroller cannot take over a drag of the handle.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mouseView.setPressed(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutMouse();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int left = (int) mouseView.getLeft();
        int top = (int) mouseView.getTop();
        int w = mouseView.getWidth();
        int h = mouseView.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mouseView.setPressed(true);
                downX = event.getX();
                downY = event.getY();

                if (isInside(downX, downY, left, top, w, h)) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float moveX = event.getX();
                    // Centers the handle under the finger, e.g. x 300 with a 150 handle gives left
                    // 225, then clamps it to 0..layout width - handle width; a handle already
                    // outside that range consumes the move unchanged.
                    int l = (int) moveX - mouseView.getWidth() / 2;
                    if (mouseView.getLeft() < 0 || mouseView.getLeft() > getWidth() - mouseView.getWidth()) {
                        return true;
                    }

                    int r = l + mouseView.getWidth();
                    if (l < 0) {
                        l = 0;
                        r = l + mouseView.getWidth();//校正 右边保持的不变
                    } else if (l > (getWidth() - mouseView.getWidth())) {
                        l = getWidth() - mouseView.getWidth();
                        r = l + mouseView.getWidth();
                        l = getWidth() - mouseView.getWidth();
                    }
                    mouseView.layout(l, 0, l + mouseView.getWidth(), mouseView.getHeight());
                    // Reports the clamped left over the travel range: with layout 500 and handle
                    // 150, left 350 gives 1.0 and left 0 gives 0.
                    updateRatio(l, getWidth() - mouseView.getWidth());
                }
                break;
            // Release re-centers the handle and reports the center ratio whether or not a drag
            // happened; an even travel range gives 0.5, an odd one slightly less, e.g. 175 / 351.
            case MotionEvent.ACTION_UP:
                int right;
                mouseView.setPressed(false);
                left = (getWidth() - mouseView.getWidth()) / 2;
                right = left + mouseView.getWidth();
                mouseView.layout(left, 0, right, mouseView.getHeight());
                updateRatio(left, getWidth() - mouseView.getWidth());
                break;
        }
        // Returning true for the down event keeps the rest of the gesture coming to this view.
        return true;
    }


    public void setConext(ProgressListener callback) {
        if (mouseView == null) {
            initView();
        }

        this.callback = callback;
    }

}
