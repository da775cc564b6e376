package com.jalvaza.launcher3d.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

/**
 * One shared, thread-safe HTTP client. On a WAP mobile connection requests go through the
 * carrier proxy; on Wi-Fi they go direct.
 */
public class HttpClientHelper {

	private static final int TIMEOUT_MS = 20000;

	private static final CloseableHttpClient client;
	private static volatile HttpHost proxy;

	static {
		// Plain http only: the platform's own org.apache.http.conn.ssl classes break the TLS factory's start-up.
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		manager.setMaxTotal(20);
		manager.setDefaultMaxPerRoute(10);
		client = HttpClients.custom().setConnectionManager(manager)
				.setDefaultRequestConfig(config(null)).build();
	}

	private static RequestConfig config(HttpHost proxy) {
		return RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS)
				.setConnectionRequestTimeout(TIMEOUT_MS).setProxy(proxy).build();
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpHost p = proxy;
		if (p != null && request instanceof HttpRequestBase) {
			((HttpRequestBase) request).setConfig(config(p));
		}
		return client.execute(request);
	}

	public static void onWifiConnected() {
		proxy = null;
	}

	public static void onMobileConnected() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (HttpConnectionStatus.getStatus() == HttpConnectionStatus.ConnectionStatus.CONNECTION_CMWAP
				&& host != null && host.length() > 0) {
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
