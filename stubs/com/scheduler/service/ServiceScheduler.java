// Stand-in for the unserved com.scheduler.service library: keeps a service running by starting
// it again every interval seconds through the AlarmManager.
package com.scheduler.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceScheduler {
    public static void schedule(Context context, Class<? extends Service> service, int intervalSeconds) {
        long interval = intervalSeconds * 1000L;
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, operation);
    }
}
