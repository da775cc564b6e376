/*
 * Runs as a foreground service that, on API 18 and up and with the bind-service preference on,
 * shows a notification made of tool buttons. Each button sends a broadcast whose action the
 * service's own BindServiceReceiver listens for; the receiver is registered in onCreate and
 * unregistered in onDestroy. Clients in the same process bind through LocalBinder and get the
 * service instance. From there, collapseStatusBar closes the notification shade by reflection.
 */
package com.jalvaza.launcher3d.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.receiver.BindServiceReceiver;
import com.show.launcher2.R;

import java.lang.reflect.Method;

public class LauncherService extends Service {
	/**
	 * Created once per service instance, so every client that binds receives this same binder.
	 */
	private final IBinder binder = new LocalBinder(this);

	BindServiceReceiver receiver;
	/**
	 * Becomes true in onDestroy, and nothing here sets it back.
	 */
	public boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered before the notification is built, so broadcasts from its
		// buttons already have a listener.
		registerActionReceiver();
		startForegroundNotification();
	}

	private void registerActionReceiver() {
		// Listens for the same six actions that bindClickActions attaches to the notification
		// buttons.
		receiver = new BindServiceReceiver(this);
		IntentFilter actions = new IntentFilter(
				"com.show.launcher2.ACTION_BATTERY");
		actions.addAction("com.show.launcher2.ACTION_CACULATOR");
		actions.addAction("com.show.launcher2.ACTION_CAMERA");
		actions.addAction("com.show.launcher2.ACTION_CLOCK");
		actions.addAction("com.show.launcher2.ACTION_LOGO");
		actions.addAction("com.show.launcher2.ACTION_SPEED");
		registerReceiver(receiver, actions);
	}

	private void startForegroundNotification() {
		// Below API 18 an empty Notification is used; the drawable resource id also serves as the
		// notification id, which startForeground requires to be non-zero.
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(R.drawable.ic_notification_tools, new Notification());
		} else {
			// 为4.3以上版本设置前台模式通知栏，并显示小工具。
			// 若用户不需要可关闭
			if (!LauncherPrefs.isNeedBindService(this))
				return;
			
			// Click intents are attached before the views become the notification content. When
			// the preference is off, the method has already returned and the service runs without
			// foreground status.
			MyRemoteViews rmv = new MyRemoteViews(this);
			rmv.bindClickActions();
			notification = new Notification.Builder(this)
			.setTicker("")
			.setContentText("")
			.setSmallIcon(R.drawable.ic_notification_tools)
			.setPriority(Notification.PRIORITY_HIGH)
			.setContent(rmv).build();

			startForeground(R.drawable.icon, notification);
		}
		System.out.println("start Launcher Service...");
	}

	public void collapseStatusBar() {
		// Any failure, from a missing service or method to an error during invoke, is swallowed,
		// and the call then does nothing.
		try {
			Object statusbarService = this.getSystemService("statusbar");
			if (statusbarService != null) {
				Method collapse;
				// API 16 and below name the method collapse, later versions collapsePanels; both
				// are looked up on the service object's runtime class.
				if (Build.VERSION.SDK_INT <= 16) {
					collapse = statusbarService.getClass().getMethod("collapse");
				} else {
					collapse = statusbarService.getClass().getMethod(
							"collapsePanels");
				}
				collapse.invoke(statusbarService);
			}
		} catch (Exception ex) {
		}
	}

	Notification notification;

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// onCreate always registers the receiver, so it is unregistered here without a check.
		unregisterReceiver(receiver);
		try {
			// Passing true also removes the notification; a failure is only logged, so the stop
			// message still prints.
			stopForeground(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("stop Launcher Service.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service onStartCommand...");
		return super.onStartCommand(intent, flags | START_FLAG_REDELIVERY,
				startId);
	}

	/**
	 * RemoteViews over foregound_service_layout, whose six image views each send one broadcast
	 * when tapped.
	 */
	public static class MyRemoteViews extends RemoteViews {
		private LauncherService service;

		public MyRemoteViews(LauncherService service) {
			super(service.getPackageName(), R.layout.foregound_service_layout);
			this.service = service;
		}

		/**
		 * 绑定广播事件
		 * @param views
		 * @param viewId
		 * @param broadcastAction
		 */
		private void bindBroadcastClick(RemoteViews views, int viewId,
				String broadcastAction, int flags) {
			// All buttons share request code 0, yet each gets its own PendingIntent, because
			// intents with different actions do not match.
			Intent intent = new Intent(broadcastAction);
			PendingIntent pi = PendingIntent.getBroadcast(service, 0, intent,
					flags);
			views.setOnClickPendingIntent(viewId, pi);
		}

		public void bindClickActions() {
			// The logo intent is created with no flags, so a matching PendingIntent that already
			// exists is reused as it is; the other five use FLAG_UPDATE_CURRENT, which replaces
			// the extras of an existing one.
			bindBroadcastClick(this, R.id.image_logo,
					"com.show.launcher2.ACTION_LOGO", 0);
			bindBroadcastClick(this, R.id.image_battery,
					"com.show.launcher2.ACTION_BATTERY", PendingIntent.FLAG_UPDATE_CURRENT);
			bindBroadcastClick(this, R.id.image_calculator,
					"com.show.launcher2.ACTION_CACULATOR", PendingIntent.FLAG_UPDATE_CURRENT);
			bindBroadcastClick(this, R.id.image_camera,
					"com.show.launcher2.ACTION_CAMERA", PendingIntent.FLAG_UPDATE_CURRENT);
			bindBroadcastClick(this, R.id.image_clock,
					"com.show.launcher2.ACTION_CLOCK", PendingIntent.FLAG_UPDATE_CURRENT);
			bindBroadcastClick(this, R.id.image_speed,
					"com.show.launcher2.ACTION_SPEED", PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}
}
