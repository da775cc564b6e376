/*
 * Icon-over-label view: a textured quad for the icon and a LabelView for the text sit inside a
 * fixed width and height. labelY splits the height: the icon is placed at labelY, and the label
 * gets labelY as its height. Fading goes through one shared alpha value that the icon's shader
 * reads and the label copies, and the visibility test looks only at that alpha. The getters give
 * drag and layout code the view's sizes and positions through GeometryProvider and DraggableItem.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.launcher3d.ui.LabelView;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;

public class IconLabelView extends GLView implements  GeometryProvider,DraggableItem {
	private GLView iconNode;
	private LabelView labelNode;
	private float cellWidth;
	private float labelSize;
	private float width;
	private float height;
	private  float labelY;
	private int gravity = Gravity.CENTER;
	private TextureRegion texture;
	/**
	 * The icon node holds this same array and passes it as u_alpha, so writing index 0 changes the
	 * icon's alpha without rebuilding the shape.
	 */
	float[] alphaHolder = new float[] { 1.0f };
	/** Indicates whether this view will be ignored when calculating the bounds */
	private boolean visible = true;
    /**
     * labelSize must be set before createIconNode, because the quad's height comes from it.
     * Example: height 1.0, cellSize 0.7 and no text-icon size give labelY 0.3.
     */
    public IconLabelView(float width, float height, float cellSize, float textIconSize, Texture image, String text,
			float textSize, int gravity) {
		super();
		this.width = width;
		this.height = height;
		this.cellWidth = cellSize;
		if(textIconSize> 0){
			this.labelSize = textIconSize;
			labelY = height - textIconSize;
		}else{
			labelY = height - cellSize;
		}
		this.gravity = gravity;
		setName(text);
		createIconNode(image, cellSize,null);
		createLabel(text, textSize);
	}
    public IconLabelView(float width, float height, float cellSize, Texture image, String text,
			float textSize, int gravity) {
    	this(width,height,cellSize,0,image,text,textSize,gravity);
	}
    /**
     * The icon is square and as wide as the view. labelSize stays 0, so the quad measures width by
     * width.
     */
    public IconLabelView(float width, float height,TextureRegion imageNode, String text,
			float textSize) {
		super();
		this.width = width;
		this.height = height;
		this.cellWidth = width;
		labelY = height - width;
		setName(text);
		createIconNode(imageNode.getTexture(), this.width,imageNode);
		createLabel(text, textSize);
	}
 
	/**
	 * The quad is cellSize wide and labelSize tall, or cellSize tall when labelSize is 0. It is
	 * centered horizontally at (width - cellWidth) / 2.
	 */
	private void createIconNode(Texture image, float cellSize,TextureRegion region) {
		// Create icon node
		this.texture = region;
		Geometry iconGeometry = GeometryFactory.createQuad( cellSize, labelSize == 0 ? cellSize:labelSize,region);
		Geometry2 shape = RenderItemFactory.createRenderItem(image, iconGeometry, ShaderPrograms.textured());
		shape.getRenderState().setMaterial(RenderMode.DEFAULT);
		iconNode = new AlphaUniformNode(this, shape);
		addChild(iconNode);
		iconNode.setLocalPosition((width-cellWidth) * 0.5f, labelY, 0);
	}

	private void createLabel(String text, float textSize) {
		createLabel(text, textSize, true);
	}


	/**
	 * Draws white anti-aliased text. The optional shadow is black, with a blur of 1, offset 1
	 * right and 1 down.
	 */
	private void createLabel(String text, float textSize, boolean shadow) {

		// Create label node
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG
				| Paint.DITHER_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(0xFFFFFFFF);
		if (shadow) {
			paint.setShadowLayer(1, 1, 1, 0xFF000000);
		}
		labelNode = new LabelView(width, labelY, text, null, paint, gravity);
		labelNode.setTextColor(Color.WHITE);
		addChild(labelNode);

	}
	
	@Override
	public Geometry getGeometry() {
		return iconNode.getShape().getGeometry();
	}
	@Override
	public void setStatus(IconStatus status) {}
	public void setTexture2(Texture texture) {
		(iconNode).getShape().getRenderState().setTexture(texture);
	}
	/**
	 * Does nothing while the view has no root. Otherwise the root's content view must be a
	 * WorkspaceLayer.
	 */
	public void postToContent(Runnable r) {
		if (getRoot() != null) {
			((WorkspaceLayer) getRoot().getContentView()).getDragController()
					.showOverlay(this, r);
		}
	}
	public void setText(String text) {
		labelNode.setLabel(text);
	}

	/**
	 * Decides visibility from alpha alone and ignores the frustum, so a fully faded icon is
	 * skipped.
	 */
	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState elapsedTime) {
		return alphaHolder[0] > 0;
	}

	@Override
	public void onOffsetChanged(float alpha) {
		alphaHolder[0] = alpha;
		labelNode.setAlpha2(alpha);
	}
	
	public void setImage(TextureRegion region) {
		iconNode.applyRenderState(region);
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {
		return true;
	}

	/**
	 * Lays out the children first, then reports the view's fixed size converted to pixels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int parentDepthMeasureSpec) {
		layoutChildren(widthMeasureSpec, heightMeasureSpec,parentDepthMeasureSpec);
		setMeasuredSize(MeasureSpec.toPixels(width), MeasureSpec.toPixels(height),0);
	}


	/**
	 * A visibility of 0 shows the label and 2 hides it.
	 */
	public void setLabelVisible(boolean visible) {
		 labelNode.setVisibility(visible ? 0 : 2);
	}
    @Override
    public float getWidth() {
    	return iconNode.getLeft();
    }
    @Override
    public float getHeight() {
    	return iconNode.getTop();
    }

public LabelView getLabelView() {
	return labelNode;
}

	public GLView getIconNode() {
		return iconNode;
	}

	/**
	 * Restores full opacity.
	 */
	@Override
	public void reset() {
		onOffsetChanged(1f);
	}

	@Override
	public float getBaseSize() {
		return labelY;
	}

	@Override
	public float getCenterX() {
		return getLeft() + width * 0.5f;
	}

	@Override
	public float getCenterY() {
		return getTop() + height * 0.5f;
	}

	/**
	 * Half the icon's width.
	 */
	@Override
	public float getDepth() {
		return cellWidth*0.5f;
	}
	@Override
	public boolean isVisible() {
		return visible;
	}
	@Override
	public boolean isChecked() {
		return false;
	}
	@Override
	public float getItemWidth() {
		return width;
	}

	@Override
	public float getIconLeft() {
		return iconNode.getLeft();
	}
	@Override
	public float getIconTop() {
		return iconNode.getTop();
	}
	
	@Override
	public float getLabelHeight() {
		return labelY;
	}
	@Override
	public Texture getTexture() {
		return iconNode.getShape().getRenderState().getTexture();
	}
	@Override
	public float getOffsetY() {
		return labelY;
	}
	@Override
	public float getAlpha() {
		return cellWidth*0.5f;
	}
	@Override
	public float getIconHeight() {
		return cellWidth;
	}

	@Override
	public float getIconWidth() {
		return cellWidth;
	}

	public Texture getIconTexture() {
		return iconNode.getShape().getRenderState().getTexture();
	}
	
	@Override
	public TextureRegion getTextureRegion() {
		return texture;
	}
	public Geometry getIconGeometry() {
		return iconNode.getShape().getGeometry();
	}
	

	
}
