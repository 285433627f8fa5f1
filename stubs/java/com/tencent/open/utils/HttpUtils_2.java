// Stand-in for the QQ SDK's HTTP helper: only the exceptions its request listener names.
package com.tencent.open.utils;

public class HttpUtils_2 {
	public static class NetworkUnavailableException extends Exception {
		public NetworkUnavailableException(String msg) {
			super(msg);
		}
	}

	public static class HttpStatusException extends Exception {
		public HttpStatusException(String msg) {
			super(msg);
		}
	}
}
