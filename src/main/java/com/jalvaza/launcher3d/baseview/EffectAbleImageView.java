/*
 * While needEffect is on and a listener is set, each draw calls the listener's onMove with the
 * current progress and step, advances progress by the step and invalidates. This repeats frame
 * after frame until needEffect is turned off or the listener is cleared. The caller sets progress
 * and step; nothing here bounds them.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EffectAbleImageView extends ImageView {

	private OnMoveListener startEffect;
	private boolean needEffect;

	private float progress;

	private float progressDelta;

	public EffectAbleImageView(Context context) {
		super(context);
	}

	public EffectAbleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EffectAbleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnMoveListener getmOnStartEffect() {
		return startEffect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (needEffect) {
			if (startEffect != null) {
				startEffect.onMove(progress, progressDelta);
				progress += progressDelta;
				// Invalidating schedules the next frame: progress 0 with delta 0.1 passes 0, then
				// 0.1, then 0.2 to onMove on successive draws. setNeedEffect does not invalidate,
				// so the loop starts on the next draw.
				invalidate();
			}
		}
	}

	public void setNeedEffect(boolean needEffect) {
		this.needEffect = needEffect;
	}

	public void setmOnStartEffect(OnMoveListener startEffect) {
		this.startEffect = startEffect;
	}

	public void setmProgress(float f){
		this.progress = f;
	}
	
	public void setmProgressDelta(float d){
		this.progressDelta = d;
	}
}
