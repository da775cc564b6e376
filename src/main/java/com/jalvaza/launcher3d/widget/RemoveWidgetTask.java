/*
 * Delayed step of a forced calendar removal: finds the folder-panel view tagged 4001 and removes
 * it.
 */
package com.jalvaza.launcher3d.widget;

import com.jalvaza.opengles2.ui.GLView;

class RemoveWidgetTask
  implements Runnable
{
  final CalendarWidgetView owner;

  RemoveWidgetTask(CalendarWidgetView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    GLView view = owner.uiHost.getFolderPanel().findViewByTag(4001);

    owner.uiHost.getFolderPanel().removeView(view);
  }
}
