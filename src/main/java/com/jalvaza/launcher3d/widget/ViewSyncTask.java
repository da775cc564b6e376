/*
 * Runnable that ViewSyncWorker posts to the UI thread on each cycle.
 */
package com.jalvaza.launcher3d.widget;

class ViewSyncTask implements Runnable
{
  final ViewSyncWorker owner;

  ViewSyncTask(ViewSyncWorker worker)
  {
    owner = worker;
  }

  @Override
  public void run()
  {
  }
}
