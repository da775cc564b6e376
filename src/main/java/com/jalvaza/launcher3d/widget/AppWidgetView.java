/*
 * Shows an Android app widget as a textured quad in the GL scene and forwards touches to its
 * AppWidgetHostView. A touch is turned from the pick ray's z-plane hit into host-view pixel
 * coordinates and replayed on the host view. The host view is then redrawn into the bitmap of the
 * texture stored in its WidgetTag, and that texture is marked dirty for upload. After a release or
 * cancel, the launcher's WidgetSyncWorker is woken 800 ms later for a full refresh pass.
 */
package com.jalvaza.launcher3d.widget;

import android.appwidget.AppWidgetHostView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLRoot;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.PickRay;

public class AppWidgetView extends ImageView2
  implements WidgetLifecycle
{
  /**
   * Shared by every instance; each redraw binds it to the target bitmap just before drawing.
   */
  static final Canvas drawCanvas = new Canvas();
  private final AppWidgetHostView hostView;
  private float originX;
  private float originY;

  public AppWidgetView(float x, float y, Texture texture, AppWidgetHostView hostView)
  {
    super(x, y, texture);
    this.originX = x;
    this.originY = y;
    this.hostView = hostView;
  }

  /**
   * Repaints the host view into its texture at once and skips the draw when the bitmap is missing
   * or recycled; eraseColor(0) first clears it to transparent so old pixels do not remain where
   * the widget draws nothing.
   */
  private void onStart()
  {
    WidgetTag tag = (WidgetTag)hostView.getTag();
    Bitmap bitmap = tag.texture.getBitmap();

    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      bitmap.eraseColor(0);
      drawCanvas.setBitmap(bitmap);
      hostView.draw(drawCanvas);

      tag.texture.setDirty(true);
    }

    invalidate();
  }

  @Override
  protected boolean handleTouch(MotionEvent motionEvent)
  {
    int action = motionEvent.getAction();

    Launcher launcher = Launcher.getInstance();
    GLRoot root = this.root;
    if (root == null)
       return true;
    
    PickRay pr = root.getRenderEngine().getPickRay();

    float localX = getLeft(); 
    float localY = getTop();
    float ptx = pr.getIntersectZPlaneX();
    float pty = pr.getIntersectZPlaneY();

    // Rebases the hit on the view's left and top and reverses Y against the world height; with top
    // 100, height 200 and a hit at y 250, this gives 200 - (250 - 100) = 50.
    pty = getWorldHeight() - (pty - localY);
    ptx -= localX;

    // Scales world units to device pixels with the launcher's factors; the int casts below
    // truncate toward zero.
    ptx *= Launcher.getScaleX();
    pty *= Launcher.getScaleY();

    int deviceX = (int)ptx;
    int deviceY = (int)pty;

    // A new event carrying the mapped point, while the original keeps its scene coordinates for
    // super.handleTouch; it is recycled on both branches below.
    MotionEvent evt = MotionEvent.obtain(
      motionEvent.getDownTime(),
      motionEvent.getEventTime(),
      action, deviceX, deviceY, motionEvent.getPressure(),
      motionEvent.getSize(), motionEvent.getMetaState(),
      motionEvent.getXPrecision(), motionEvent.getYPrecision(),
      motionEvent.getDeviceId(),
      motionEvent.getEdgeFlags());

    System.out.println("onTouch action=" + evt.getAction());
    
    // Moves are never forwarded to the host view; down, up, cancel and other actions are.
    if (action != MotionEvent.ACTION_MOVE)
    {
      try
      {
        hostView.dispatchTouchEvent(evt);
      }
      catch (Exception localException) {
        localException.printStackTrace();
      }
      finally
      {
        evt.recycle();
      }
    }
    else
    {
      evt.recycle();
    }

    // Repaints after every touch, moves included, so the texture follows the host view's new
    // state.
    onStart();

    // Schedules a WakeSyncTask 800 ms after release or cancel, cutting the sync worker's 3 s wait
    // short.
    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
      launcher.getWidgetSyncWorker().scheduleRefresh(800);
    }

    return super.handleTouch(motionEvent);
  }

  @Override
  public void onResume()
  {
    // The cast requires the Launcher instance to implement CullChecker.
    setCullChecker((CullChecker)Launcher.getInstance());
  }

  @Override
  public void onPause() {
    
  }

  @Override
  public Texture getShapeTexture()
  {
    return getShape().getRenderState().getTexture();
  }

  @Override
  public Geometry getGeometry2()
  {
    return getShape().getGeometry();
  }
}
