/*
 * Draws one launcher item as a GL view built from child image layers: a square icon above a text
 * label, plus status, progress and counter layers that are made only when first needed. setSize
 * derives every layer size from the item size, and the constructor and the lazy creators place
 * layers from those values. The first isVisibleIn pass queues an IconLoadRunnable on the loader
 * thread, which later applies the real icon through setIconShader. setLoading and
 * LoadingTimeoutRunnable share the loading flag and the progress field to show and hide the
 * percentage layer. performClick hands the icon to WorkspaceLayer.showOverlay as a
 * GeometryProvider.
 */
package com.jalvaza.launcher3d.view;

import android.content.Context;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;
import com.show.launcher2.R;
import com.jalvaza.common.util.RandomUtils;

public class AppIcon extends GLView implements GeometryProvider,DraggableItem {
	/**
	 * Spinner step source: while loading, isVisibleIn adds one hundredth of this to spinnerAngle
	 * on each call.
	 */
	private static final float TILT_ANGLE = RandomUtils.toRadians(-30);
	protected float width;

	protected float height;

	protected float iconWidth;
	protected float iconHeight;

	protected float labelWidth;
	protected float labelHeight;

	protected ImageView2 iconLayer;

	protected ImageView2 labelLayer;

	protected ImageView2 statusLayer;

	protected ImageView2 overlayLayer;
	
	protected CounterBadge counterBadge;
	
	protected ImageView2 progressLayer;

	protected IconStatus status;

	protected ImageView2 spinnerLayer;

	float spinnerAngle;

	/**
	 * Reset to 0 when setLoading(true) is called again while already loading.
	 */
	float spinnerTime;

	/**
	 * Set only by setLoading; while true, isVisibleIn rotates the spinner, and a repeated start
	 * only resets spinnerTime.
	 */
	private boolean loading;

	/**
	 * Download progress; only positive values are stored.
	 */
	float progress;

	private float offsetX = 0f;
	private float offsetY = 0f;
	private float spinSpeed = 10F;

	public AppIcon() {

	}

	/**
	 * setSize must run first because every layer size below comes from it. A null region falls
	 * back to the launcher default region, which IconLoadRunnable treats as a sign that the real
	 * icon still needs loading. With w=1 and h=1.5, the 0.9 square icon sits at x=0.05, y=0.6,
	 * above a 1 by 0.6 label that is lowered by 0.06.
	 */
	public AppIcon(float w, float h, String text, TextureRegion tr) {
		super(text);
		setSize(w, h);
		if (tr == null) {
			tr = Launcher.getInstance().getAppLauncher().getDefaultRegion();
		}
		iconLayer = new ImageView2(this.iconWidth, this.iconHeight, tr);

		labelLayer = new ImageView2(this.labelWidth, this.labelHeight, TextManager.getInstance().getText(text));
		// setLabel later replaces this user data together with the label texture.
		labelLayer.setUserData(text);

		iconLayer.setLocalPosition((this.width - this.iconWidth) * 0.5f, this.labelHeight, 0);
		labelLayer.setLocalPosition(0, -this.labelHeight * 0.1f, 0);

		addChild(iconLayer);
		addChild(labelLayer);
	}

	/**
	 * Builds the status badge once, as a square 0.6 of the icon width, near the top-right corner
	 * and 0.01 in front. With w=1, h=1.5 and a 0.9 icon, the badge is 0.54 wide at left 0.514 and
	 * top 1.128.
	 */
	private void ensureStatusLayer() {
		if (this.statusLayer == null) {;
		float woverlay = this.iconWidth * 0.6f;
		float left = this.width - woverlay * 0.9f;
		float top = this.height - woverlay * 0.8f + 0.1f * labelHeight;
		statusLayer = new ImageView2(woverlay, woverlay, (Texture) null);

		statusLayer.setLocalPosition(left, top, 0.01f);
		addChild(statusLayer);
		}

	}

	/**
	 * Cleared on the first call that reaches isVisibleIn, so the icon load is queued at most once
	 * per instance.
	 */
	boolean needsLoad = true;

	// queues the icon load once
	private void onPause() {

		// This method is private and called only from isVisibleIn, so the load is triggered by the
		// first render check rather than by construction.
		if (needsLoad) {
			needsLoad = false;
			LauncherModel.runOnLoaderThread(new IconLoadRunnable(this));
		}
	}

	public void onLoadingStopped() {

	}

