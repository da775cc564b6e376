/*
 * Holds one process-wide network status in a static field that starts as unavailable; code in this
 * package sets it and any caller can read it. Each enum constant pairs an availability flag with a
 * mobile-network flag.
 */
package com.jalvaza.launcher3d.http;

public class HttpConnectionStatus {

	private static ConnectionStatus status = ConnectionStatus.CONNECTION_UNAVAILABLE;

	public static ConnectionStatus getStatus() {
		return status;
	}

	/**
	 * Package-private, so only code in this package can change the shared status.
	 */
	static void setStatus(ConnectionStatus status) {
		HttpConnectionStatus.status = status;
	}

	public enum ConnectionStatus {
		CONNECTION_UNAVAILABLE(false, false),
		CONNECTION_WIFI(true, false),
		CONNECTION_CMWAP(true, true),
		CONNECTION_CMNET(true, true),
		CONNECTION_CTWAP(true, true);

		private boolean available;
		private boolean mobileMode;

		private ConnectionStatus(boolean available, boolean mobileNetwork) {
			this.available = available;
			this.mobileMode = mobileNetwork;
		}

		public boolean isAvailable() {
			return available;
		}

		public boolean isMobile() {
			return mobileMode;
		}

	}
}
