/*
 * Central object of the GL engine: the constructor creates the resource, texture, camera, culling
 * and rendering helpers, and each update culls the glView's content tree into an opaque and a
 * transparent RenderState, then draws them in that order. initGL does its work only on the first
 * call and probes the driver for compressed texture formats. setGLView must come before anything
 * that uses glView, and it also starts the handler thread whose looper the returned Handler uses;
 * release frees the shared caches and stops that thread.
 */
package com.jalvaza.opengles2;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.render.SceneRenderer;
import com.jalvaza.opengles2.ui.ContentView;
import com.jalvaza.opengles2.ui.GLHandler;
import com.jalvaza.opengles2.ui.GLSurfaceView;
import com.jalvaza.opengles2.ui.SceneCuller;
import com.jalvaza.opengles2.util.GlUtils;
import com.jalvaza.opengles2.util.TextureCache;
import com.kusoman.gl2.OpenGLStatesCache;
import com.kusoman.math.Dim2f;
import com.kusoman.math.PickRay;
import com.kusoman.math.Plane;
import com.kusoman.particlesystem.ParticleSystem;

import com.jalvaza.common.util.RandomUtils;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;

public class RenderEngine {
    private final BlurLayer blurLayer = new BlurLayer();

    public BlurLayer getBlurLayer() {
        return blurLayer;
    }

	
	/**
	 * Shared by every engine instance and set once when the class loads.
	 */
	public static Plane groundPlane = new Plane();
	static {
		groundPlane.setCoeffs(0, 0, 1,0);
	}
	
	private float touchSlop;
	private float doubleTapSlop;
	private ParticleSystem particleSystem;
	/**
	 * 缓存OGL 状态，避免很多重复的调用
	 */
	private OpenGLStatesCache statesCache;

	private ResourceManager resourceHolder;
	
	private TextureManager textureManager;
	private AudioManager audioManager;
	private CameraState cameraState;
	private final RenderLoop renderLoop;
	private PickRay pickRay;
	/**
	 * Each name listed in GL_EXTENSIONS maps to true, so a null lookup means the driver does not
	 * list that extension.
	 */
	private  HashMap<String,Boolean> extensions = new HashMap<String,Boolean>();
	/**
	 * ETC1 always gets an entry, true or false; ATC, S3TC and PVRTC are added only when supported,
	 * so a missing key means unsupported.
	 */
	private  HashMap<String,Boolean> compressedTextureSupport = new HashMap<String,Boolean>();
	
	private SceneCuller sceneCuller;
	private RenderState opaqueState;
	private RenderState transparentState;
	private SceneRenderer sceneRenderer;

	
	protected GLSurfaceView glView;

	private HandlerThread renderThread;
	private boolean glInitialized;
	private String vendor;
	private String version;
	private String renderer;
	private String extensionsInfo;
	private Context appContext;
	
	private long lastTime = 0L;
	private long frameTime = 0L;
	private EngineRenderMode renderMode;

	/**
	 * Registers the context with ContextHolder before building anything else; the camera state is
	 * built before the pick ray and scene renderer, which take it as an argument.
	 */
	public RenderEngine(Context c){
		ContextHolder.set(c);
		appContext = c;
		resourceHolder = new ResourceManager();
		resourceHolder.init(c);
		statesCache = new OpenGLStatesCache();
		textureManager = TextureManager.getInstance();
		textureManager.init(c);
		audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		cameraState = new CameraState();
		renderLoop = new RenderLoop(100,this);
		pickRay = new PickRay(cameraState);
		sceneCuller = new SceneCuller();
		opaqueState = new RenderState(64, 64, 0);
		transparentState = new RenderState(64, 64, 0);
		sceneRenderer = new SceneRenderer(cameraState, statesCache);
		initTouchSlop(c);
	}
	
	/**
	 * Reads the platform's touch and double-tap slop, already scaled to pixels for this device's
	 * density.
	 */
	private void initTouchSlop(Context context){
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
	}
	
	public OpenGLStatesCache getStatesCache() {
		return statesCache;
	}
	
	/**
	 * Returns the width and height of the view volume at distance camera z plus offset: height is
	 * 2 times the tan value of half the field of view times that distance, and width is height
	 * times the canvas width/height ratio. For example camera z 18, offset 0, a tan value of 0.5
	 * and a 1080x1920 canvas give height 18 and width 10.125. sizeToStore is filled and returned
	 * when given; otherwise a new Dim2f is made.
	 */
	public Dim2f computeCanvasSize(Dim2f sizeToStore,float offset) {
		CameraState canvas = getCanvas();
		float zCoordOfGroundPlane = canvas.getCamera().getPosition().getZ() + offset;
		float aspectInverse = (float) canvas.getWidth() / canvas.getHeight();
		float halfAngleViewYRadian = RandomUtils.tan(canvas.getFieldOfView() * 0.5f);

		float sizeY = 2f * halfAngleViewYRadian * zCoordOfGroundPlane;
		float sizeX = aspectInverse * sizeY;

		System.out.println("get canvas --- >" + zCoordOfGroundPlane + " " + aspectInverse + " " + sizeY + " " + sizeX);
		Dim2f result = (sizeToStore != null) ? sizeToStore : new Dim2f();
		result.setWidth(sizeX);
		result.setHeight(sizeY);
		return result;
	}
	
	public void playSound(int id){
		audioManager.playSoundEffect(id);
	}
	
	public void resize(int width,int height){
		cameraState.resize(width, height);
		pickRay.initCanvas(cameraState);
	}