	/**
	 * Any status other than STATUS_CHECKED, including null, NORMAL or HIDDEN, becomes checked;
	 * setStatus then loads the matching badge texture.
	 */
	public void toggleChecked() {
		if (status == IconStatus.STATUS_CHECKED) {
			setStatus(IconStatus.STATUS_UNCHECK);
		} else {
			setStatus(IconStatus.STATUS_CHECKED);
		}
	}

	public IconStatus getStatus() {
		return status;
	}

	public boolean isHidden() {
		return status == IconStatus.STATUS_HIDDEN;
	}

	@Override
	public boolean performClick() {
		// Assumes the root content view is a WorkspaceLayer; the null check covers only a missing
		// view, not another type. The overlay is requested before the base click handling runs.
		WorkspaceLayer layer = (WorkspaceLayer) getRoot().getContentView();
		if(layer!=null){
			layer.showOverlay((GeometryProvider) this);

		}
		return super.performClick();

	}

	public float getTotalHeight() {
		return height;
	}

	public GLView getIconLayer() {
		return iconLayer;
	}

	public GLView getLabelLayer() {
		return labelLayer;
	}

	@Override
	public Geometry getGeometry() {
		return this.iconGeometry();
	}

	/**
	 * Updates the percentage label shown while loading.
	 * 
	 * @param progress the file loading percentage
	 */
	public void setProgress(float progress) {
		// Does nothing until setLoading(true) has created the progress layer.
		if (this.progressLayer != null) {
			// Values at or below zero still update the label but leave the field unchanged, so
			// LoadingTimeoutRunnable sees only progress reported above zero. For example, 0.5
			// gives (int) 50.0 and is shown as 50%.
			if(progress > 0.0f)
				this.progress = progress;
			int percentage = (int) (progress * (float) 100);
			this.progressLayer.setTexture(TextManager.getInstance().getTexture(percentage + "%"));
			this.progressLayer.invalidate();
		}
	}

	/**
	 * Splits the height 60/40 between a square icon and a full-width label: w=1, h=1.5 gives a 0.9
	 * by 0.9 icon and a 1 by 0.6 label. Only the fields change; existing layers keep their sizes.
	 */
	protected void setSize(float w, float h) {

		this.width = w;
		this.height = h;
		iconHeight = h * 0.6f;
		iconWidth = iconHeight;
		labelWidth = w;
		labelHeight = h - iconHeight;
	}

	@Override
	public void setStatus(IconStatus status) {
		// Null and unchanged statuses return early, so a repeated call does not fetch the texture
		// again.
		if (status == null) {
			return;
		}
		if (this.status == status) {
			return;
		}
		this.status = status;
		switch (status) {
		// Normal status only acts on an existing status layer and never creates one.
		case STATUS_NORMAL:
			if (statusLayer != null) {
				statusLayer.setVisibility(2);
			}
			break;
		// Checked, unchecked, delete and hidden fall through to one branch. It creates the layer
		// if needed and loads the texture for that status's own resource ID.
		case STATUS_CHECKED:
			;
		case STATUS_UNCHECK:
			;
		case STATUS_DELETE:
			;
		case STATUS_HIDDEN:
			ensureStatusLayer();
			this.statusLayer.setVisibility(0);
			this.statusLayer.setTexture(TextureManager.getInstance().getTexture(status.getResourceID(), false));
		}
	}

	public void setIconTexture(Texture tex) {

		this.iconLayer.setTexture(tex);

	}

