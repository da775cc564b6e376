/*
 * Background loop that posts a WidgetRefreshTask to the UI thread about every 3 s, so registered
 * app widgets are redrawn into their textures. Views are kept in viewMap by host view; the map is
 * created on the first addView and iterated by WidgetRefreshTask. pause makes the next pass block
 * on lock until resumeSync. scheduleRefresh and shutdown notify lock to end the current wait
 * early, and shutdown also sets finished so the loop exits.
 */
package com.jalvaza.launcher3d.widget;

import android.appwidget.AppWidgetHostView;
import android.graphics.Canvas;

import com.jalvaza.launcher3d.Launcher;

import java.util.HashMap;

public class WidgetSyncWorker extends Thread
{
  private boolean finished = false;
  private boolean paused = false;
  /**
   * Package-visible so WidgetRefreshTask can iterate it; null until the first addView.
   */
  HashMap<AppWidgetHostView, AppWidgetView> viewMap;
  /**
   * True until the first refresh pass completes; WidgetRefreshTask then clears it.
   */
  boolean forceDraw = true;
  Object lock = new Object();
  Canvas canvas = new Canvas();

  Launcher launcher = null;

  public WidgetSyncWorker(Launcher launcher) {
    super("WidgetSyncWorker");
    this.launcher = launcher;
  }

  public void clearViews() {
    if (this.viewMap != null)
      this.viewMap.clear();
  }

  public void scheduleRefresh(int delay)
  {
    // Posted on the render engine's handler; after the delay, WakeSyncTask notifies lock and the
    // worker runs a pass early.
    launcher.getRenderEngine().getHandler().postDelayed(new WakeSyncTask(this), delay);
  }

  public void removeView(AppWidgetHostView localAppWidgetHostView) {
    if (this.viewMap != null)
      this.viewMap.remove(localAppWidgetHostView);
  }

  public void addView(AppWidgetHostView localAppWidgetHostView, AppWidgetView localAppWidgetView) {
    if (this.viewMap == null) {
      this.viewMap = new HashMap();
    }
    // put replaces the widget view of an already registered host view.
    this.viewMap.put(localAppWidgetHostView, localAppWidgetView);
  }

  public void pause() {
    this.paused = true;
  }

  public void resumeSync() {
    synchronized (this.lock) {
      this.paused = false;
      this.lock.notifyAll();
    }
  }

  public void shutdown() {
    synchronized (this.lock) {
      this.lock.notifyAll();
    }
    finish();
  }

  public void finish() {
    this.finished = true;
  }

  @Override
  public void run()
  {
    while (!this.finished)
    {
      // paused is read once per pass; pause() takes effect after the current wait ends.
      if (this.paused) {
        synchronized (this.lock) {
          try {
            this.lock.wait();
          } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
          }
        }
      }

      if (this.viewMap != null) {
        launcher.runOnUiThread(new WidgetRefreshTask(this));
      }
      
      //每3秒循环一次
      synchronized (this.lock) {
        try {
          this.lock.wait(3000L);
        } catch (InterruptedException localInterruptedException1) {
          localInterruptedException1.printStackTrace();
        }
      }
    }
  }
}
