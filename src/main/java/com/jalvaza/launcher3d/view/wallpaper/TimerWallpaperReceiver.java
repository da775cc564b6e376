/*
 * On each timer broadcast, stores the current approximate second of the year in the prefs, then
 * starts a WallpaperChanger on a new thread with the stored load flag and type. Rest mode can skip
 * the change for part of the day, but the time is saved before that check, so
 * TimerWallpaperService measures its next interval from this broadcast even when the change is
 * skipped.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jalvaza.launcher3d.LauncherPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimerWallpaperReceiver extends BroadcastReceiver {
	
	// rough seconds since the start of the year, counting 30-day months
	private void saveElapsedSeconds(Context context) {
		SimpleDateFormat format = new SimpleDateFormat("MM,dd,HH,mm,ss");
		String date = format.format(new Date());
		String[] ss = date.split(",");
		long elapssed = 0;
		for(int i=0;i<ss.length;i++){
			int v = Integer.valueOf(ss[i]);
			if(i==0){
				// Example for "03,02,10,05,07": 3*2592000 + 2*86400 + 10*3600 + 5*60 + 7 =
				// 7985107. Months count from 1, so January already adds 30 days.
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
		LauncherPrefs.setTimerWallpaperChangeTime(context, elapssed);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = LauncherPrefs.getLoadFlag(context);
		int type = LauncherPrefs.getLoadType(context);
		saveElapsedSeconds(context);
		
		SimpleDateFormat format = new SimpleDateFormat("HHmm");
		String date = format.format(new Date());
		if(LauncherPrefs.isTimerWallpaperRestMode(context)){
			
			// HHmm read as a number, so 02:30 becomes 230; only values strictly between 128 and
			// 384 reach the clock check.
			int v = Integer.valueOf(date);
			if(v<384&&v>128){
				try{
	                boolean is24 = Settings.System.getString(context.getContentResolver(), 
	                        Settings.System.TIME_12_24).equals("24");
					// The change is skipped when the system time setting is "24" or the calendar
					// reports AM; any exception here, such as a missing setting value, lets the
					// change go ahead.
					if(is24||Calendar.getInstance().get(Calendar.AM_PM)==0){
						return ;
					}
	           }catch(Exception e){
	           }
			}
		}
		
		new Thread(new WallpaperChanger(context, flag, type)).start();
	}

}
