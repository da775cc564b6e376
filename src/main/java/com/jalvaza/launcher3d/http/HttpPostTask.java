/*
 * Posts a JSON body, sent as a UTF-8 string entity, through HttpClientHelper. It reports start,
 * response or error to an optional listener, tagged with a hash-code id.
 */
package com.jalvaza.launcher3d.http;

import com.jalvaza.launcher3d.task.LauncherTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpPostTask implements LauncherTask {

	private HttpPost request;
	private HttpListener listener;
	/**
	 * Must be set before run, because run reads it only at that point.
	 */
	JSONObject body;

	public HttpPostTask(String url) {
		this.request = new HttpPost(url);
	}

	public int getTaskId() {
		return this.hashCode();
	}

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}

	@Override
	public void run() {

		try {
			if (listener != null) {
				listener.onStart(getTaskId());
			}

			// The entity is built when the task runs, so a body set at any time before run is the
			// one sent. A null body throws NullPointerException here, and onError receives it.
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");

			request.setEntity(entity);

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