	/**
	 * deltaTime is kept for getFrameTimeSeconds; culling runs first so both states are filled
	 * before rendering, and opaque is drawn before transparent so transparent pieces land over
	 * what is already drawn.
	 */
	public final void update(long renderTime,long deltaTime){
		frameTime = deltaTime;
				
		onRender(cameraState, statesCache);
		sceneRenderer.renderOpaque(opaqueState);
		sceneRenderer.renderTransparent(transparentState);
	}

	public void dispatchTouch(MotionEvent e) {
		if (particleSystem != null) {
			particleSystem.onTouchEvent(e);
		}
	}
	
	/**
	 * requestRender gives the new animation a frame even in low-power mode, where frames are drawn
	 * only on request.
	 */
	public void addRenderTask(Animation animation) {
		renderLoop.getRenderer().addAnimation(animation);
		requestRender();
	}
	
	protected void onRender(CameraState canvas, OpenGLStatesCache state) {
		draw();
	}

	/**
	 * The handler thread is created only on the first call and then reused; each call binds a new
	 * GLHandler for the given view to its looper.
	 */
	public void setGLView(GLSurfaceView view) {
		this.glView = view;
		if (renderThread == null) {
			renderThread = new HandlerThread("GLHandlerThread");
			renderThread.start();
		}
		glHandler = new GLHandler(view, renderThread.getLooper());
	}
	
	/**
	 * The guard makes the body run once per engine; the glGetString calls need a current GL
	 * context, so this belongs on the GL thread.
	 */
	public void initGL(EGL10 gl10){
		if (!glInitialized) {
			glInitialized = true;
			renderLoop.start(System.nanoTime());
			GlUtils.init();
			
			extensionsInfo = GLES20.glGetString(GLES20.GL_EXTENSIONS);
			vendor = GLES20.glGetString(GLES20.GL_VENDOR);
			version = GLES20.glGetString(GLES20.GL_VERSION);
			renderer = GLES20.glGetString(GLES20.GL_RENDERER);
			
			String[] exts = extensionsInfo != null ? extensionsInfo.split(" ") : new String[0];
			for(String  s : exts){
				extensions.put(s, true);
			}
			compressedTextureSupport.put("ETC1", ETC1Util.isETC1Supported());
			if(extensions.get("GL_AMD_compressed_ATC_texture")!= null
					||extensions.get("GL_ATI_compressed_texture_atitc")!= null
					||extensions.get("GL_ATI_texture_compression_atitc")!= null){
				compressedTextureSupport.put("ATC", true);
			}
			if(extensions.get("GL_EXT_texture_compression_dxt1")!= null
					|| extensions.get("GL_EXT_texture_compression_s3tc")!= null
					|| extensions.get("OES_texture_compression_S3TC")!= null){
				compressedTextureSupport.put("S3TC", true);
			}
			if(extensions.get("GL_IMG_texture_compression_pvrtc")!= null){
				compressedTextureSupport.put("PVRTC", true);
			}
			System.out.println("vendor="+vendor);
			System.out.println("version="+version);
			System.out.println("renderer="+renderer);
			System.out.println("extensions="+extensionsInfo);
			System.out.println("support compressedTexture:"+compressedTextureSupport);
			
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
	
	}
	
	
	public float getFrameTimeSeconds() {
		// Treats frameTime as nanoseconds, so a delta of 16,666,667 gives about 0.0167 seconds.
		float frameTimeSeconds = (float)(frameTime / 1e9f);
		return frameTimeSeconds;
	}

	/**
	 * Recomputes the pick ray from the touch's view coordinates and always reports the event as
	 * handled.
	 */
	public boolean onTouchEvent(MotionEvent e){
		float x = e.getX();
		float y = e.getY();
		pickRay.recalculate(x, y);
		return true;
	}
	
	
	public Renderer getRenderer(){
		return renderLoop.getRenderer();
	}
	
	protected void draw(){
		final ContentView rootView = glView.getContentView();
        if (rootView != null) {
            sceneCuller.cullScene(cameraState, opaqueState, transparentState, rootView);
        }
	}
	
	public GLSurfaceView getGLView(){
		return glView;
	}
	
	public void resume(){
		renderLoop.resume();
	}
	
	public void pause(){
		renderLoop.pause();
	}
	
	public void reset(){
		
	}
	
	/**
	 * After this the render thread is gone, and a later setGLView starts a new one.
	 */
	public void release(){
		resourceHolder.release();
		textureManager.release();
		cameraState.release();
		GeometryFactory.release();
		TextureCache.clearTextures();
		if (renderThread != null) {
			renderThread.quit();
			renderThread = null;
		}
	}
	
	public float getTouchSlop() {
		return touchSlop;
	}
	
	public float getDoubleTapSlop() {
		return doubleTapSlop;
	}
	
	public final RenderLoop getRendererState(){
		return renderLoop;
	}
	
	
	public CameraState getCanvas(){
		return cameraState;
	}
	
	public PickRay getPickRay(){
		return pickRay;
	}

	private GLHandler glHandler;
	/**
	 * Null until setGLView has been called.
	 */
	public Handler getHandler() {
		return glHandler;
	}
	
	
	public void requestRender() {
		glView.requestRender();
	}
	
	public void setHighFillRate() {
		// continuous rendering
		glView.setRenderMode(1);
		renderMode = EngineRenderMode.MODE_HIGH_FILL_RATE;
	}
	
	public void setLowPower() {
		// render only when requested
		glView.setRenderMode(0);
		renderMode = EngineRenderMode.MODE_LOWER_POWER;
	}
	
	/**
	 * Canvas size at the camera's own z, returned in a new Dim2f.
	 */
	public Dim2f getDefaultCanvasSize() {
		return computeCanvasSize(null,0);
	}

}
