/*
 * A SurfaceView that drives a RenderThread and sends touch input to a RenderEngine and its
 * content. The EGL setters must run before setRenderer, which fills any missing factories with
 * defaults and starts the thread. After that, queueEvent, requestRender, onPause, onResume,
 * getRenderMode, setRenderMode and the surface callbacks all forward to glThread, so they need
 * setRenderer to have run first. Detaching asks the thread to exit, and reattaching builds a new
 * one. Touch dispatch and lock()/unlock() callers share eglLock.
 */
package com.jalvaza.opengles2.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.Renderer;

import java.util.concurrent.locks.ReentrantLock;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback, GLRoot
{
	public static boolean sWarnOnResize = true;
	static final GLThreadManager sGLThreadManager = new GLThreadManager();

	/** The renderer associated with this view */
	private Renderer renderer;
	/** 渲染线程 继承Thread */
	RenderThread glThread;
	/** 渲染引擎 */
	RenderEngine renderEngine;

	/**
	 * A fair lock, because of the true argument, so waiting threads take it in arrival order.
	 * dispatchTouchEvent and GLRoot callers of lock()/unlock() are serialised through it.
	 */
	ReentrantLock eglLock = new ReentrantLock(true);
	ViewHost contentHandler;
	private LayoutParams winLayoutParams;
	private boolean blocked;
	/**
	 * Changes only on ACTION_POINTER_DOWN and ACTION_POINTER_UP, so the first pointer's
	 * ACTION_DOWN is not counted.
	 */
	private int pointerCount = 0;

	int debugFlags;
	int eglContextClientVersion;
	EGLContextFactory eglContextFactory;
	EGLWindowSurfaceFactory eglWindowSurfaceFactory;
	EGLConfigChooser eglConfigChooser;
	GLWrapper glWrapper;
	boolean preserveEGLContextOnPause;

	/**
	 * Set on detach and cleared on attach, so that reattaching a view that has a renderer starts a
	 * new RenderThread.
	 */
	private boolean needsRestart;

	boolean surfaceReady = true;

	public GLSurfaceView(Context context)
	{
		super(context);
		initialize();
	}

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	/**
	 * Runs from each constructor while glThread is still null, so the checkNotStarted calls in
	 * these setters pass. It sets EGL client version 2, context preservation on pause and an
	 * opaque pixel format.
	 */
	private void initialize()
	{
		getHolder().addCallback(this);
		setEGLContextClientVersion(2);
		setPreserveEGLContextOnPause(true);
		getHolder().setFormat(PixelFormat.OPAQUE);
	}

	/**
	 * Enforces that EGL settings are fixed once setRenderer has created glThread.
	 */
	private void checkNotStarted()
	{
		if (glThread != null) { throw new IllegalStateException("setRenderer has already been called for this instance."); }
	}

	@Override
	public void lock()
	{
		eglLock.lock();
	}

	@Override
	public void queueEvent(Runnable r)
	{
		glThread.queueEvent(r);
	}

	@Override
	public void unlock()
	{
		eglLock.unlock();
	}

	@Override
	public void requestRender()
	{
		glThread.requestRender();
	}

	/**
	 * 此类对象不再可见,暂停
	 */
	public void onPause()
	{
		glThread.onPause();
		if (renderEngine != null)
		{
			renderEngine.pause();
		}
	}

	/**
	 * 暂停恢复后恢复
	 */
	public void onResume()
	{
		glThread.onResume();
		if (renderEngine != null)
		{
			renderEngine.resume();
		}
	}

	/**
	 * Counts the pointers and, once content is set, passes the event to the render engine
	 * and then, under the lock, to the render engine and the content.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (!blocked)
		{
			// Masking strips the pointer-index bits, so every secondary pointer's down or up lands
			// in these cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerCount++;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerCount--;
				break;
			}

			// The content host exists only after setContentView. renderEngine.onTouchEvent runs
			// outside the lock, and then the engine and the content both receive dispatchTouch
			// while eglLock is held. The finally block releases the lock even if a handler throws.
			if (contentHandler != null)
			{
				renderEngine.onTouchEvent(event);
				eglLock.lock();
				try
				{
					renderEngine.dispatchTouch(event);
					contentHandler.dispatchTouch(event);
				}
				finally
				{
					eglLock.unlock();
				}
			}
		}
		// Returns true even when blocked, so every event is consumed here.
		return true;
	}

	public boolean isPaused()
	{
		return glThread.paused;
	}

	@Override
	public ContentView getContentView()
	{
		return contentHandler != null ? contentHandler.getContentView() : null;
	}

	public int getDebugFlags()
	{
		return debugFlags;
	}

	public boolean getPreserveEGLContextOnPause()
	{
		return preserveEGLContextOnPause;
	}

	@Override
	public RenderEngine getRenderEngine()
	{
		return renderEngine;
	}

	public int getRenderMode()
	{
		return glThread.getRenderMode();
	}

	public GLSurfaceView getSurfaceView()
	{
		return this;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// renderMode starts as 1 and is replaced by the old thread's mode if one exists. Any mode
		// other than 1 is then set on the new thread before it starts.
		if (needsRestart && renderer != null)
		{
			int renderMode = 1;
			if (glThread != null)
			{
				renderMode = glThread.getRenderMode();
			}
			glThread = new RenderThread(this, renderer);
			if (renderMode != 1)
			{
				glThread.setRenderMode(renderMode);
			}
			glThread.start();
		}
		needsRestart = false;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (glThread != null)
		{
			glThread.requestExit();
		}
		// The flag is set after requestExit, so the next onAttachedToWindow rebuilds the thread.
		needsRestart = true;
		super.onDetachedFromWindow();
	}

	public void setBlocked(boolean blocked)
	{
		this.blocked = blocked;
	}

	public void setContentView(ContentView contentView)
	{
		if (contentHandler == null)
		{
			// Built lazily on the looper of the render engine's handler, so setRenderEngine must
			// come before the first setContentView. Later calls reuse the same host and only
			// attach new content with the current winLayoutParams.
			contentHandler = new ViewHost(renderEngine.getHandler().getLooper(), renderEngine, this);
		}
		contentHandler.attachContent(contentView, winLayoutParams);
	}

	public void setDebugFlags(int debugFlags)
	{
		this.debugFlags = debugFlags;
	}

	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
	{
		setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
	}

	public void setEGLConfigChooser(EGLConfigChooser configChooser)
	{
		checkNotStarted();
		eglConfigChooser = configChooser;
	}

	public void setEGLConfigChooser(boolean needDepth)
	{
		setEGLConfigChooser(new SimpleEGLConfigChooser(this, needDepth));
	}

	public void setEGLContextClientVersion(int version)
	{
		checkNotStarted();
		eglContextClientVersion = version;
	}

	public void setEGLContextFactory(EGLContextFactory factory)
	{
		checkNotStarted();
		eglContextFactory = factory;
	}

	public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory)
	{
		checkNotStarted();
		eglWindowSurfaceFactory = factory;
	}

	public void setGLWrapper(GLWrapper wrapper)
	{
		glWrapper = wrapper;
	}

	public void setPreserveEGLContextOnPause(boolean preserveOnPause)
	{
		preserveEGLContextOnPause = preserveOnPause;
	}

	public void setRenderEngine(RenderEngine glRenderEngine)
	{
		renderEngine = glRenderEngine;
		// Links the engine back to this view.
		renderEngine.setGLView(this);
	}

	public void setRenderMode(int mode)
	{
		glThread.setRenderMode(mode);
	}

	/**
	 * Any chooser or factory that was not set becomes a default, with a depth-enabled
	 * SimpleEGLConfigChooser. The renderer is kept so onAttachedToWindow can rebuild the thread. A
	 * second call throws IllegalStateException.
	 */
	public void setRenderer(Renderer renderer)
	{
		checkNotStarted();
		if (eglConfigChooser == null)
		{
			eglConfigChooser = new SimpleEGLConfigChooser(this, true);
		}
		if (eglContextFactory == null)
		{
			eglContextFactory = new DefaultContextFactory(this);
		}
		if (eglWindowSurfaceFactory == null)
		{
			eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
		}
		this.renderer = renderer;
		glThread = new RenderThread(this, renderer);
		glThread.start();
	}

	public void setWinLayoutParams(LayoutParams params)
	{
		winLayoutParams = params;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Resize notices reach the render thread only while the static sWarnOnResize flag is true,
		// and that flag is shared by every instance.
		if (sWarnOnResize)
		{
			glThread.onWindowResize(width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		glThread.surfaceDestroyed();
	}
}
