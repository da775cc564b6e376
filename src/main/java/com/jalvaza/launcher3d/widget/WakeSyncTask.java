/*
 * Notifies the WidgetSyncWorker's lock, ending its timed wait so the next refresh pass starts at
 * once.
 */
package com.jalvaza.launcher3d.widget;

class WakeSyncTask
  implements Runnable
{
  final WidgetSyncWorker owner;

  WakeSyncTask(WidgetSyncWorker worker)
  {
    owner = worker;
  }

  @Override
  public void run()
  {
    synchronized (owner.lock) {
      owner.lock.notifyAll();
    }
  }
}
