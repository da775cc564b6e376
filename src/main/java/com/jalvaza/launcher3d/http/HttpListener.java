/*
 * Receives an HTTP task's start, response and error events, each tagged with that task's id.
 */
package com.jalvaza.launcher3d.http;

import org.apache.http.HttpResponse;

public interface HttpListener {

	public void onStart(int taskId);

	public void onError(int taskId, Exception ex);

	public void onResponse(int taskId, HttpResponse response);
}
