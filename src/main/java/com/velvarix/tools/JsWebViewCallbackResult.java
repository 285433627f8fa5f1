/*
 * Holds one bridge call's method name, its params as JSON text, and a result string.
 */
package com.velvarix.tools;

public class JsWebViewCallbackResult{
	public String method;
	public String params;
	public String result;
}
