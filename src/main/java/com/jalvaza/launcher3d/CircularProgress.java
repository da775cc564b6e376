/*
 * Draws an indeterminate spinner: a round-capped white arc whose start turns with one repeating
 * animator while a second animator drives its length. The length animator repeats 0 to 300 every
 * 600 ms. The appearing flag and finish() make the passes alternate: one pass lengthens the arc
 * from its start, the next shortens it from its start. Both animators run only while the view is
 * visible and attached to a window; updateRunning starts or cancels them together. Each setter
 * invalidates the view, so every animated value is redrawn by onDraw.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Indeterminate spinner: an arc turns round while its sweep grows and shrinks in turn.
 */
public class CircularProgress extends View {

	/**
	 * The shortest arc ever drawn, in degrees; the sweep animator's end, 360 - 2 * 30 = 300,
	 * leaves room for it at both ends of a pass.
	 */
	private static final float MIN_SWEEP = 30f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final float strokeWidth;
	private ObjectAnimator angleAnimator;
	private ObjectAnimator sweepAnimator;
	private boolean appearing;
	private float currentGlobalAngle;
	private float currentSweepAngle;
	private float angleOffset;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Three density-independent pixels, for example 6 px at density 2.
		strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
		angleAnimator = ObjectAnimator.ofFloat(this,
				new CurrentGlobalAngleProperty(this, Float.class, "angle"), 360f);
		angleAnimator.setInterpolator(new LinearInterpolator());
		angleAnimator.setDuration(2000);
		angleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		sweepAnimator = ObjectAnimator.ofFloat(this,
				new SweepAngleProperty(this, Float.class, "arc"), 360f - MIN_SWEEP * 2);
		sweepAnimator.setInterpolator(new DecelerateInterpolator());
		sweepAnimator.setDuration(600);
		sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
		sweepAnimator.addListener(new ProgressEndListener(this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Insets the oval by half the stroke plus half a pixel so the stroke is not clipped at the
		// view's edge; with a 6 px stroke the inset is 3.5 px on each side.
		float inset = strokeWidth / 2 + 0.5f;
		bounds.set(inset, inset, w - inset, h - inset);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateRunning();
	}

	@Override
	protected void onDetachedFromWindow() {
		angleAnimator.cancel();
		sweepAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// angleAnimator is null until the constructor assigns it, so a visibility callback that
		// arrives before that is ignored.
		if (angleAnimator != null) {
			updateRunning();
		}
	}

	private void updateRunning() {
		if (getVisibility() == VISIBLE && getWindowToken() != null) {
			// Only the angle animator's state is tested; the two animators are always started and
			// cancelled together.
			if (!angleAnimator.isRunning()) {
				angleAnimator.start();
				sweepAnimator.start();
			}
		} else {
			angleAnimator.cancel();
			sweepAnimator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While appearing, the arc's start stays fixed and its end moves: at currentSweepAngle 150
		// it spans 180 degrees. Otherwise the start moves and the end stays fixed: at 150 it
		// begins 150 degrees further on and spans 360 - 150 - 30 = 180. At the end of a shrinking
		// pass (300) only 30 degrees are left.
		float startAngle = currentGlobalAngle - angleOffset;
		float sweepAngle = currentSweepAngle;
		if (appearing) {
			sweepAngle += MIN_SWEEP;
		} else {
			startAngle += sweepAngle;
			sweepAngle = 360f - sweepAngle - MIN_SWEEP;
		}
		canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
	}

	/** Ends one grow or shrink pass and starts the other. */
	void finish() {
		// Flips between lengthening and shortening. On each return to lengthening the offset grows
		// by 60. A shrink that ended at start global - offset + 300 then continues at global -
		// (offset + 60), which is the same angle mod 360, so the arc does not jump.
		appearing = !appearing;
		if (appearing) {
			angleOffset = (angleOffset + MIN_SWEEP * 2) % 360f;
		}
	}

	public float getCurrentGlobalAngle() {
		return currentGlobalAngle;
	}

	public void setCurrentGlobalAngle(float angle) {
		currentGlobalAngle = angle;
		invalidate();
	}

	public float getCurrentSweepAngle() {
		return currentSweepAngle;
	}

	public void setCurrentSweepAngle(float angle) {
		currentSweepAngle = angle;
		invalidate();
	}
}
