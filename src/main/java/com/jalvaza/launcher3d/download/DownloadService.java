/*
 * Runs file downloads as an Android service that clients can both start and bind. onStartCommand
 * reads the download parameters from the intent, builds a target path under external storage or
 * the cache directory, and rejects paths that escape it. It then installs an apk that already
 * exists, starts a new DownloadTask on the launcher's executor, or makes an already running task
 * visible in the list. Two collections hold running tasks: the per-instance downloadsByUrl map and
 * the static urlsInProgress list. Each new task is recorded in both before it is submitted.
 * Helpers open GET connections, optionally through the system HTTP proxy, and report free external
 * storage.
 */
package com.jalvaza.launcher3d.download;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.StatFs;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.activity.DownloadInfoListener;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {
	public static final Object LOCK = new Object();
	// The worker threads of the downloads change these as well as the main thread, so they are
	// concurrent collections.
	public Map<String, DownloadTask> downloadsByUrl = new ConcurrentHashMap<String, DownloadTask>();
	private IBinder binder = new DownloadBinder(this);
	/**
	 * Entries that clients see through getDownloadInfos. The constructors preload them from stored
	 * downloads, and onStartCommand adds only downloads that want notification.
	 */
	List<DownloadInfo> downloadInfos = new CopyOnWriteArrayList<DownloadInfo>();
	/**
	 * Static, so it is shared across service instances. A url listed here makes onStartCommand
	 * skip starting a second task for it.
	 */
	public static List<String> urlsInProgress = new CopyOnWriteArrayList<String>();
	/**
	 * Used by the next new DownloadInfo only, then reset to null, so each listener is attached to
	 * a single download.
	 */
	public static com.jalvaza.store.download.DownloadListener storeListener;
	
	private ArrayList<DownloadInfo> pendingInfos = new ArrayList<DownloadInfo>();
	
	DownloadInfoListener  callback;
	
	ResultReceiver resultReceiver;
	/**
	 * Loads stored downloads only when a Launcher instance exists, otherwise the list stays empty.
	 * The preference flag is only ever set to true here, never cleared.
	 */
	public DownloadService(){ 
		if(Launcher.getInstance() != null){
			downloadInfos = new CopyOnWriteArrayList<DownloadInfo>(LauncherModel.loadDownloads(Launcher.getInstance(), true)); 
			if(downloadInfos.size() > 0){
				System.out.println("有下载任务");
		    	Launcher.getInstance().getSharedPreferences("download_preference", 0).edit().putBoolean("downloading_not_null", true).commit();;
		    	
		    }
		}
		
	}
	
	public DownloadService(String name) {
		if(Launcher.getInstance() != null){
			downloadInfos = new CopyOnWriteArrayList<DownloadInfo>(LauncherModel.loadDownloads(Launcher.getInstance(),true )); 
			
			if(downloadInfos.size() > 0){
				System.out.println("有下载任务");
		    	Launcher.getInstance().getSharedPreferences("download_preference", 0).edit().putBoolean("downloading_not_null", true).commit();;
		    	
		    }
			 
		} 

	}
	
	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator is
	 * appended so that base "/sd/dl" accepts "/sd/dl/a" but not "/sd/dl2/a". Equal paths count as
	 * within, and a failure to canonicalize returns false.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Parses the text after the first "/". For example, "bytes 0-99/1234" gives 1234. With no
	 * slash, indexOf gives -1 and the whole string is parsed. Null, empty or non-numeric input
	 * yields -1.
	 */
	long parseTrailingLong(String line) {
	    if (line == null || line.length() == 0) {
	        return -1;
	    }
	    
	    line = line.substring(line.indexOf("/") + 1, line.length());
	    long number = -1;
	    try {
		    number = Long.valueOf(line);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    
	    return number;
	}
	
	/**
	 * Returns null when HttpConnectionStatus reports no network, so callers must check for null.
	 * Redirects are not followed, so a 3xx response reaches the caller as is.
	 */
	final HttpURLConnection openConnection(URL url, boolean withproxy) throws IOException {
		HttpURLConnection urlConnection;
		if(HttpConnectionStatus.getStatus().isAvailable()){
			 
			if(withproxy){
				   urlConnection = (HttpURLConnection) url.openConnection(getProxy());
			   }else{
				   urlConnection = (HttpURLConnection) url.openConnection();
			   }
			   
			   urlConnection.setRequestMethod("GET");
			   urlConnection.setRequestProperty("User-Agent", "Jalvaza Launcher");
			   urlConnection.setDoInput(true);
			   urlConnection.setDoOutput(false);
			   urlConnection.setUseCaches(false);
			   urlConnection.setInstanceFollowRedirects(false);
		 
		}else{
			urlConnection = null;
		}
			return urlConnection;
	}
	
	/**
	 * From Ice Cream Sandwich on, reads the JVM http.proxyHost and http.proxyPort properties; on
	 * older versions it reads android.net.Proxy. Returns null when no host is set.
	 */
	private Proxy getProxy() {
		String proxyHost = null;
		Proxy p = null;
		String proxyPort= null;
		// check HTTP proxy settings
		Context context = getApplicationContext();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			proxyHost = System.getProperties().getProperty("http.proxyHost");
			proxyPort = System.getProperties().getProperty("http.proxyPort");
		}else{
			 
			
			proxyHost = android.net.Proxy.getHost(context);
			proxyPort = String.valueOf(android.net.Proxy.getPort(context));
		}
		
		if (proxyHost != null) {
		        // lets  build SocketAddress  without resolving host  
		        SocketAddress addr =  InetSocketAddress.createUnresolved(proxyHost,
		          Integer.valueOf(proxyPort));
		        p = new Proxy(Proxy.Type.HTTP, addr);
		   
		}
		return p;
	}
	
	public List<DownloadInfo> getDownloadInfos(){
		return downloadInfos; 
	}
	
	/**
	 * Removes the first element equal to the one at index, which is the same element unless an
	 * equal entry comes earlier.
	 */
	public void removeDownloadInfoAt(int index){
		if(downloadInfos.get(index) != null){
			downloadInfos.remove(downloadInfos.get(index));
		}
	}
	
	public void setCallback(DownloadInfoListener callback){
		this.callback = callback;
	}
 
	public void removeDownloadInfo(DownloadInfo downloadInfo){ 
		if(downloadInfos.contains(downloadInfo)){
			downloadInfos.remove(downloadInfo);
		}
	}
	
	public long getAvailableSpaceMb(){
		   long blockSize, availableBlocks, availableSpace;
		   StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
		     .getPath());
		    blockSize = stat.getBlockSize();
		    System.out.println("blocksize--->"+blockSize);
		    availableBlocks = stat.getAvailableBlocks();
		    System.out.println("availableBlocks--->"+availableBlocks);
		    // Integer division truncates. For example, 4096-byte blocks times 262144 available
		    // blocks is 1073741824 bytes, which gives 1024.
		    availableSpace = (blockSize * availableBlocks) / 1024 / 1024;
		    
		    return availableSpace;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("bind service...");
		return binder;
	}

	@Override
	public void onCreate() { 
		super.onCreate();
		System.out.println("creat service..." + Build.VERSION.SDK_INT);
		// Below Jelly Bean MR2 the service is put in the foreground with a blank Notification,
		// using the launcher icon resource id as the notification id.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
			startForeground(R.drawable.ic_launcher, new Notification());  
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("destory service...");
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		System.out.println("rebind service...");
		super.onRebind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		System.out.println("start download service...");
		if(intent != null){
			String downloadFolder = intent.getStringExtra("download_folder");
			String fileName = intent.getStringExtra("file_name");
			intent.getBooleanExtra("auto_install", true);
			int downloadInfoFlag = intent.getIntExtra("flag", 0);
			String packageName = intent.getStringExtra("packageName");
			int appId = intent.getIntExtra("app_id", 0);
			String sharedhorkey = intent.getStringExtra("sharedpreference_key");
			String urlToDownload = intent.getStringExtra("url_to_download");
			
			boolean needNotify = intent.getBooleanExtra("need_notify", true);
			// Normalizes the folder to begin and end with "/", so "apps" becomes "/apps/".
			if(null == downloadFolder){
				downloadFolder = "/jalvaza_download/shangcheng/soft/";
			}
			if(!downloadFolder.startsWith("/")){
				downloadFolder = "/"+downloadFolder;
			}
			
			if(!downloadFolder.endsWith("/")){
				downloadFolder = downloadFolder + "/";
			}
			if(fileName == null){
				System.out.println("fileName can't be null");
				return 0;
			}
			
			String saveFolder; 
			// Without a mounted SD card, the file goes straight into the cache directory and
			// downloadFolder is not part of the path.
			if(LauncherUtils.isSdCardMounted()){
				saveFolder = Environment.getExternalStorageDirectory().getPath()+downloadFolder;
			}else{
				saveFolder = getCacheDir().getPath()+"/";
			}
			// The folder is the save path with its trailing "/" removed.
			File folder = new File(saveFolder.substring(0, saveFolder.length()-1));
			File file = new File(saveFolder + fileName);
			File storageRoot = Environment.getExternalStorageDirectory();
			// Both checks are needed. The requested folder must resolve inside external storage,
			// and the file must resolve inside the folder, so a name such as "../x.apk" is
			// rejected.
			if(!isWithin(storageRoot, new File(storageRoot.getPath() + downloadFolder)) || !isWithin(folder, file)){
				System.out.println("invalid download path");
				return 0;
			}
		    if(!(folder.exists() && folder.isDirectory())){
		    	folder.mkdirs();
		    }
			// An apk that is already on disk is installed instead of being downloaded again, but
			// only when notification is wanted.
			if(file.exists() && needNotify && fileName.endsWith(".apk")){
				LauncherUtils.installApk(Launcher.getInstance(), file);
				return 0;
			}
			flags |= Service.START_FLAG_REDELIVERY;
			 
			if (!DownloadService.urlsInProgress.contains(urlToDownload)) {
				DebugLog.log("download1111 file 33 --- >1" + downloadFolder);
				// DownloadInfo stores this raw extra, which may be null and is not normalized.
				String downloadFolder1 = intent.getStringExtra("download_folder");
		
			    Bitmap icon = intent.getParcelableExtra("icon");
				
				resultReceiver = intent.getParcelableExtra("receiver");
				DownloadInfo downloadInfo = null;
				boolean contains = false;
				
				// the last stored entry with the same url wins
				for (DownloadInfo info : downloadInfos) { 
					System.out.println("downloadInfo in database:" + info.toString());
					if (info.url.equals(urlToDownload)) {
						contains = true;
						downloadInfo = info;
						info.appId = appId;  
					}
				}
				// A stored entry found for the url is reused as is. Only a url with no stored
				// entry gets a fresh DownloadInfo.
				if (!contains) {
					DebugLog.log("download1111 file 3333 --- >1" + downloadFolder);
					if(storeListener == null){
						// needNotify maps to 0 and no notify maps to 1 in the seventh argument.
						downloadInfo = new DownloadInfo(fileName, packageName, urlToDownload, icon, -1, 
						downloadFolder1, needNotify ? 0 : 1,downloadInfoFlag);
					}else{ 
						downloadInfo = new DownloadInfo(fileName, packageName, urlToDownload, icon, -1, 
								downloadFolder1, needNotify ? 0 : 1,downloadInfoFlag, storeListener);
						storeListener = null;
					}
					
					downloadInfo.appId = appId;  
					downloadInfo.sharedPrefKey = sharedhorkey;
					
					// Downloads without notification run but stay out of the visible list until a
					// later request for the same url adds them.
					if(needNotify && downloadInfo.status != 1){
						downloadInfos.add(downloadInfo); 
					}
					
					DebugLog.log("download1111 file 33333 --- >1" + downloadFolder);
				}
				
				// The task is keyed by downloadInfo.url, which matches urlToDownload in both
				// branches above, so the lookup in the else branch finds it.
				DownloadTask task = new DownloadTask(this, downloadInfo, resultReceiver);
				downloadsByUrl.put(downloadInfo.url, task);
				DownloadService.urlsInProgress.add(urlToDownload);
				// Submitted last: a download that ends at once removes its url from both again.
				Launcher.getInstance().getExecutorManager().submitTask(task);
			}else{
				DebugLog.log("download1111 file 22--- >1" + downloadFolder);
				// The url is already in progress. If this service has no task for it, or the
				// task's info is already listed, the user only gets a toast.
				DownloadTask runningTask = downloadsByUrl.get(urlToDownload);
				if(runningTask == null || downloadInfos.contains(runningTask.getInfo())){
					DebugLog.log("download1111 file 222 --- >1" + downloadFolder);
					Launcher.getInstance().showToast(Launcher.getInstance().getString(R.string.download_current_tasks_running));
				}else{
					DebugLog.log("download1111 file 2222 --- >1" + downloadFolder);
					// A task that ran hidden becomes visible: its info joins the list and its
					// status is set to 0.
					DownloadInfo downloadInfo = downloadsByUrl.get(urlToDownload).getInfo();
					downloadInfos.add(downloadInfo);
					downloadInfo.status = 0;
				}
				
				
			}
			
		}
	return super.onStartCommand(intent, flags, startId);
	}
   
	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("unbind service...");
		return super.onUnbind(intent);
	}
}
