// Stand-in for the QQ SDK's IRequestListener: the outcome of a QQ open-API request.
package com.tencent.tauth;

import com.tencent.open.utils.HttpUtils_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestListener {
	void onComplete(JSONObject result);

	void onIOException(IOException e);

	void onMalformedURLException(MalformedURLException e);

	void onJSONException(JSONException e);

	void onConnectTimeoutException(ConnectTimeoutException e);

	void onSocketTimeoutException(SocketTimeoutException e);

	void onNetworkUnavailableException(HttpUtils_2.NetworkUnavailableException e);

	void onHttpStatusException(HttpUtils_2.HttpStatusException e);

	void onUnknowException(Exception e);
}
