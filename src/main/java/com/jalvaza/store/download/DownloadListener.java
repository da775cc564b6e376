/*
 * The callbacks for one download: onStart and onProgress carry a percentage, and onProgress and
 * onComplete carry an optional message.
 */
package com.jalvaza.store.download;

/**
 * Progress of a download started for the app store; DownloadTask reports percentages, and the
 * message arguments may be null.
 */
public interface DownloadListener {
    void onStart(int percent);

    void onProgress(int percent, String message);

    void onComplete(String message);
}
