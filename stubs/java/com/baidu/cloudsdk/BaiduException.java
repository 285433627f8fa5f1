// Stand-in for the Baidu social SDK's BaiduException: why a share or sign-in failed.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
	public BaiduException(String msg) {
		super(msg);
	}
}
