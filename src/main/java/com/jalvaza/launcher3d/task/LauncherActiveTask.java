/*
 * A background service fires itself through an elapsed-realtime alarm every minute. Once the
 * silent-active mark is stale, it runs a check on a new thread that calls the activesilence
 * endpoint and marks silent activity when the reply's message is "ok". onCreate arms the alarm and
 * registers the class with ServiceScheduler; later start commands trigger the check. A static lock
 * and a checking flag serialise the checks.
 */
package com.jalvaza.launcher3d.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.scheduler.service.ServiceScheduler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LauncherActiveTask extends Service implements LauncherTask {

	/**
	 * Static, so checks from every instance and thread run one at a time.
	 */
	static Object lock = new Object();
	private Context context;
	private static boolean checking;
	/**
	 * The first onStartCommand only sets this; checks start from the next start command, which the
	 * alarm delivers.
	 */
	boolean started;

	public LauncherActiveTask() {
	}

	/**
	 * Cancels the previous alarm for the same intent before arming a new one, so repeated onCreate
	 * calls leave one schedule: first fire 60 s from now, then every 60 s.
	 */
	private void scheduleAlarm(Context context) {
		Intent local_intent = new Intent();
		local_intent.setAction("com.show.launcher2.ACTION_SILENT_ACTIVE");
		PendingIntent local_pendingIntent = PendingIntent.getService(context, 0,
				local_intent, 0);
		AlarmManager local_alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		local_alarmManager.cancel(local_pendingIntent);

		local_alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				(SystemClock.elapsedRealtime() + 60000L),
				60000L, local_pendingIntent);
	}

	/**
	 * Returns false when there is no active network at all.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null ? ni.isAvailable() : false);
	}
	public LauncherActiveTask(Context c){
		context = c;
	}

	private void startCheck() {
		Thread t = new Thread(this);
		t.start();
		
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		scheduleAlarm(this);
		
		//加入到任务集合中

		ServiceScheduler.schedule(this,
				LauncherActiveTask.class, 120);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The stale check here avoids starting a thread; run() repeats it under the lock because
	 * several threads may be started before one records success.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		int i = 0x0;
		if (!started) {
			started = true;
			i = super.onStartCommand(intent, flags, startId);
		} else {
			if (LauncherPrefs.isSilentActiveStale(this)) {
				startCheck();
			} 
			i = super.onStartCommand(intent, flags, startId);
		}
		return i;
	}

	public void run() {
		synchronized(lock){
			if (!LauncherPrefs.isSilentActiveStale(this)) {
				return;
			}

			if (checking) {
				return;
			}

			if (!(isNetworkAvailable())) {
				return;
			}

			try {
				checking = true;
				if(AppUrls.getVersion() == null){
					AppUrls.init(this);
				}
				String url = AppUrls.buildLauncherUrl("activesilence");
				String str = EntityUtils.toString(HttpClientHelper.execute(new HttpGet(url)).getEntity(),"UTF-8");
				// A reply that is not JSON or lacks message is ignored; the mark stays stale and
				// the next alarm tries again.
				try {
					
					JSONObject jsonObj = new JSONObject(str);
					if("ok".equals(jsonObj.getString("message"))){
						LauncherPrefs.markSilentActive(this);
					}
				} catch (Exception e) {
				}
				
				checking = false;
			} catch (Exception e) {
				checking = false;
				return;
			}
		
		}
	}
}
