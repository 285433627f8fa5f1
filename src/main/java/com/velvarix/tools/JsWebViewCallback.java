/*
 * Receives a JsWebViewCallbackResult describing one bridge call.
 */
package com.velvarix.tools;

public interface JsWebViewCallback{
	public void callback(JsWebViewCallbackResult result);
}
