/*
 * Draws a sweep-gradient hue ring and a filled disc, both centred on
 * ColorPickerDialog.centerX/centerY, and turns touches into colour changes. The disc's paint holds
 * the selected colour, so getColor, setColor and changeAlpha all act on that paint, and onDraw has
 * to restore it after drawing the outline. A drag that begins on the ring keeps updating the hue.
 * A press that begins on the disc only toggles its highlight until the finger lifts.
 */
package com.jalvaza.launcher3d.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue ring around a disc showing the current colour. Dragging on the ring picks the hue, keeping
 * the alpha; a tap on the disc reports the colour to the listener. Sizes come from the dialog's
 * centerX/centerY/radius.
 */
public class ColorWheelView extends View {
    /**
     * Seven stops run from red back to red, so the ring closes without a seam. The sweep starts at
     * angle 0 (pointing right), matching the atan2 angle in onTouchEvent.
     */
    private static final int[] HUES = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

    private final ColorChangeListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private boolean trackingCenter;
    private boolean highlightCenter;

    public ColorWheelView(ColorPickerDialog dialog, Context context, ColorChangeListener listener,
            int color) {
        super(context);
        this.listener = listener;
        // The gradient is centred at (0,0) because onDraw translates the canvas to the wheel
        // centre before drawing.
        ringPaint.setShader(new SweepGradient(0, 0, HUES, null));
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring's thickness equals the disc radius.
        ringPaint.setStrokeWidth(ColorPickerDialog.radius);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5);
    }

    public int getColor() {
        return centerPaint.getColor();
    }

    public void setColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void changeAlpha(int alpha) {
        centerPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes twice the centre on each axis and ignores the measure specs.
        setMeasuredDimension(ColorPickerDialog.centerX * 2, ColorPickerDialog.centerY * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulls the oval in by half the stroke width, so the ring's outer edge meets the view edge
        // at centerX.
        float r = ColorPickerDialog.centerX - ringPaint.getStrokeWidth() * 0.5f;
        canvas.translate(ColorPickerDialog.centerX, ColorPickerDialog.centerY);
        ringRect.set(-r, -r, r, r);
        canvas.drawOval(ringRect, ringPaint);
        centerPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, ColorPickerDialog.radius, centerPaint);
        if (trackingCenter) {
            // Outline around the disc while it is touched; stronger while the finger is on it.
            int color = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            centerPaint.setAlpha(highlightCenter ? 0xFF : 0x80);
            canvas.drawCircle(0, 0, ColorPickerDialog.radius + centerPaint.getStrokeWidth(),
                    centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
    }

    /**
     * Colour at position unit (0..1) along the hue ring.
     */
    private static int hueAt(float unit) {
        if (unit <= 0) {
            return HUES[0];
        }
        if (unit >= 1) {
            return HUES[HUES.length - 1];
        }
        // Maps unit onto 6 segments. For example, unit 0.25 gives p = 1.5 and i = 1, so the result
        // lies halfway between HUES[1] and HUES[2].
        float p = unit * (HUES.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = HUES[i];
        int c1 = HUES[i + 1];
        return Color.rgb(mix(Color.red(c0), Color.red(c1), p),
                mix(Color.green(c0), Color.green(c1), p), mix(Color.blue(c0), Color.blue(c1), p));
    }

    private static int mix(int a, int b, float p) {
        // Linear interpolation of one colour channel, rounded to the nearest integer.
        return a + Math.round(p * (b - a));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - ColorPickerDialog.centerX;
        float y = event.getY() - ColorPickerDialog.centerY;
        // The touch is tested only against the disc radius; any point outside the disc counts as
        // the ring.
        boolean inCenter = Math.hypot(x, y) <= ColorPickerDialog.radius;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            trackingCenter = inCenter;
            if (inCenter) {
                highlightCenter = true;
                invalidate();
                break;
            }
            // a touch on the ring picks a hue at once
        case MotionEvent.ACTION_MOVE:
            // When the press began on the disc, moves only toggle the highlight as the finger
            // leaves or re-enters the disc, and the view redraws only when that changes.
            if (trackingCenter) {
                if (highlightCenter != inCenter) {
                    highlightCenter = inCenter;
                    invalidate();
                }
            } else {
                // atan2 returns -π..π. Dividing by 2π and adding 1 to negative values maps this to
                // 0..1 around the ring; for example, straight down (positive y on screen) gives
                // 0.25.
                float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
                if (unit < 0) {
                    unit += 1;
                }
                // Keeps the current alpha and replaces only the RGB part.
                int alpha = Color.alpha(getColor());
                setColor((alpha << 24) | (hueAt(unit) & 0x00FFFFFF));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (trackingCenter) {
                if (inCenter) {
                    // The listener is called only when a press that began on the disc is released
                    // inside it; touches on the ring never call it.
                    listener.onColorChanged(getColor());
                }
                trackingCenter = false;
                invalidate();
            }
            break;
        }
        // Always consumes the event, so the later move and up events of the gesture keep arriving
        // here.
        return true;
    }
}
