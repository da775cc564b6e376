/*
 * Repaints the calendar widget, then reposts itself each second while the owner's countdown is
 * positive, decrementing it each time.
 */
package com.jalvaza.launcher3d.widget;

import android.os.Handler;

class CountdownRefreshTask
  implements Runnable
{
  final CalendarWidgetView owner;
  final Handler handler;

  CountdownRefreshTask(CalendarWidgetView widget, Handler handler)
  {
    owner = widget;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    owner.updateAppearance();
    if (owner.countdown > 0) {
      handler.postDelayed(this, 1000L);
      owner.countdown -= 1;
    }
  }
}
