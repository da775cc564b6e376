/*
 * Keeps one HttpClient, built once in the static block with a pooled connection manager and shared
 * by every caller of execute. onMobileConnected sets the proxy field and onWifiConnected clears
 * it. execute reads the field once per request and, when it is set, attaches it to that request's
 * parameters. Connectivity changes therefore have to call the matching method before new requests
 * are sent, or those requests take the old route.
 */
package com.jalvaza.launcher3d.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * One shared, thread-safe HTTP client. On a WAP mobile connection requests go through the
 * carrier proxy; on Wi-Fi they go direct.
 */
public class HttpClientHelper {

	/**
	 * 20 seconds, used as the connect timeout, the socket read timeout and the wait for a free
	 * pooled connection.
	 */
	private static final int TIMEOUT_MS = 20000;

	private static final HttpClient client;
	/**
	 * volatile so that a proxy written on one thread is seen by requests on other threads.
	 */
	private static volatile HttpHost proxy;

	// The API both Android's built-in HttpClient and the served httpclient 4.x carry, so either one runs it.
	static {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		ConnManagerParams.setTimeout(params, TIMEOUT_MS);
		// At most 20 connections in total, and at most 10 to any one route.
		ConnManagerParams.setMaxTotalConnections(params, 20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		// Copied to a local so that the null check and the use see the same value, even if a
		// network change replaces it in between.
		HttpHost p = proxy;
		if (p != null) {
			// Set on the request itself; when the field is null nothing is added and the request
			// goes direct.
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
		}
		return client.execute(request);
	}

	public static void onWifiConnected() {
		proxy = null;
	}

	public static void onMobileConnected() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		// The proxy is used only when HttpConnectionStatus reports CMWAP and the system proxy host
		// is non-empty; otherwise it is cleared.
		if (HttpConnectionStatus.getStatus() == HttpConnectionStatus.ConnectionStatus.CONNECTION_CMWAP
				&& host != null && host.length() > 0) {
			// The port falls back to 80 when the property is missing or not a number;
			// parseInt(null) also throws NumberFormatException, so a missing port ends up here
			// too.
			int p = 80;
			try {
				p = Integer.parseInt(port);
			} catch (NumberFormatException e) {
			}
			proxy = new HttpHost(host, p);
		} else {
			proxy = null;
		}
	}
}
