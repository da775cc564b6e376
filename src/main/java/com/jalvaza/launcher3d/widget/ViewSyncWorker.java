/*
 * Background thread that posts a ViewSyncTask to the UI thread about every 3 s once any view is
 * registered. It keeps a map from host views to the calendar widget views that draw them. pause
 * makes the loop block on lock until resumeSync notifies it. shutdown wakes any wait and sets
 * finished, so the loop ends after its current pass.
 */
package com.jalvaza.launcher3d.widget;

import android.graphics.Canvas;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;

import java.util.HashMap;

public class ViewSyncWorker extends Thread {

	private boolean finished = false;
	private boolean paused = false;
	private boolean forceDraw = true;
	private Object lock = new Object();
	private Launcher launcher= null;
	/**
	 * Created on the first addView and null until then, so the loop posts nothing before that.
	 */
	private HashMap<View, CalendarWidgetView> viewMap;
	private Canvas canvas = new Canvas();

	public ViewSyncWorker(Launcher launcher) {
		super("WidgetSyncWorker");
		this.launcher = launcher;
	}
	
	public void clearViews() {
		if(viewMap!=null)
			viewMap.clear();
	}

	/**
	 * 从绑定到本对象的view列表中删除指定的view
	 * @param view
	 */
	public void removeView(View view) {
		if(viewMap!=null)
			viewMap.remove(view);
	}
	
	/**
	 * 加入到刷新view列表中
	 * @param view
	 * @param muapView
	 */
	public void addView(View view, CalendarWidgetView muapView) {
		if(viewMap == null)
			viewMap = new HashMap<View, CalendarWidgetView>();
		// The first registration wins; a second addView for the same view keeps the earlier owner.
		if(!viewMap.containsKey(view))
			viewMap.put(view, muapView);
	}

	public void pause() {
		paused = true;
	}

	public void resumeSync() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	public void shutdown() {
		synchronized (lock) {
			lock.notifyAll();
		} 
		finish();
	}

	public void finish() {
		finished = true;
	}
	
	
	@Override
	public void run() {
		while (!finished) {
			// paused is read once per pass, so pause() takes effect at the next cycle.
			if (paused) {
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if(viewMap != null) {
				launcher.runOnUiThread(new ViewSyncTask(this));
			}
				
			
			synchronized (lock) {
				try {
					// The timed wait sets the 3 s period; a notifyAll on lock ends it early.
					lock.wait(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	
	
}
