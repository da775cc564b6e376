/*
 * Shows one external calendar app's widget in the 3D workspace and keeps it bound as that package
 * is added, updated or removed. reloadCalendar binds the launcher's calendar host view, registers
 * it with the ViewSyncWorker and switches to its texture; otherwise it falls back to this view's
 * own texture, or, on a forced reload with no host view, removes the item from the screen.
 * Item-list callbacks for the package drive these reloads. Touches are mapped from the pick ray
 * into host-view pixels and replayed. refreshTask is cancelled on press and on pause, and posted
 * again on release and on resume.
 */
package com.jalvaza.launcher3d.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.ItemListCallback;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLRoot;
import com.jalvaza.opengles2.ui.StateListener;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.PickRay;

import java.util.ArrayList;

public class CalendarWidgetView extends ImageView2 implements WidgetLifecycle, ItemListCallback
{
  private static Canvas drawCanvas = new Canvas();
  View hostView;
  Runnable refreshTask;
  /**
   * Remaining extra repaints for CountdownRefreshTask; startCountdown sets it to 2.
   */
  int countdown;
  /**
   * Fallback texture shown whenever no host view is bound.
   */
  Texture texture;
  WorkspaceLayer uiHost;
  /**
   * True while hostView is bound and registered with the ViewSyncWorker.
   */
  private boolean attached;
  private StateListener listener;
  /**
   * Set while updateAppearance draws, so a nested call returns at once.
   */
  boolean updating;
  /**
   * Set by CalendarReloadTask; while the package is still installed, the next removal callback
   * only clears it instead of reloading.
   */
  boolean skipReload;

  /**
   * Reloads without forcing a layout update or an item removal.
   */
  final void onStart()
  {
	  reloadCalendar(false);
  }

  /**
   * paramBoolean marks a forced reload: with a host view already bound, it writes the item back to
   * the screen layout and LauncherModel; with none available, it removes the item from the screen.
   */
  private void reloadCalendar(boolean paramBoolean) {
	  //先判断日历widget有没有安装
	if (!LauncherUtils.isPackageInstalled(Launcher.getInstance(),"cn.etouch.ecalendar")) {
		// Package missing: stop syncing the host view, unbind it and show the fallback texture.
		Launcher.getInstance().getViewSyncWorker().removeView(hostView);
		hostView = null;
		attached = false;
		setTexture(texture);
	}else {
		
		
    // An already bound host view is kept, and the early return skips invalidate().
    if (hostView != null)
    {
        System.out.println("isupdate --- >" + paramBoolean);
      if (paramBoolean)
      {
        uiHost.getScreenLayout().updateItem(getUserData());
        LauncherModel.updateItem(uiHost.getLauncher(), (ItemInfo)getUserData());
      }
      return;
    } else {
    	// The host view is fetched lazily from the launcher and may still come back null.
    	hostView = Launcher.getInstance().getCalendarHostView();
      
      if (hostView != null)
      {
    	attached = true;
    	// addView keeps the first owner if this host view is already registered.
    	Launcher.getInstance().getViewSyncWorker().addView(hostView, this);
        setTexture(((WidgetTag)hostView.getTag()).texture);
        Launcher.getInstance().getHandler().postDelayed(refreshTask, 2000L);
      } else if (paramBoolean) {
    	  uiHost.getScreenLayout().removeItemView(this);
        uiHost.getScreenLayout().setChanged(true);
        uiHost.getFolderPanel().selectTab(1002);
        uiHost.getHandler().postDelayed(new RemoveWidgetTask(this), 600L);
      }
      else
      {
        attached = false;
        setTexture(texture);
      }
    }
	}

    invalidate();
  }

  public void removeHostView() {
    Launcher.getInstance().removeViewFromRoot(hostView);
  }

  @Override
  public void onItemsAdded(ArrayList<AppInfo> paramArrayList)
  {
    // Each matching entry posts its own CalendarReloadTask, so a list naming the package twice
    // schedules two reloads.
    for (int j = 0; j < paramArrayList.size(); j++) {
      AppInfo localItemInfo = (AppInfo)paramArrayList.get(j);
      if (!"cn.etouch.ecalendar".equals(localItemInfo.packageName))
        continue;
      uiHost.getLauncher().getHandler().postDelayed(new CalendarReloadTask(this), 2000L);
    }
  }

@Override
  protected boolean handleTouch(MotionEvent motionEvent)
  {
    if (!attached)
    {
    }

    int action = motionEvent.getAction();

    Launcher launcher = Launcher.getInstance();
    GLRoot root = this.root;
    if (root == null)
       return true;
    PickRay pr = root.getRenderEngine().getPickRay();//射线与3D场景中z平面的碰撞点
    
    float localX = getLeft();
    float localY = getTop();
    float worldX = pr.getIntersectZPlaneX();
    float worldY = pr.getIntersectZPlaneY();

    // Same mapping as AppWidgetView: rebase on left and top, reverse Y against the world height,
    // then scale to device pixels.
    worldY = (getWorldHeight() - (worldY - localY));
    worldX -= localX;

    //将3D层得到的坐标转化为设备坐标
    worldX *= Launcher.getScaleX();
    worldY *= Launcher.getScaleY();
    
    int deviceX = (int) worldX;
    int deviceY = (int) worldY;
    MotionEvent evt = MotionEvent.obtain(
      motionEvent.getDownTime(),
      motionEvent.getEventTime(),
      action, deviceX, deviceY, motionEvent.getPressure(),
      motionEvent.getSize(), motionEvent.getMetaState(),
      motionEvent.getXPrecision(), motionEvent.getYPrecision(),
      motionEvent.getDeviceId(),
      motionEvent.getEdgeFlags());

    // A press cancels the pending refreshTask; release or cancel posts it again 600 ms later.
    if (action == MotionEvent.ACTION_DOWN)
    	{//取消刷新任务
    		Launcher.getInstance().getHandler().removeCallbacks(refreshTask);
    	}

    if (action != MotionEvent.ACTION_MOVE)
    {
      try
      {
        this.hostView.dispatchTouchEvent(evt);
      }
      catch (Exception localException) {
        localException.printStackTrace();
      }
      finally
      {
        evt.recycle();
      }
      // Repaints the host view into its texture after each forwarded event.
      updateAppearance();
      //松开后重新启动刷新任务
      if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
        launcher.getHandler().postDelayed(this.refreshTask, 600L);
      }
    }
    else
    {
      // Moves are consumed here, so super.handleTouch never receives them.
      evt.recycle();
      return true;
    }

