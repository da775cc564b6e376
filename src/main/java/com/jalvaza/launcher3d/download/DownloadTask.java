/*
 * Runs one resumable HTTP download on a worker thread. It writes into a ".tmp" file under external
 * storage, or under the service's cache directory, and renames the file once the received byte
 * count reaches the length the server reported. Progress goes out three ways: ResultReceiver codes
 * 40001 (start), 40002 (chunk), 40003 (done) and 41001 (error), all sent with one reused Bundle,
 * plus the info.store and info.listener callbacks. The task reads and updates shared
 * DownloadService state (downloadsByUrl, downloadInfos, urlsInProgress, callback, LOCK) and saves
 * the DownloadInfo through LauncherModel. The outer loop retries while running stays true, and
 * every third failure waits on DownloadService.LOCK.
 */
package com.jalvaza.launcher3d.download;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

	final DownloadService service;
	DownloadInfo info;
	ResultReceiver receiver;
	/**
	 * Another thread can clear this to stop the copy loop after the current chunk. The task also
	 * clears it itself when it stops on a mobile network.
	 */
	public boolean running;

	public DownloadTask(DownloadService service, DownloadInfo info,
			ResultReceiver receiver) {
		this.service = service;
		running = true;
		this.info = info;
		this.receiver = receiver;
	}

	public DownloadInfo getInfo() {
		return info;
	}

	/**
	 * Both paths are made canonical first, so ".." parts and symlinks are resolved. The target
	 * passes if it equals base or starts with base plus a separator. The separator keeps
	 * "/sdcard/dl2" from matching base "/sdcard/dl". Any IOException counts as outside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		DebugLog.log("download1111 file --- >"+1);
		 HttpURLConnection c = null;
		String url = info.url;
		String fileName = info.fileName;
		String packageName = info.packageName;
		String filePath = info.filePath;
		System.out.println("filePath--->" + filePath);
		if (filePath == null) {
			filePath = "/jalvaza_download/shangcheng/soft/";
		}
		DebugLog.log("download1111 file --- >"+1+filePath);
		// The path is normalized to a leading and a trailing slash, so "dl" becomes "/dl/" and can
		// sit between the base directory and the file name.
		if (filePath.startsWith("/")) {
		} else {
			filePath = "/" + filePath;
		}
		if (filePath.endsWith("/")) {
		} else {
			filePath += "/";
		}

		if (fileName == null) {
			System.out.println("fileName can't be null");
			return;
		}
		int i = 0;
		
		 DebugLog.log("download1111 file --- >"+1+filePath);
		String filePathFull;
		File baseDir;
		if (LauncherUtils.isSdCardMounted()) {
			baseDir = Environment.getExternalStorageDirectory();
			filePathFull = baseDir.getPath()
					+ filePath;
		} else {
			// With no mounted card, filePath is ignored and files go straight into the cache
			// directory root.
			baseDir = service.getCacheDir();
			filePathFull = baseDir.getPath() + "/";
		}
		// All three checks must pass: the folder stays inside the base, and both the final name
		// and the ".tmp" name stay inside that folder. A fileName such as "../x" is therefore
		// rejected before any directory or file is created.
		if (!isWithin(baseDir, new File(filePathFull))
				|| !isWithin(new File(filePathFull), new File(filePathFull + fileName))
				|| !isWithin(new File(filePathFull), new File(filePathFull + fileName + ".tmp"))) {
			System.out.println("file path outside download folder");
			return;
		}
		info.filePath = filePath;
		File mFile = new File(filePathFull);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}

		File file = new File(filePathFull + fileName + ".tmp");

		// A partial ".tmp" file left by an earlier run sets the resume offset. info.timestamp
		// holds that byte count, not a time.
		long curLength = 0;
		if (file.exists()) {
			curLength = file.length();
			info.timestamp = curLength;
		}
		// One Bundle serves every receiver message, and its keys are overwritten as progress
		// advances.
		Bundle bundle = new Bundle();
		bundle.putString("download_file_name", fileName);
		bundle.putString("download_key", url);
		bundle.putString("download_packagename", packageName);
		bundle.putString("download_file_path", filePathFull + fileName);
		 DebugLog.log("download1111 file --- >"+file.getAbsolutePath()+" "+file.exists()+ " "+curLength+"  ");
		while (running) {
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				
				Launcher.getInstance()
						.getSharedPreferences("download_preference", 0)
						.edit()
						.putBoolean("downloading_not_null", true)
						.commit();
				HttpConnectionStatus.ConnectionStatus status = HttpConnectionStatus.getStatus();
				boolean isWap = status == HttpConnectionStatus.ConnectionStatus.CONNECTION_CMWAP
						|| status == HttpConnectionStatus.ConnectionStatus.CONNECTION_CTWAP;
				c = service.openConnection(new URL(url), isWap);

				if (c == null) {
					System.out.println("当前获取的连接为空");
					return;
				}

				// The Range header asks only for the missing bytes: with 1000 bytes on disk it
				// sends "bytes=1000-".
				c.setRequestProperty("RANGE",
						String.format("bytes=%d-", curLength));
				// Mode "rwd" writes file content through to storage on every write.
				RandomAccessFile output = new RandomAccessFile(file, "rwd");
				output.seek(curLength);
				Process p1=Runtime.getRuntime().exec("chmod " + "604" + " " + file.getAbsolutePath());
				if(p1.waitFor()==0){
					System.out.println("chomod success");
				}else{
					System.out.println("chomod failed");
				}
				c.connect();

				// follow up to three redirects
				int redirectCount = 0;
				// Each 302 opens a new connection to the Location header and sends the Range
				// again. After three redirects the loop exits and whatever response is current
				// gets read.
				while (c.getResponseCode() == 302) {
					if (redirectCount++ < 3 && c != null) {
						c = service.openConnection(
								new URL(c.getHeaderField("location")), isWap);
						if (c != null) {
							c.setRequestProperty("RANGE",
									String.format("bytes=%d-", curLength));
							c.connect();
							if (c.getResponseCode() == 302) {
								continue;
							}
						} else {
							break;
						}
					}
					break;
				}
				if (c == null) {
					System.out.println("当前获取的连接为空");
					output.close();
					break;
				}
				// A 200 instead of a 206 means the server ignored the range and is sending the
				// whole body. The partial file is truncated and the offset reset to 0, so no bytes
				// are duplicated.
				if (curLength > 0 && c.getResponseCode() == HttpURLConnection.HTTP_OK) {
					curLength = 0;
					output.setLength(0);
					output.seek(0);
				}
				// write content to local disk
				long length = -1;
				InputStream input;
				int readed;
				// Content-Range is preferred, because on a 206 response Content-Length counts only
				// the remaining bytes. length stays -1 if neither header is present.
				String rgLength = c.getHeaderField("Content-Range");
				if (rgLength != null) {
					length = service.parseTrailingLong(rgLength);
				} else {
					String cLength = c.getHeaderField("Content-Length");
					if (cLength != null) {
						length = Long.valueOf(cLength);
					}
				}
				System.out.println("curLength--->" + curLength);
				bundle.putLong("cur_download_length", curLength);
				bundle.putLong("download_file_length", length);
				bundle.putString("download_key", url);

				if (info.status != 1) {
					bundle.putBoolean("download_need_notify", true);
				}
				this.receiver.send(40001, bundle);
				if (info.store != null) {
					// Percent uses long arithmetic: 2500 of 5000 bytes gives 2500*100/5000 = 50.
					info.store.onStart((int) (curLength * 100l / length));
				}
				if (info.listener != null) {
					info.listener.onStart(info);
				}
				info.fileLength = length;
				// fileLength is saved before streaming starts, so the stored record knows the
				// total.
				LauncherModel.saveDownload(Launcher.getInstance(), this.info);
				byte[] buffer = new byte[512 * 1024];
				input = new BufferedInputStream(c.getInputStream());
				 DebugLog.log("download file --- >"+file.getAbsolutePath()+" "+file.exists()+ " "+curLength+"  "+length);
				// Reads go in chunks of up to 512 KB, and running is checked after each read.
				while (((readed = input.read(buffer)) != -1) && running) {
					// an item already marked complete stops downloading on mobile networks
					if (info.status != 1
							|| !HttpConnectionStatus.getStatus()
									.isMobile()) {
						output.write(buffer, 0, readed);
						curLength += readed;
					} else {
						running = false;
						break;
					}

					// The seek keeps the file pointer equal to curLength.
					output.seek(curLength);
					info.timestamp = curLength;
					bundle.putLong("cur_download_length",
							curLength);
					bundle.putLong("download_file_length", length);

					if (info.status != 1) {
						bundle.putBoolean("download_need_notify",
								true);
					}
					this.receiver.send(40002, bundle);
					if (info.store != null) {
						info.store.onProgress((int) (curLength * 100l / length), null);
					}
					if (info.listener != null) {
						info.listener.onProgress(info,
								(int) (curLength * 100l / length));
					}
				}
				input.close();
				c.disconnect();
				output.close();
				// If fewer bytes than length arrived, the outer loop runs again and resumes from
				// curLength with a new Range.
				if (curLength >= length) {
					// Any old file with the final name is deleted first so the rename can take its
					// place.
					File nfile = new File(filePathFull + fileName);
					if (nfile.exists()) {
						nfile.delete();
					}
					file.renameTo(nfile);
					if (info.store != null) {
						info.store.onComplete(null);
					}

					if (info.listener != null) {
						info.listener.onComplete(info);
					}

					bundle.putString("download_file_path",
							nfile.getAbsolutePath());
					if (info.status != 1) {
						bundle.putBoolean("download_need_notify", true);
					}

					// The package name is read from the archive at the default external download
					// path, not from filePathFull.
					String softFilePath = Environment
							.getExternalStorageDirectory()
							+ "/jalvaza_download/shangcheng/soft/" + fileName;
					ApplicationInfo app = LauncherUtils.parseApplicationInfo(
							softFilePath, service);
					if (app != null) {
						info.packageName = app.packageName;
					}
					bundle.putString("download_downloadinfo",
							info.toString());
					this.receiver.send(40003, bundle);
					service.downloadsByUrl.remove(info.url);

					// When a callback is registered it receives the info; otherwise the entry is
					// removed from downloadInfos here.
					if (service.callback != null) {
						service.callback.onDownloadComplete(info);
					} else {
						service.downloadInfos.remove(info);
					}
					// The flag is cleared only when no downloads remain; every attempt sets it
					// again.
					if (service.downloadInfos.size() == 0) {
						Launcher.getInstance()
								.getSharedPreferences(
										"download_preference", 0)
								.edit()
								.putBoolean("downloading_not_null",
										false).commit();
					}

					// Status 1 marks the item complete and is saved after all callbacks; the copy
					// loop checks this same value.
					info.status = 1;
					LauncherModel.saveDownload(service, info);
					break;
				}
			} catch (Exception e) {
			
				// i counts failures since the last wait. On the third failure it resets and the
				// thread waits.
				i++;
				
				e.printStackTrace();
				if (e instanceof IOException) {
					// Low disk space only shows a toast; the retry loop goes on.
					if (service.getAvailableSpaceMb() <= 0) {
						Launcher.getInstance().showToast(R.string.no_space_todownload);
					}
				}
				System.out.println(""+e.toString());
				if (i > 2) {
					i = 0;
					synchronized (DownloadService.LOCK) {
						try {
							System.out.println("wait... "+ c);
							if (c != null) {
								c.disconnect();
							}
							// The thread waits on LOCK for up to one hour (3,600,000 ms) unless
							// LOCK is notified first. An interruption reports 41001, shows a
							// toast, calls onError and leaves the loop.
							DownloadService.LOCK.wait(1 * 60 * 60 * 1000);
							System.out.println("wait ok....");

						} catch (InterruptedException e1) {
							e1.printStackTrace();

							if (info.status != 1) {
								bundle.putBoolean("download_need_notify",
										true);
							}
							bundle.putString(
									"download_exception_desc",
									Launcher.getInstance()
											.getString(
													R.string.download_internet_exception)
											+ e.getMessage());
							this.receiver.send(41001, bundle);
							Launcher.getInstance().showToast(
									R.string.download_internet_exception);
							Launcher.getInstance().getLauncherUi()
									.setFolderHostActive(false);
							if (info.listener != null) {
								info.listener.onError(info);
							}
							break;
						}
					}

				}

			} finally {
				// This runs on every pass, including the successful break and the early return. It
				// removes url from urlsInProgress even when the loop goes on to retry.
				if (c != null) {
					c.disconnect();
				}
				DownloadService.urlsInProgress.remove(url);
			}
		}
		System.out.println("11结束下载"+Launcher.getInstance().getExecutorManager().getTextPool().getActiveCount());
	}

}
