/*
 * Draws a full-workspace quad with the light shader, moves a light spot to follow touch, and
 * forwards page scrolling to the system WallpaperManager. A drag creates the quad lazily, fixes
 * zoom at 3 and, while no animation object exists, registers this view as the WallpaperLoader
 * callback and starts a load. The loader answers through onStart, onResult, onError or
 * onCancelled. onResult posts a delayed setter task and starts a zoom animation whose
 * WallpaperAnimationListener writes zoom and lightInfo[2] and resets animator and animationState
 * at the end. Scroll offsets are divided, range-checked and posted to the launcher handler as
 * WallpaperOffsetTask runs.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.WorkspaceMetrics;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.util.RenderItemFactory;

import java.io.File;

public class LiveWallpaper extends GLView implements WallpaperScrollListener, WallpaperCallback{
	
	WallpaperManager wallpaperManager;
    
	/**
	 * Indices 0 and 1 hold the normalized touch position written by updateLightInfo, and index 2
	 * follows zoom while the animation runs; the array goes to the shader as u_light_info.
	 */
	float[] lightInfo = {0.5f, 0.5f, 0.5f, 2.0f};
	
	private float[] colorInfo = {0,0,0,0};
    
    
    private float offsetDelta;
    
    private float offsetX;
    private float targetX;
    
    private boolean hasWallpaperInfo;
    
    IBinder windowToken;
    
    private static final int STATE_IDLE = 0;
    private static final int STATE_ANIMATION_RUNNING = 2;
    
    /**
     * Handler message code that initAnimator, onResult and onCancelled clear from the launcher
     * handler before new work proceeds.
     */
    private static final int MESSAGE_DELAY_ANIMATION = 12587;
    
    int animationState = STATE_IDLE;
    
    float zoom;
    
    AnimationSet animator;
    
    private boolean pendingRedraw;
    
	WorkspaceLayer launcher;
	
	/**
	 * updateScreenSize must run before the offsetX line, because that line divides by screenSize.
	 */
	public LiveWallpaper( WorkspaceLayer launcher, float offset, float target){
		super("LiveWallpaper");
		
		this.launcher = launcher;
		updateScreenSize();
		windowToken = launcher.getLauncher().getTopBar().getWindowToken();
		wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getContext());
    	hasWallpaperInfo = wallpaperManager.getWallpaperInfo()!=null;
    	
    	// The cast applies to scrollWidth, so the division is done in float; on a 1080x1920
    	// display scrollWidth is 2160 and screenSize 1920, so a target of 0.5 gives 2160/1920*0.5
    	// = 0.5625.
    	offsetX = (float)scrollWidth/screenSize*target;
    	
    	targetX = target;
    	
		offsetDelta =  offsetX - offset;
		
		setLocalPosition(0, 0, 0);
		
		setNotClickable();
	}
	
	/**
	 * Returns true and starts a load only while animator is null, which holds before the first
	 * animation and again after WallpaperAnimationListener clears it at the end.
	 */
	private boolean initAnimator() {
		boolean result =false;
		if (animator == null) {
			
			WallpaperLoader loader = launcher.getWallpaperManager();
			loader.setCallback(this);
			// A stored value of exactly 1 starts the loader with true; any other value starts it
			// with false.
			boolean idle = LauncherPrefs.getLauncherOnekeyChangeWallpaper(ContextHolder.get())==1;
			if (!idle) {
				loader.start(false);
			}
			
			if (idle) {
				loader.start(true);
			}
			
			animationState = STATE_IDLE;

			launcher.getLauncher().getHandler().removeMessages(MESSAGE_DELAY_ANIMATION);

			result = true;
		}
		return result;
	}
	
	/**
	 * Cancels any running animation, then builds a new one and hands it to the render thread; the
	 * listener receives the start value and the distance to 3.
	 */
	private void restartAnimation() {
        if (animator!=null) {
            animator.cancel();
        }
        
        // Because delta is 3 minus the current zoom, start + delta * 1 is 3, so the animation
        // always finishes with zoom at 3.
        float delta = 3f - zoom;
        float start = zoom;
        
        animationState = STATE_ANIMATION_RUNNING;
        
        AnimationSet animator = new AnimationSet();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000 * 1000000);
        animator.setStartOffset(1000 * 100000);
        animator.setListener(new WallpaperAnimationListener(this, start, delta));
        
        this.animator = animator;
        
        postRenderCommand(animator);
    }
	
	final void onAnimationEnd() {
		launcher.setWallpaperTouched(false);
	}
    
	@Override
	public void onScrollOffset(float offset) {
		
		scrollTo(offset, false);
	}
	
	/**
	 * Maps the touch point to 0..1 across the workspace, with y flipped: a touch at the top edge
	 * gives lightInfo[1] = 1 and a touch at the bottom gives 0.
	 */
	public void updateLightInfo(float x, float y) {
		float scrollX = getLeft();
		float scrollY = getTop();
		
		lightInfo[0] = (x - scrollX)/WorkspaceMetrics.getWorkspaceWidth();
		
		lightInfo[1] = 1f - (y - scrollY)/WorkspaceMetrics.getWorkspaceHeight();
		
	}

	private int scrollDivisor = 1;
	@Override
	public void setScrollDivisor(int divisor){
		// Subtracts one and clamps at 1, so a divisor of 5 gives 4 and a divisor of 0, 1 or 2
		// gives 1; the clamp keeps scrollTo from dividing by zero.
		scrollDivisor = Math.max(1, divisor-1);
	}
	
	private boolean scrollEnabled = true;
	@Override
	public void setScrollEnabled(boolean b){
		scrollEnabled = b;
	}
	
	@Override
	public void scrollTo(float offset,final boolean force) {
		
		// The force flag overrides setScrollEnabled(false).
		if (!scrollEnabled && !force) {
			return;
		}
		
		offset = offset/scrollDivisor;
		
		// Only offsets in [-1, 0] are passed on; NaN fails both comparisons and is dropped as
		// well.
		if (!(offset<=0&&offset>=-1)) {
			return;
		}
		
		// A zero delay still defers the task, so the WallpaperManager call runs later on the
		// launcher handler's thread.
		launcher.getLauncher().getHandler().postDelayed(new WallpaperOffsetTask(this, offset), 0);
	}
	
	private int scrollWidth;
    private int screenSize;
    
	/**
	 * Takes the larger display side as screenSize and uses twice the smaller side as scrollWidth,
	 * but never less than screenSize; 720x1280 gives 1440 and 1280.
	 */
	protected void updateScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		
		
		launcher.getLauncher().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int maxSize = Math.max(dm.widthPixels, dm.heightPixels);
		
		scrollWidth = (int) Math.max(Math.min(dm.widthPixels, dm.heightPixels) * 2f, maxSize);
		screenSize = maxSize;
		
	}
	
	@Override
	public void onScrollStop() {
		
	}
	
	@Override
	public void onResult(Bitmap bitmap, final File file) {
		final Launcher launcher = this.launcher.getLauncher();
		final Handler handler = this.launcher.getLauncher().getHandler();
		// When a file is given it takes priority, and the bitmap goes with it so the file setter
		// can recycle it; the 500 ms delay applies to both setters.
		handler.removeMessages(MESSAGE_DELAY_ANIMATION);
		if (file!=null) {
			try {
				
				handler.postDelayed(new WallpaperFileSetter(this, file, launcher, bitmap), 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(bitmap!=null){
			handler.postDelayed(new WallpaperBitmapSetter(this, bitmap), 500);
		}
		
		launcher.getLauncherUi().showProgress(false);
		
		// While an animation is running, the result only sets pendingRedraw instead of starting
		// another animation.
		if (animationState==STATE_IDLE) {
			restartAnimation();
		} else {
			pendingRedraw = true ;
		}
		
	}
	
	@Override
	public void onShapeChanged(Geometry2 shape) {

		// Shares the live lightInfo and colorInfo arrays with the shape as its uniforms.
		shape.setUniform("u_light_info", lightInfo);
        shape.setUniform("u_color", colorInfo);
        
	}
	
	@Override
	public void onError(Throwable t){
		restartAnimation();
		launcher.setWallpaperBusy(false);
	}

	@Override
	public boolean onDrag(float x, float y) {
		updateLightInfo(x, y);
		
		launcher.setWallpaperTouched(true);
		
		// The quad is built on the first drag at workspace size with a null texture and the light
		// shader.
		if (getShape()==null) {
			float height =WorkspaceMetrics.getWorkspaceHeight();
			setShape(RenderItemFactory.createRenderItem(null, GeometryFactory.createQuad(
					WorkspaceMetrics.getWorkspaceWidth(), height, null),
			ShaderPrograms.getLightShader()));
		}

        lightInfo[2] = 3.0f;
        zoom = 3.0f;
        
        boolean doChange = initAnimator();
        
        // The busy flag is set only when this drag started a load; WallpaperAnimationListener,
        // onError or onCancelled clears it again.
        if (doChange) {
        	launcher.setWallpaperBusy(true);
        }
		
		return true;
	}
	
    @Override
    public float getDistanceZ() {
    	return -100;
    }

	@Override
	protected boolean hasShape() {
		// The shape is shown or hidden according to the workspace's wallpaper focus state.
		return launcher.isWallpaperFocused();
	}

	@Override
	public void onStart() {
		launcher.setWallpaperBusy(true);
	}

	@Override
	public void onCancelled() {
		launcher.getLauncher().getHandler().removeMessages(MESSAGE_DELAY_ANIMATION);
		restartAnimation();
		launcher.setWallpaperBusy(false);
	}
}
