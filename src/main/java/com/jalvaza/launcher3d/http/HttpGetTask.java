/*
 * Runs one HTTP GET through HttpClientHelper as a LauncherTask and reports start, response or
 * error to an optional listener, tagged with an id taken from the task's hash code. Setting the
 * URL rebuilds the request, so set it before run.
 */
package com.jalvaza.launcher3d.http;

import com.jalvaza.launcher3d.task.LauncherTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class HttpGetTask implements LauncherTask {

	private HttpGet request;
	public HttpListener listener;
	private String url;

	/**
	 * Leaves both the URL and the request null until setUrl is called.
	 */
	public HttpGetTask() {

	}

	public HttpGetTask(String url) {
		this.url = url;
		this.request = new HttpGet(url);
	}

	public HttpGetTask setListener(HttpListener listener) {
		this.listener = listener;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		this.request = new HttpGet(url);
	}

	public int getTaskId() {
		return this.hashCode();
	}

	@Override
	public void run() {

		try {
			if (listener != null) {
				listener.onStart(getTaskId());
			}

			HttpResponse response = HttpClientHelper.execute(request);

			if (listener != null) {
				listener.onResponse(getTaskId(), response);
			}
		} catch (Exception e) {

			if (listener != null) {
				listener.onError(getTaskId(), e);
			}
		}

	}

}
