package com.jalvaza.launcher3d.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;

/**
 * One line of text drawn into a texture on a quad of the given size, placed by an Android gravity
 * and tinted through the u_color uniform.
 */
public class LabelView extends GLView {

    /** Canvas width in world units; with the screen width it gives the texture density. */
    private static float scale = 4f;

    private final float width;
    private final float height;
    private final TextPaint paint;
    private final int gravity;
    private final Texture texture;
    private final float[] color = { 1, 1, 1, 1 };
    private String text;

    public static void setScale(float canvasWidth) {
        scale = canvasWidth;
    }

    public LabelView(float width, float height, String text, Typeface typeface, Paint paint,
            int gravity) {
        super(text);
        this.width = width;
        this.height = height;
        this.paint = new TextPaint(paint);
        if (typeface != null) {
            this.paint.setTypeface(typeface);
        }
        this.gravity = gravity;
        this.texture = new Texture();
        texture.setAutoRecycle(true);

        Geometry geometry = GeometryFactory.create(new RectParams(1, width, height, 0, false));
        RenderStateHolder renderState = new RenderStateHolder();
        renderState.setShader(ShaderAttrib.DEFAULT);
        renderState.setMaterial(RenderMode.DEFAULT);
        renderState.setTexture(texture);
        Geometry2 shape = new Geometry2();
        shape.setRenderState(renderState);
        shape.setGeometry(geometry);
        shape.setShaderProgram(ShaderPrograms.textureColor());
        setShape(shape);

        drawText(text);
    }

    private void drawText(String text) {
        this.text = text == null ? "" : text;
        float pixelsPerUnit = Launcher.getScreenWidth() / scale;
        int w = Math.max(1, (int) (width * pixelsPerUnit));
        int h = Math.max(1, (int) (height * pixelsPerUnit));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        CharSequence line = TextUtils.ellipsize(this.text, paint, w, TextUtils.TruncateAt.END);
        float textWidth = paint.measureText(line, 0, line.length());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        float x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
            x = (w - textWidth) * 0.5f;
            break;
        case Gravity.RIGHT:
            x = w - textWidth;
            break;
        default:
            x = 0;
            break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.CENTER_VERTICAL:
            top = (h - textHeight) * 0.5f;
            break;
        case Gravity.BOTTOM:
            top = h - textHeight;
            break;
        default:
            top = 0;
            break;
        }
        canvas.drawText(line, 0, line.length(), x, top - fm.ascent, paint);
        texture.setBitmap(bitmap);
        invalidate();
    }

    public void setLabel(String text) {
        if (!this.text.equals(text)) {
            drawText(text);
        }
    }

    public void setLabelBold(String text, boolean bold) {
        paint.setFakeBoldText(bold);
        drawText(text);
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
        drawText(text);
    }

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
        invalidate();
    }

    public void setAlpha2(float alpha) {
        color[3] = alpha;
        invalidate();
    }

    public float getAlpha() {
        return color[3];
    }

    @Override
    public void onShapeChanged(Geometry2 shape) {
        shape.setUniform("u_color", color);
    }
}
