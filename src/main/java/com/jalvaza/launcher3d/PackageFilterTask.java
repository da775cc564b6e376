package com.jalvaza.launcher3d;

import android.content.ComponentName;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.task.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;

 /**
  * Depending on the batch flag, this either removes from the launcher every listed app that
  * belongs to one package, or queues a download of that package.
  */
 class PackageFilterTask implements Runnable {
	 
	 final Launcher launcher;
	final boolean batch;
	final ArrayList items;
	final String packageName;
	final String title;
	
	PackageFilterTask(Launcher launcher,boolean batch, ArrayList items, String packageName,
			String title) {
		this.launcher = launcher;
		this.batch = batch;
		this.items = items;
		this.packageName = packageName;
		this.title = title;
	}
	 
	@Override
	public void run() {
		
		
        // In batch mode each element must be an AppInfo with a non-null componentName. Matching is
        // exact on the package name, so e.g. com.a.b does not match com.a.b.c.
        if(batch) {
    		Iterator iterator = items.iterator();
    		while (iterator.hasNext()) {
    			AppInfo apps = (AppInfo) iterator.next();
    			ComponentName component = apps.componentName;
    			String appPackage = component.getPackageName();
    			if (appPackage.equals(packageName)) {
    				launcher.removeItem(apps,false);
    			}
    		}
        }else{
        	// title is used only here, as the label of the download.
        	DownloadTask downloadTask = new DownloadTask(
					packageName, title);
			launcher.taskExecutor.submitRunnable(downloadTask);
        }
	}

}
