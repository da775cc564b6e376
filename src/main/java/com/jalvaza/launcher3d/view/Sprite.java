/*
 * Draws an animated quad whose frames sit side by side in one texture. The quad's texture
 * coordinates span one frame, and advance picks the frame from elapsed time and writes its
 * horizontal start into the offset array passed as u_sprite_offset, while u_alpha comes from a
 * one-element alpha array.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;

public class Sprite extends GLView {
  protected boolean paused;

  protected float[] uvOffset;

  protected float[] alphaValues;

  protected float[] frameSize;

  protected float time;

  protected int frameCount = 1;

  protected float cycle = 0.05f;

  protected float width;

  protected float height;

  /**
   * Counter that gives each sprite a distinct view name.
   */
  private static int spriteCount = 0;

  /**
   * 
   * @param widthUnit
   *          total width of this sprite.
   * @param heightUnit
   *          total height of the sprite.
   * @param texture
   *          total texture of all frames.
   * @param frameCount
   *          how many frames does the sprite contain
   * @param uStart
   *          x offset of first frame
   * @param vStart
   *          y offset of first frame
   * @param fuScale
   *          x width of frame
   * @param fvScale
   *          y height of frame
   */
  public Sprite(float widthUnit, float heightUnit, Texture texture,
      int frameCount, float uStart, float vStart, float fuScale, float fvScale) {
    super("Sprite" + spriteCount++);
    this.uvOffset = new float[] { 0, 0 };
    this.alphaValues = new float[] { 1 };
    this.frameSize = new float[2];
    this.width = widthUnit;
    this.height = heightUnit;
    this.frameCount = frameCount;
    this.uvOffset[0] = uStart;
    this.uvOffset[1] = vStart;
    this.frameSize[0] = fuScale;
    this.frameSize[1] = fvScale;
    // Vertices go top-left, top-right, bottom-left, bottom-right.
    Geometry shape = new Geometry(5, 4);
    shape.setCoordinate(0, 0, heightUnit, 0.0f);
    shape.setCoordinate(1, widthUnit, heightUnit, 0.0f);
    shape.setCoordinate(2, 0, 0, 0.0f);
    shape.setCoordinate(3, widthUnit, 0, 0.0f);

    // Coordinates cover exactly one frame from (0, 0); the frame's place in the texture is applied
    // through uvOffset.
    float u = 0.0f;
    float v = 0.0f;
    shape.setTextureCoordinate(0, u, v);
    shape.setTextureCoordinate(1, u + fuScale, v);
    shape.setTextureCoordinate(2, u, v + fvScale);
    shape.setTextureCoordinate(3, u + fuScale, v + fvScale);
    setShape(RenderItemFactory.createRenderItem(texture, shape,
        ShaderPrograms.spriteTexture()));
  }

  public void setSpriteAlpha(float alpha) {
    alphaValues[0] = alpha;
  }

  @Override
  public void onShapeChanged(Geometry2 shape) {
    shape.setUniform("u_sprite_offset", uvOffset);
    shape.setUniform("u_alpha", alphaValues);
  }

  /**
   * While not paused, elapsed time picks frame floor(time / cycle) mod frameCount. With cycle
   * 0.05, time 0.37 and four frames, that is 7 mod 4 = 3, so the u offset becomes 3 × fuScale.
   * Only the horizontal offset moves, and single-frame sprites never change.
   */
  public void advance(float delta) {
    if (!paused) {
      time += delta;
      if (frameCount > 1) {
        int idx = (int) (time / cycle) % frameCount;
        uvOffset[0] = idx * frameSize[0];
      }
    }
  }
  
  /**
   * Returns the current alpha; paused is not changed.
   */
  public float onPause(){
    return alphaValues[0];
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
      int depthMeasureSpec) {
    // Size comes from the constructor's dimensions, with zero depth.
    setMeasuredSize(MeasureSpec.toPixels(width), MeasureSpec.toPixels(height), 0);
  }

  public void setCycle(float cycle) {
    // Negative cycles are rejected; zero is accepted.
    if (cycle < 0) {
      throw new IllegalArgumentException("cycle must >= 0");
    }
    this.cycle = cycle;
  }

}
