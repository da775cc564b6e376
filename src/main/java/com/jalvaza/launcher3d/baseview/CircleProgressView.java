/*
 * Draws a circular gauge on every onDraw: a faint tinted disc with a thin outline, then an arc
 * from startAngle sweeping 360 * progress degrees with a dot at its start. Over it go a percentage
 * in an asset font and a smaller fixed caption below. The tint is picked from colors by progress,
 * and setProgress and setStartAngle trigger a redraw. Sizes scale with the measured width and
 * height, so a square view gives a round gauge.
 */
package com.jalvaza.launcher3d.baseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("DrawAllocation")
public class CircleProgressView extends View {
	private Typeface typeface;
	private Paint paint;
	/**
	 * Treated as a fraction of a full turn: 0.7 gives a 252-degree arc and the label "70%".
	 */
	private float progress = 0.7f;
	/**
	 * In degrees, which Canvas measures clockwise from the 3 o'clock position.
	 */
	private int startAngle = 30;
	private int bgBitmapColor;
	/**
	 * Index 0 is used for high progress, 1 for middle and 2 for low.
	 */
	private int[] colors = new int[] {0xffb6280c, 0xffff6607, 0xff37d150};

	public float getProgress() {
		return progress;
	}

	public int getmBgBitmapColor() {
		return bgBitmapColor;
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The font is loaded once per view here rather than on every draw.
		typeface = Typeface.createFromAsset(getContext().getAssets(), "font.ttf");
	}

	public CircleProgressView(Context context) {
		super(context);
		initPaint();
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	public void setmBgBitmapColor(int bgBitmapColor) {
		this.bgBitmapColor = bgBitmapColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		int index = 0;
		// Up to 0.5 picks index 2, above 0.5 and below 0.75 index 1, and 0.75 or more index 0;
		// e.g. 0.6 picks 0xffff6607.
		if (progress <= 0.5f) {
			index = 2;
		} else if (progress > 0.5f && progress < 0.75f) {
			index = 1;
		} else {
			index = 0;
		}
		// The mask keeps the RGB channels and cuts alpha to 0x11: 0xffff6607 becomes 0x11ff6607.
		paint.setColor(0x11ffffff & colors[index]);
		paint.setStyle(Paint.Style.FILL);
		// Radius w/2 - w/40 leaves a margin of w/40; with w 400 the radius is 190.
		canvas.drawCircle(w / 2, h / 2, w / 2 - w / 40, paint);

		paint.setColor(0x77ffffff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawCircle(w / 2, h / 2, w / 2 - w / 40, paint);

		// The same mask with 0x70 gives the arc a stronger alpha than the disc.
		paint.setColor(0x70ffffff & colors[index]);

		int startAngle = this.startAngle;
		float progress = this.progress;

		paint.setStrokeWidth(w / 80);
		// Insetting by w/40 and h/40 puts the arc on the disc's edge when the view is square.
		RectF oval = new RectF(w / 40, h / 40, w - w / 40, h - h / 40);
		canvas.drawArc(oval, startAngle, 360 * progress, false, paint);
		paint.setStyle(Paint.Style.FILL);
		float radius = h / 2 - h / 40;
		// Dot position on the arc's start: with startAngle 30 and radius 190 it sits about 164.5
		// right and 95 below the centre, as canvas y grows downward.
		double sin = (radius * Math.sin(Math.toRadians(startAngle)));
		double cos = (radius * Math.cos(Math.toRadians(startAngle)));
		canvas.drawCircle((float) cos + w / 2, (float) sin + h / 2, w / 80, paint);

		paint.setColor(0x77575757);

		// The int cast truncates, so 0.709 shows as "70%".
		String percent = (int) (100 * progress) + "%";

		paint.setStyle(Paint.Style.FILL);

		paint.setTypeface(typeface);

		paint.setTextSize(0.25f * w);
		float measureText = paint.measureText(percent);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float y = -fontMetrics.ascent;
		// Text is centred horizontally by its measured width. Its baseline centres the text height
		// within a width-sized square, then lifts it by 0.1 * w.
		canvas.drawText(percent, (w - measureText) / 2, (w - Math.abs(fontMetrics.descent
				- fontMetrics.ascent)) / 2 + y - 0.1f * w, paint);
		paint.setTextSize(0.12f * w);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setColor(0x44575757);

		String txt = "点击清理";

		measureText = paint.measureText(txt);
		fontMetrics = paint.getFontMetrics();
		y = -fontMetrics.ascent;
		// The caption uses the same centring but moves 0.22 * w down, placing it under the
		// percentage.
		canvas.drawText(txt, (w - measureText) / 2, (w - Math.abs(fontMetrics.descent
				- fontMetrics.ascent)) / 2 + y + 0.22f * w, paint);

		super.onDraw(canvas);

	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
		invalidate();
	}

}
