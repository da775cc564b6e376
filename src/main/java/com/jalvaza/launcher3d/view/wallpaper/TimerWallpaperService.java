/*
 * Keeps the repeating timer-wallpaper alarm in step with the preferences: each start command
 * either schedules it or cancels it. The alarm broadcasts the TIMER_WALLPAPER action to this
 * package, where TimerWallpaperReceiver records the time and changes the wallpaper. The first
 * firing is placed so that a full interval passes after the last recorded change.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.jalvaza.launcher3d.LauncherPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerWallpaperService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to the service; it works only through start
		// commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean b = LauncherPrefs.isTimerWallpaper(this);
		if(b){
			scheduleAlarm(this);
		}else{
			cancelAlarm(this);
		}
		System.out.println("start timer wallpaper --- >"+b);
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void cancelAlarm(Context context){
		// The action, package and request code 0 must match scheduleAlarm, so that the lookup
		// finds the same PendingIntent that was scheduled.
		Intent srv = new Intent("com.jalvaza.launcher3d.TIMER_WALLPAPER").setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, srv, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		am.cancel(pi);
	}
	
	private void scheduleAlarm(Context context) {
	
		// The interval is in seconds; it is multiplied by 1000 for the alarm.
		int time = LauncherPrefs.getTimerWallpaperInterval(context);
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		
		// rough seconds since the start of the year, counting 30-day months
		SimpleDateFormat format = new SimpleDateFormat("MM,dd,HH,mm,ss");
		String date = format.format(new Date());
		String[] ss = date.split(",");
		long elapssed = 0;
		
		// This has to stay identical to TimerWallpaperReceiver's calculation, because the two
		// values are subtracted from each other below.
		for(int i=0;i<ss.length;i++){
			int v = Integer.valueOf(ss[i]);
			
			if(i==0){
				elapssed +=v*30*24*60*60;
			}
			if(i==1){
				elapssed +=v*24*60*60;
			}
			if(i==2){
				elapssed +=v*60*60;
			}
			if(i==3){
				elapssed +=v*60;
			}
			if(i==4){
				elapssed +=v;
			}
		}
		
		// seconds left until the next change is due
		int diff = (int) (elapssed - LauncherPrefs.getTimerWallpaperChangeTime(this));
		// Example with an interval of 3600: 1000 seconds since the last change gives a first alarm
		// in 2600 seconds. A negative gap, such as one across a year boundary, or a gap longer
		// than the interval, fires at once.
		if(diff<0 || diff>time){
			diff = 0;
		}else{
			diff = time - diff;
		}
		Intent srv = new Intent("com.jalvaza.launcher3d.TIMER_WALLPAPER").setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, srv, PendingIntent.FLAG_IMMUTABLE);
		// The old alarm is cancelled before the new one is set, so only a single repeating alarm
		// exists.
		am.cancel(pi);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diff*1000, time*1000, pi);
		
	}

}
