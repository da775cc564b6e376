/*
 * Posted 2 s after the calendar package is added: sets skipReload, then reloads the widget.
 */
package com.jalvaza.launcher3d.widget;

class CalendarReloadTask
  implements Runnable
{
  final CalendarWidgetView owner;

  CalendarReloadTask(CalendarWidgetView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.skipReload = true;
    owner.onStart();
  }
}