	/**
	 * Starting while already loading only resets spinnerTime, so the timeout is not posted again.
	 * A first start makes the progress label twice the icon width and centred on the item. With
	 * w=1 and a 0.9 icon, it starts at x=-0.4 and overhangs both sides. It then posts
	 * progressTimeoutTask 20000 ms ahead. Stopping acts only if that label exists: it resets the
	 * label to 0%, applies visibility 2, calls onLoadingStopped and removes the pending timeout.
	 */
	public void setLoading(boolean loading, Context context) {
		if (loading) {
			if (this.loading) { 
				this.spinnerTime = 0;
			} else {
				if (this.progressLayer == null) {
					Object itemInfo = getUserData();
					if (itemInfo != null && itemInfo instanceof AppShortcutInfo) {
						// The shortcut icon is refreshed only the first time a progress label is
						// created for this icon.
						LauncherModel.refreshShortcutIcon(context, (AppShortcutInfo) itemInfo);
					}
					this.progressLayer = new ImageView2(iconWidth*2, iconWidth, TextManager.getInstance().getTexture("0%"));
					addChild(this.progressLayer);
				
				}
				if(this.spinnerLayer == null){

				}
					this.progressLayer.setVisibility(0);
					this.progressLayer.setLocalPosition((width - iconWidth*2)  * 0.5f, labelHeight * 0.6f, 0);
					this.progressLayer.setPivotY(iconHeight);
					this.progressLayer.setNotClickable();
					this.progressLayer.propagateParent(this);		
					this.iconLayer.setPivotX(iconWidth * 0.5f);
					this.loading = true;		
				Launcher.getInstance().getLauncherUi().getHandler().postDelayed(progressTimeoutTask, 20000);
			}
		} else {
			if (this.progressLayer != null ) {
				this.progressLayer.setTexture(TextManager.getInstance().getTexture("0%"));
				this.progressLayer.setVisibility(2);
				this.loading = false;
				onLoadingStopped();
				Object itemInfo = getUserData();
				if (itemInfo != null && itemInfo instanceof AppShortcutInfo) {
					AppShortcutInfo appInfo = (AppShortcutInfo) itemInfo;
					// After loading ends, the icon is refreshed only when LauncherUtils reports
					// the item's title as downloaded.
					if (LauncherUtils.isThemeDownloaded(appInfo.title.toString())) {
						LauncherModel.refreshShortcutIcon(context, appInfo);
					}
				}
				Launcher.getInstance().getLauncherUi().getHandler().removeCallbacks(progressTimeoutTask);
			}
		}
	}

	/**
	 * Field initialisers run before any constructor body, so this exists for both constructors.
	 * Posting and removing this one instance keeps the cancel in setLoading matched to its post.
	 */
	private Runnable progressTimeoutTask = new LoadingTimeoutRunnable(this);

	@Override
	protected boolean isVisibleIn(Frustum f, RenderState ctx) {
		if (needsLoad) {
			onPause();
			needsLoad = false;
		}

		if (loading) {
			if (this.spinnerLayer != null && this.spinnerLayer.isVisible2()) {
				// The angle grows per call, so the spin speed depends on how often this check
				// runs, not on elapsed time.
				this.spinnerAngle += TILT_ANGLE * 0.01f;
				this.spinnerLayer.setScaleX(4);
				this.spinnerLayer.setScaleY(4);
				this.spinnerLayer.setRotationZ(spinnerAngle);
				this.spinnerLayer.markTransformDirty();
				this.spinnerLayer.invalidate();
			}

		} else {
			// When not loading, a spinner that is still visible gets visibility 2 here.
			if (this.spinnerLayer != null && this.spinnerLayer.isVisible2()) {
				this.spinnerLayer.setVisibility(2);
			}

		}
		return super.isVisibleIn(f, ctx);
	}

	/**
	 * Passes the same value to every layer that exists. setLabelAlpha uses this same call on the
	 * label, and CounterBadge also applies the value as its text alpha.
	 */
	@Override
	public void onOffsetChanged(float offset) {

		this.iconLayer.onOffsetChanged(offset);
		this.labelLayer.onOffsetChanged(offset);
		if (this.statusLayer != null) {
			this.statusLayer.onOffsetChanged(offset);
		}
		if (this.overlayLayer != null) {
			this.overlayLayer.onOffsetChanged(offset);

		}
		if(this.counterBadge != null){
			this.counterBadge.onOffsetChanged(offset);
		}
	}

	private boolean selectable = true;



	/**
	 * Creates the badge on first use, 0.195 left of the right edge, 0.09 below the top and 0.07 in
	 * front; with w=1 and h=1.5 that is (0.805, 1.41). A zero count gets visibility 2. Any other
	 * count gets 1 while this view is not visible or the icon alpha is under 0.1, and 0 otherwise.
	 */
	public void setCounter(int sum){
		if(counterBadge == null){
			counterBadge = new CounterBadge(0.15f, 0.15f, TextureManager.getInstance().getTexture(R.drawable.app_counter,false));
			counterBadge.setLocalPosition(this.getItemWidth() - 0.19500001f, this.getTotalHeight() - 0.09f, 0.07f);
			counterBadge.setNotClickable();
			counterBadge.propagateParent(this);
			
			this.addChild(counterBadge);
			
			if(!this.isVisible2() || this.iconLayer.getAlpha2() < 0.1f) counterBadge.setVisibility(1);
		}
		
		counterBadge.setCount(sum);
		
		if(sum != 0){
			if(!this.isVisible2() || this.iconLayer.getAlpha2() < 0.1f){
				counterBadge.setVisibility(1);
			}else{
				counterBadge.setVisibility(0);
			}
		}else{
			counterBadge.setVisibility(2);
		}
	}