    return super.handleTouch(motionEvent);
  }

  protected CalendarWidgetView()
  {
    super(0.0F, 0.0F, (Texture) null);
  }

  /**
   * Gives three repaints, at 1 s, 2 s and 3 s: with countdown 2, CountdownRefreshTask reposts
   * itself twice and then stops at 0.
   */
  public void startCountdown()//当点击农历或者天气时,需要重新加载widget
  {
    this.countdown = 2;
    Handler handler = Launcher.getInstance().getHandler();
    handler.postDelayed(new CountdownRefreshTask(this, handler), 1000L);
  }

  @Override
  public void onItemsUpdated(ArrayList<AppInfo> paramArrayList)
  {
    for (int j = 0; j < paramArrayList.size(); j++) {
      AppInfo localItemInfo = (AppInfo)paramArrayList.get(j);
      if (!"cn.etouch.ecalendar".equals(localItemInfo.packageName))
        continue;
      // Every update for the package clears skipReload, reloads without forcing, and reapplies the
      // state listener.
      skipReload = false;
      onStart();
      setStateListener(listener);
    }
  }

  /**
   * Redraws the host view into the bitmap of its WidgetTag texture and marks that texture dirty;
   * it does nothing when there is no host view, or when the bitmap is missing or recycled.
   */
  public void updateAppearance()
  {
	  System.out.println("update appearance");
    if (this.hostView != null)
    {
      if (this.updating)//当更新的时候直接返回，不做更新
        return;

      this.updating = true;

      System.out.println("update appearance1");
      
      hostView.invalidate();
      WidgetTag tag = (WidgetTag)this.hostView.getTag();
      
      
      Bitmap bitmap = tag.texture.getBitmap();
      
      if ((bitmap != null) && (!bitmap.isRecycled()))
      {
        bitmap.eraseColor(0);
        drawCanvas.setBitmap(bitmap);
        //将widgetview画到bitmap上
        hostView.draw(drawCanvas);

        tag.texture.setDirty(true);
        invalidate();
      }
    }
    // Reached on every path except the early return above, so the flag never stays set after a
    // draw.
    this.updating = false;
  }

  @Override
  public void onItemsRemoved(ArrayList<AppInfo> paramArrayList)
  {
    for (int j = 0; j < paramArrayList.size(); j++)
    {
      AppInfo localItemInfo = (AppInfo)paramArrayList.get(j);
      if (!"cn.etouch.ecalendar".equals(localItemInfo.packageName))
        continue;
      // skipReload is set by CalendarReloadTask, so one change right after an add does not reload
      // twice; a package that is really gone is always unbound.
      if (!skipReload || !LauncherUtils.isPackageInstalled(Launcher.getInstance(), "cn.etouch.ecalendar")) {
        // With the package gone, this unbinds and shows the fallback texture; otherwise
        // reloadCalendar updates the bound item or removes it.
        reloadCalendar(true);
      } else {
        skipReload = false;
      }
      setStateListener(listener);
    }
  }

  @Override
  public void onResume()
  {
    // Registers for item-list callbacks on each resume and posts refreshTask after 1 s; onPause
    // cancels it.
    Launcher.getInstance().addItemListCallback(this);
    setCullChecker((CullChecker)Launcher.getInstance());

    // The state listener is reapplied only while no host view is bound.
    if (!attached) {
      setStateListener(listener);
    }
    System.out.println("is hostview null ?" + hostView);
    Launcher.getInstance().getHandler().postDelayed(refreshTask, 1000L);
  }

  @Override
  public void onPause()
  {
    // Cancels only refreshTask; posted countdown and reload tasks still run.
    Launcher.getInstance().getHandler().removeCallbacks(refreshTask);
  }

  @Override
  public Texture getShapeTexture() {
    return getShape().getRenderState().getTexture();
  }

  @Override
  public Geometry getGeometry2() {
    return getShape().getGeometry();
  }
}
