/*
 * An app icon that plays an animation when startAnimation is called. It swaps its icon for a
 * status texture and grows a rotating preview image child behind the icon layer. Each frame,
 * isVisibleIn advances the scale and rotation using the engine's frame time. It keeps requesting
 * redraws while the animation is started. onPause flips the speed negative, restores the icon
 * texture and hides the preview.
 */
package com.jalvaza.launcher3d.themes;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.kusoman.math.Frustum;
import com.show.launcher2.R;

import com.jalvaza.common.util.RandomUtils;

public class OneKeyChangeThemeAnimation extends AppIcon{
	
	/**
	 * This is a rate per second, because it is multiplied by the frame time. The preview turns a
	 * quarter turn each second.
	 */
	private final static float ROTATION_ANGLE=RandomUtils.toRadians(-90f);
	/**
	 * Scale of the preview, kept between 0.01 and 4.
	 */
	private float progress3=0;
	private float rotation;
	private ImageView2 previewMesh;
	private boolean started;
	

	public OneKeyChangeThemeAnimation(float itemSize, float itemBorder,
			String itemLabel, TextureRegion texture) {
		super(itemSize, itemBorder, itemLabel, texture);
		originalTexture=texture;
		
		setSelectable(false);
	}

	private TextureRegion texture1;

	private TextureRegion originalTexture;

	private float offset=0;
	/**
	 * Scale change per second: +10 grows the preview and -10 shrinks it.
	 */
	private float speed=10;


	private void ensureStatusLayer() {
		if (texture1 == null) {
			texture1 = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_onekey_change_theme1);
		}
	}
	
	@Override
	protected boolean isVisibleIn(Frustum f, RenderState rs) {
		// The frame time is capped at 0.03 s so a slow frame cannot jump the animation. For
		// example, a 0.1 s frame at speed 10 adds only 0.3 to the scale, and reaching 4 from 0.01
		// takes about 0.4 s.
		float tick=Math.min(getRoot().getRenderEngine().getFrameTimeSeconds(), 0.03f);
		if(previewMesh!=null&&previewMesh.isVisible2()){
			progress3=Math.max(0.01f, Math.min(progress3+speed*tick, 4f));
			rotation=rotation+tick*ROTATION_ANGLE;
			previewMesh.setScaleX(progress3);
			previewMesh.setScaleY(progress3);
			previewMesh.setRotationZ(rotation);
			previewMesh.markTransformDirty();
			// Exact equality works here because Math.max returns the 0.01 constant itself when the
			// clamp hits the floor. Shrinking fully then stops the animation and hides the
			// preview.
			if(progress3==0.01f){
				started=false;
				if(previewMesh!=null)
					previewMesh.setVisibility(2);
			}
			
			// Only a started animation schedules the next frame. Once stopped, the preview is left
			// at its last scale.
			if(started)
				invalidate();
		}
		return super.isVisibleIn(f, rs);
	}
	
	public void startAnimation() {
		// Calls made while the animation is already started do nothing.
		if(!started){
			ensureStatusLayer();
			started=true;
			// The preview is built once and reused. It is sized to iconWidth and pivoted at its
			// centre so it scales and rotates in place. It is placed at the icon layer's position
			// and added as child 0 at scale 0.
			if(previewMesh==null){
				TextureManager tm=TextureManager.getInstance();
				previewMesh=new ImageView2(iconWidth, iconWidth, tm.getTexture(R.drawable.ic_onekey_change_theme2, false));
				previewMesh.setPivotX(iconWidth*0.5f);
				previewMesh.setPivotY(iconWidth*0.5f);
				previewMesh.setLayoutParams(iconLayer.getLayoutParams());
				previewMesh.setScaleX(0);
				previewMesh.setScaleY(0);
				previewMesh.setLocalPosition(iconLayer.getLocalX(), iconLayer.getLocalY(), iconLayer.getLocalZ());
				addChild(previewMesh, 0);
			}
			// The speed is reset to positive so an animation that onPause reversed grows again.
			speed=10f;
			previewMesh.setVisible();
			setIconShader(texture1);
			invalidate();
		}
	} 

	public void onPause() {
		speed=-10;
		// The icon texture comes back from the AppShortcutInfo user data when there is one.
		// Otherwise the texture given to the constructor is used.
		Object obj=getUserData();
		if(obj instanceof AppShortcutInfo){
			AppShortcutInfo info=(AppShortcutInfo) obj;
			setIconShader(info.iconTexture);
		}else
			setIconShader(originalTexture);
		started=false;
		if(previewMesh!=null)
		previewMesh.setVisibility(2);
		invalidate();
	}
}
