package com.jalvaza.launcher3d.config;

class PeriodicRefreshTask implements Runnable
{
	final AllAppsSearchActivity activity;

	PeriodicRefreshTask(AllAppsSearchActivity allappssearchactivity)
	{
		activity = allappssearchactivity;
	}

	/**
	 * this task is run periodically to refresh the apps to show
	 */
	@Override
	public void run()
	{
		// Polls the shared flag every second; the flag is only read here, never reset, so once
		// true the list reloads on every tick.
		if (activity.prefs.getBoolean("install_or_uninstall", false))
		{
			activity.refreshApps();
		}
		// Reposts itself, so the loop runs until onDestroy removes the task.
		activity.handler.postDelayed(activity.refreshTask, 1000L);
	}
}