	@Override
	public void reset() {
		resetHover();
	}

	/**
	 * Scales X and Y together and marks the transform dirty so the new scale takes effect;
	 * resetHover does the same with 1 and also invalidates.
	 */
	public void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
		markTransformDirty();
	}

	public void setLabel(String text) {
		labelLayer.setUserData(text);
		labelLayer.applyRenderState(TextManager.getInstance().getText(text));
	}

	@Override
	public float getBaseSize() {
		return labelHeight;
	}

	@Override
	public float getCenterX() {
		// Centre of the whole item, label included, counted from the view's own left and top.
		return getLeft() + width * 0.5f;
	}

	@Override
	public float getCenterY() {
		return getTop() + height * 0.5f;
	}

	/** Drops the raised look of a folder-drop target. */
	public void resetHover() {
		setScaleX(1f);
		setScaleY(1f);
		markTransformDirty();
		invalidate();
	}

	public void setIconShader(TextureRegion tex) {
		this.iconLayer.applyRenderState(tex);

	}

	@Override
	protected boolean consumeTouch(MotionEvent e) {
		return true;
	}

	/**
	 * Ignores the incoming depth and height specs. The item always measures to its own width and
	 * height in pixels, lays out children with those as fixed specs and passes the size spec
	 * through.
	 */
	@Override
	protected void onMeasure(int depthMeasureSpec, int heightMeasureSpec, int sizeMeasureSpec) {
		int w = MeasureSpec.toPixels(this.width);
		int h = MeasureSpec.toPixels(this.height);
		layoutChildren(MeasureSpec.makeMeasureSpec(w, 1073741824), MeasureSpec.makeMeasureSpec(h, 1073741824), sizeMeasureSpec);
		setMeasuredSize(w, h, 0);
	}

	public void setLabelVisible(boolean visible) {
		this.labelLayer.setVisibility( visible ? 0 : 2);

	}

	public void setLabelAlpha(float alpha) {
		this.labelLayer.onOffsetChanged(alpha);

	}

	public void setLabelShader(TextureRegion tex) {
		this.labelLayer.applyRenderState(tex);
	}

	/**
	 * These GeometryProvider values come from the icon layer's position, not the item size.
	 * getDepth and getAlpha below return half the icon height and half the icon width.
	 */
	@Override
	public float getWidth() {
		return this.iconLayer.getLeft();
	}

	@Override
	public float getHeight() {
		return this.iconLayer.getTop();
	}

	@Override
	public float getDepth() {
		return iconHeight * 0.5f;
	}

	/**
	 * Reports the selectable flag rather than render visibility; setSelectable is its only writer
	 * here.
	 */
	@Override
	public boolean isVisible() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public boolean isChecked() {
		return status == IconStatus.STATUS_CHECKED;
	}

	@Override
	public float getItemWidth() {
		return this.width;
	}

	@Override
	public float getIconLeft() {
		return this.iconLayer.getLeft();
	}

	@Override
	public float getIconTop() {
		return this.iconLayer.getTop();
	}

	@Override
	public float getLabelHeight() {
		return this.labelHeight;
	}
	/**
	 * Returns the label height, which is also the icon layer's y position set in the constructor.
	 */
	@Override
	public float getOffsetY() {
		return this.labelHeight;
	}
	@Override
	public Texture getTexture() {
		return the();

	}

	/**
	 * Reads the texture from the icon layer's shape render state; getTexture delegates here.
	 */
	public Texture the() {

		return this.iconLayer.getShape().getRenderState().getTexture();
	}

	/**
	 * IconLoadRunnable compares this region by reference with the launcher default region to
	 * decide whether to reload the icon.
	 */
	@Override
	public TextureRegion getTextureRegion() {
		return this.iconLayer.onScrollStop();
	}

	@Override
	public float getAlpha() {
		return this.iconWidth * 0.5f;
	}

	@Override
	public float getIconHeight() {
		return this.iconHeight;
	}

	@Override
	public float getIconWidth() {
		return this.iconWidth;
	}

	/**
	 * Geometry of the icon layer only, without the label; getGeometry hands this out for the item.
	 */
	public Geometry iconGeometry() {
		return this.iconLayer.getShape().getGeometry();
	}
}
