/*
 * Writes timestamped text lines and stack traces to one log file at the root of external storage.
 * The singleton and its file are created lazily on the first call. fileReady stays false if the
 * file cannot be created, so every later call tries initFile again.
 */
package com.jalvaza.launcher3d.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	private static FileLogger instance;

	private static final String logPath = Environment
			.getExternalStorageDirectory().getPath() + "/launcher_log.file";

	private File logFile;
	private boolean fileReady;

	/**
	 * The trailing space in the pattern separates the timestamp from the logged text.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss ");

	private void initFile() {
		logFile = new File(logPath);
		// An existing file counts as ready without being opened. A new file is ready only if
		// createNewFile reports success.
		if (!logFile.exists()) {
			try {
				fileReady = logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			fileReady = true;
		}
	}

	public static void log(String txt) {
		if (instance == null) {
			instance = new FileLogger();
		}
		if (!instance.fileReady) {
			instance.initFile();
		}
		// start the file over once it grows beyond 1 MB
		boolean append = instance.logFile.length() <= 1024 * 1024;
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(
					instance.logFile, append));
			bw.append(dateFormat.format(new Date()));
			bw.append(txt);
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole stack trace goes after the timestamp. Unlike log, this method always appends, so
	 * the 1 MB reset does not apply here.
	 */
	public static void logThrowable(Throwable t) {
		if (instance == null) {
			instance = new FileLogger();
		}
		if (!instance.fileReady) {
			instance.initFile();
		}
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(
					instance.logFile, true));
			bw.append(dateFormat.format(new Date()));
			PrintWriter pw = new PrintWriter(bw);
			t.printStackTrace(pw);
			bw.newLine();
			bw.close();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
