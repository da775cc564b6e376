/*
 * Receives status results from a download worker on the given Handler and routes them to the
 * launcher's DownloadNotifier, keyed by the hash code of the download_key string. Result 40001
 * starts the notification and 40002 reports progress to both the optional ProgressListener and the
 * notifier. Result 40003 completes the download, then either runs the silent-download follow-up or
 * broadcasts completion and files a status report. Result 41001 reports an error. The constructor
 * needs Launcher.getInstance() to be set, because it takes the notifier from it once.
 */
package com.jalvaza.launcher3d.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.task.SilentDownloadTask;
import com.jalvaza.launcher3d.task.StatusReportTask;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.example.floatwindow.receiver.Statistics;

import org.json.JSONObject;

public class DownloadReceiver extends ResultReceiver{

	private ProgressListener progressListener;
	long currentLength;
	long totalLength = 1;
	Launcher launcher;
	private DownloadNotifier notifier;
    public DownloadReceiver(Handler handler) {
        super(handler);
        launcher = Launcher.getInstance();
        notifier = launcher.getDownloader(); 
    }
    
    /**
     * Builds a completion broadcast carrying the file name, local path, URL and shared-preference
     * key as extras.
     */
    private Intent createDownloadIntent(String action, String fileName, String localPath, int appId, 
    		String urlToDownload, String shardPrefKey) { 
    	Intent intent = new Intent(action);
    	intent.putExtra("download_file_name", fileName);
    	intent.putExtra("download_file_path", localPath);
    	intent.putExtra("app_id", 1); 
    	intent.putExtra("url_to_download", urlToDownload); 
    	intent.putExtra("sharedpreference_key", shardPrefKey);  
    	return intent; 
    }
   
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		// Hashing the key string gives the int id that every notifier call uses, so one key always
		// reaches the same notification and listener. A missing download_key throws here.
		int downloadId = resultData.getString("download_key").hashCode();
		String downloadKey = resultData.getString("download_key");
		String packageName = resultData.getString("download_packagename");
		String fileName = resultData.getString("download_file_name");
		String localPath = resultData.getString("download_file_path");
		boolean needNotify = resultData.getBoolean("download_need_notify", false);
		
		switch(resultCode){
			case 40001:
				// Strips a package-name prefix and the four-character extension: with package
				// com.a.b and file com.a.bGame.apk, the title becomes Game. Shorter names lose
				// only the extension, so a name needs at least four characters.
				if (fileName.length() > packageName.length()) {
					fileName = fileName.substring(packageName.length(), fileName.length() - 4);
					notifier.startDownloadNotification(downloadId, fileName, packageName, needNotify);
				} else {
					notifier.startDownloadNotification(downloadId, fileName.substring(0, fileName.length() - 4), packageName, needNotify); 
				}
				// Records the raw key string, not its hash.
				notifier.setPendingName(downloadKey); 
				break;
			case 40002:
				currentLength = resultData.getLong("cur_download_length");
				totalLength = resultData.getLong("download_file_length");
				if(progressListener != null){
					// Uses the same integer percent as the notifier: 512 of 2048 bytes gives 25.
					int currentProgress = (int) (currentLength * 100/totalLength);
					progressListener.onProgressChanged(currentProgress);
				}
				notifier.updateProgress(downloadId, currentLength, totalLength, needNotify);
				break;
			case 40003:
				// Completion is reported only when the local path contains the file name. Packages
				// whose name contains com.jalvaza.theme always pass isInstall false, so they are
				// never installed as APKs.
				if(localPath.contains(resultData.getString("download_file_name"))){
					if(!packageName.contains("com.jalvaza.theme")){
						notifier.onDownloadComplete(downloadId, localPath, needNotify);
					}else{ 
						notifier.onDownloadComplete(downloadId, localPath, false);
					}
				}
				try {  
					JSONObject downloadInfo = null;
					String downloadInfos = resultData.getString("download_downloadinfo");
					if (downloadInfos != null) {
						downloadInfo = new JSONObject(downloadInfos);
					}
					
					// For a silent download, SilentDownloadTask is started and the silent-complete
					// signal is sent. The break then leaves the outer switch, which skips the
					// broadcasts and status reports.
					if (!needNotify) {
						new Thread(new SilentDownloadTask(packageName)).start();
						LauncherUtils.sendSilentDownloadComplete(launcher);
						break;
					} else { 
						System.out.println("download complete --- >" + packageName);
						Intent intent = null;
						// appId 1 and 2 choose different broadcast actions, and only 2 carries the
						// shared-preference key; any other value broadcasts nothing.
						switch (downloadInfo.getInt("appId")) {
						case 1:
							intent = createDownloadIntent("com.jalvaza.launcher2.ACTION_DOWNLOAD_COMPELTED", fileName, localPath, 1, 
									downloadInfo.getString("url"), null); 
			    			launcher.sendBroadcast(intent); 
							break;

						case 2:
							intent = createDownloadIntent("com.jalvaza.launcher2.ACTION_DOWNLOAD_COMPELTED_CHANGEABLE", fileName, localPath, 2, 
									downloadInfo.getString("url"), downloadInfo.getString("sharedPreferenceKey")); 
			    			launcher.sendBroadcast(intent); 
							break;
						default:
							break;
						}
						
						System.out.println("donwload finish --- >" + downloadInfo.getInt("flag"));
						// flag picks how the finished package is reported. 0 and 4 use
						// StatusReportTask on a new thread, 1 posts to a launcher URL, and 2 and 3
						// post to the disk-download URL, with 2 adding a #yp_ prefix to the
						// package name.
						switch (downloadInfo.getInt("flag")) {
						case 0:
							new Thread(new StatusReportTask(packageName, 0)).start();
							break; 
						case 1:
							Statistics.reportPackage(AppUrls.buildLauncherUrl("s6", new String[0]), packageName);
							break;
						case 2:
							Statistics.reportPackage(Statistics.getDiskDownloadUrl(), "#yp_"+packageName);
							break;
						case 3:
							Statistics.reportPackage(Statistics.getDiskDownloadUrl(), packageName);
							break;
						case 4:
							new Thread(new StatusReportTask(packageName, 4)).start();
							break;
						default: 
							break;
						}
						
					}	 
				} catch (Exception e) {

					// Any JSON or lookup failure is printed and the remaining steps for this
					// result are skipped; the notifier has already been told of completion by
					// then.
					System.out.println("result receiver exception --- > " + e.toString());
				} 
				 
				break;
			case 41001:
				String desc =  resultData.getString("download_exception_desc");
				notifier.onDownloadError(downloadId, desc, needNotify);
				break;
		}
		 
	}

}
