/*
 * Shows a string as a texture on a quad of boxWidth by boxHeight world units. The text is drawn
 * once into a bitmap sized from the box and the screen width, and setText redraws into a new
 * bitmap set on the same texture. A colour array passed as u_color tints the text, and
 * setTextAlpha changes only its alpha.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ui.TextAlign;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.util.TextRenderer;
import com.kusoman.gl2.Geometry;

public class TextLabel extends GLView {

    /**
     * Empty until setText, since the constructor draws its string without storing it; a first
     * setText with that same string therefore still redraws.
     */
    protected String text = "";
    private float[] color = {1, 1, 1, 1};
    private Paint paint;
    private float boxWidth;
    private float boxHeight;
    private TextAlign align;
    private float offset;
    private int textureWidth;
    private int textureHeight;
    private boolean useShadow;

    /**
     * @param boxWidth 显示文字的宽度
     * @param boxHeight 显示文字的高度
     * @param string 显示内容
     * @param align 对齐方式
     * @param textSize 字体大小 单位 pixel
     * @param textOffset 文字偏移位置
     */
    public TextLabel(float boxWidth, float boxHeight, String string, TextAlign align, float textSize, float textOffset) {
        // Defaults to white text with a shadow.
        this(boxWidth, boxHeight, string, align, textSize, textOffset, Color.WHITE, true);
    }

    public TextLabel(final float boxWidth, final float boxHeight, String string, TextAlign align,
                     float textSize, float textOffset, int color, boolean useShadow) {
        // The view is named after its initial text.
        super(string);
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(.5f);
        paint.setTextSize(textSize);
        paint.setColor(color);
        this.align = align;
        this.offset = textOffset;
        this.useShadow = useShadow;
        measureText(string);

        // create shape.
        Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        TextRenderer.drawTextAligned(bitmap, string, paint, textOffset, align,useShadow);
        Geometry geometry = GeometryFactory.create(new RectParams(1, boxWidth, boxHeight, 0, false));
        // The drawn bitmap becomes the texture of a fresh render state with the default shader and
        // material.
        RenderStateHolder render_state = new RenderStateHolder();

        render_state.setShader(ShaderAttrib.DEFAULT);
        render_state.setMaterial(RenderMode.DEFAULT);

        Texture texture = new Texture(bitmap);
        texture.setAutoRecycle(true);
        render_state.setTexture(texture);

        Geometry2 shape = new Geometry2();
        shape.setRenderState(render_state);
        shape.setGeometry(geometry);
        shape.setShaderProgram(ShaderPrograms.textureColor());
        setShape(shape);
    }

    private void measureText(String string) {
        // Texture width is boxWidth / 3 of the screen width in pixels, and height keeps the box's
        // aspect ratio: a 1.5 by 0.3 box on a 1080 px wide screen gives 540 by 108.
        textureWidth = (int) (boxWidth / 3 * Launcher.getScreenWidth());
        textureHeight = (int) (textureWidth * (boxHeight / boxWidth));
        System.out.println("mHeight=" + boxHeight + " mWidth="
                + boxWidth);
        System.out.println("Bitmapwidth=" + textureWidth + " height="
                + textureHeight + " text=" + string);
    }

    public void setTextAlpha(float alpha) {
        // Only the alpha of the tint changes; the RGB channels stay white.
        color[3] = alpha;
    }

    @Override
    public void onShapeChanged(Geometry2 shape) {
        shape.setUniform("u_color", color);
    }

    public void setText(String text) {
        // Redraws only when the text differs and a shape exists; the texture object is kept and
        // receives the new bitmap.
        if (!this.text.equals(text) && getShape() != null) {
            this.text = text;
            measureText(text);
            Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            // Redraws use the same shadow flag the constructor used.
            TextRenderer.drawTextAligned(bitmap, text, paint, offset, align, useShadow);
            getShape().getRenderState().getTexture().setBitmap(bitmap);
        }
    }

}
