/*
 * Tracks each running download by an integer key and mirrors its state into a status-bar
 * notification, an optional launcher icon and an optional DownloadListener.
 * startDownloadNotification must run first for a key, because it creates the notification and
 * records the title that updateProgress later puts into the progress text. updateProgress,
 * onDownloadComplete and onDownloadError then carry the same key to its end, clearing the icon
 * mapping and the listener as they go. The single notification field holds the most recently
 * started notification and is shared by every key. A key marked through removeAndMarkPending has
 * its finished file applied as a theme.
 */
package com.jalvaza.launcher3d.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.activity.DownloadManagerActivity;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.themes.ThemeSwitcher;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.AppIcon;
import com.show.launcher2.R;

import java.io.File;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class DownloadNotifier {

    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Per-key state written once in startDownloadNotification; titlesById feeds the progress text
     * built in updateProgress.
     */
    private HashMap<Integer, String> pathsById = new HashMap<Integer, String>();
    private HashMap<Integer, Notification> notificationsById = new HashMap<Integer, Notification>();
    private HashMap<Integer, String> titlesById = new HashMap<Integer, String>();
    /**
     * Launcher icons that show progress. An entry is dropped on completion or error, so later
     * updates for that key leave the icon alone.
     */
    private HashMap<Integer, AppIcon> progressViewsById = new HashMap<Integer, AppIcon>();
    private static String deleteThreadAction = "button_delete_download_thread";

    public DownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void removeListener(int key) { 
        listenersById.remove(key);
    }


    /**
     * Converts the byte counts to a whole percent: 2500 of 10000 bytes gives 25. totalLength must
     * be nonzero, because the long division throws on zero.
     */
    public void updateProgress(int key, long currentLength, long totalLength, boolean needNotify) {
        int progress = (int) (currentLength * 100 / totalLength);
        String title = titlesById.get(key);

        AppIcon progressView = progressViewsById.get(key);
        // Redraws the icon only at multiples of 5 percent, so 37 is skipped and 40 sets 0.4f.
        if (progressView != null && progress % 5 == 0) {
            float percent = (float) progress / 100;
            progressView.setProgress(percent);
        }

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.notification_download_progress);
        updateViews.setProgressBar(R.id.notification_download_progressbar, 100, progress, false);
        updateViews.setTextViewText(R.id.notification_download_text, String.format("正在下载%s %d%%", title, progress));


        Intent pendingIntent = new Intent();
        // With no Launcher instance, a tap reopens the launcher's main activity in a new task;
        // otherwise it opens DownloadManagerActivity with the extra which=1.
        if (Launcher.getInstance() == null) {
            pendingIntent.setAction(Intent.ACTION_MAIN);
            pendingIntent.setClassName("com.show.launcher2", "com.jalvaza.launcher3d.Launcher");
            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            pendingIntent = new Intent(context, DownloadManagerActivity.class);
            pendingIntent.putExtra("which", 1);
        }

        // Works on the shared notification field, so startDownloadNotification must have run at
        // least once before this call.
        notification.setLatestEventInfo(context, title + context.getString(R.string.download_complete), context.getString(R.string.download_click_to_install), PendingIntent.getActivity(context, 0, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // setLatestEventInfo installs the standard layout as contentView, so the progress layout
        // has to be assigned after it or the bar would disappear.
        notification.contentView = updateViews;
        // With needNotify false, the notification object and the listener are still updated, but
        // nothing is posted.
        if (needNotify) {
            notificationManager.notify(key, notification);
        }

		DownloadListener listener = listenersById.get(key);
        if (listener != null) {
			listener.onProgress(progress);
		}
	}
    
	/**
	 * Listeners are removed after onComplete or onError, or by removeAndMarkPending, so each one
	 * gets at most one final callback.
	 */
	private HashMap<Integer, DownloadListener> listenersById = new HashMap<Integer, DownloadListener>();

	public void setListener(int key,DownloadListener listener) {
		listenersById.put(key, listener);
	}

	public void setProgressView(int key, AppIcon progressView) {
		progressViewsById.put(key, progressView);
	}

	/**
	 * path must be non-null. The loading state is cleared before the file is acted on: an APK is
	 * installed when isInstall is set and the path does not end in .brt. A .brt file is applied as
	 * the theme only while ThemeSwitcher.downloading is set, and that flag is cleared first.
	 */
	public void onDownloadComplete(int key, String path, boolean isInstall) {
		AppIcon progressView = progressViewsById.get(key);
		if (progressView != null) {
			Object object = progressView.getUserData();
			if (object instanceof AppShortcutInfo) {
			}
			progressView.setLoading(false, context);
			progressView.invalidate();
		}
		
		progressViewsById.remove(key);

		if (isInstall && !path.endsWith(".brt")) {
			LauncherUtils.installApk(context, new File(path));
		}else{ 
			if(path.endsWith(".brt") && ThemeSwitcher.downloading){
			   	ThemeSwitcher.downloading = false;
			    Launcher.getInstance().getLauncherUi().applyThemeFile(path);
			    Launcher.getInstance().getLauncherUi().setChangingTheme(false);
			}
		}
		 
		// This only tests that some notification was ever created; the cancel call targets this
		// key's id.
		if (notification != null) {
			notificationManager.cancel(key);
		}
		
		// A key recorded by removeAndMarkPending has its file applied as a theme even after its
		// listener was removed. Zero means no pending key, so a key whose hash is 0 is never
		// treated as pending.
		if(pendingId != 0 && pendingId == key){
			   Launcher.getInstance().getLauncherUi().applyThemeFile(path);
			   pendingId = 0;
		}

		DownloadListener listener = listenersById.get(key);
		if (listener != null) {
			listener.onComplete();
			removeListener(key);
		}
	}
	
	private String pendingName;
	/**
	 * Detaches the listener so no further callbacks fire. When isDownloadChangeable is set, it
	 * also marks the key so that onDownloadComplete applies the finished file as a theme.
	 */
	public void removeAndMarkPending(int key, boolean isDownloadChangeable) {
		removeListener(key);
		if(isDownloadChangeable){
		    pendingId = key;
		}
	}
	
	public void setPendingName(String name){
		pendingName = name;
	}
	
	
	private int pendingId = 0;

	/**
	 * Returns true only the first time a key is seen. This class never removes entries from
	 * notificationsById, so a repeated key returns false and neither posts a notification nor
	 * calls onStart.
	 */
	public boolean startDownloadNotification(int key, String title, String path, boolean needNotify) {
		boolean showNotification;
		if (!notificationsById.containsKey(key)) {
			showNotification = true;
			String tickerText = context.getString(R.string.download_start);
			long when = System.currentTimeMillis();
			notification = new Notification(R.drawable.notification_icon, tickerText, when);

			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download_progress);
			contentView.setProgressBar(R.id.notification_download_progressbar, 100, 0, false);
			contentView.setTextViewText(R.id.notification_download_text, String.format("开始下载%s:%d%%", title, 0));

			Intent notificationIntent = new Intent();  
			notification.contentView = contentView;
			// The content intent wraps an empty Intent; updateProgress later replaces it through
			// setLatestEventInfo.
			notification.contentIntent = PendingIntent.getActivity(context, 1001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (needNotify) {
				notificationManager.notify(key, notification);
			}
			pathsById.put(key, path);
			notificationsById.put(key, notification);
			titlesById.put(key, title);
			
			DownloadListener listener = listenersById.get(key);
			if(listener != null){
				listener.onStart();
			}

		}else{
			showNotification = false;
		}
		return showNotification;
	}
	
	/**
	 * Cancels this key's notification whatever needNotify says, forgets its icon, then notifies
	 * and removes its listener.
	 */
	public void onDownloadError(int key, String error, boolean needNotify) {
		notificationManager.cancel(key);
		progressViewsById.remove(key);
		DownloadListener listener = listenersById.get(key);
		if(listener != null){
			listener.onError();
			
			removeListener(key);
		}
	}
}
