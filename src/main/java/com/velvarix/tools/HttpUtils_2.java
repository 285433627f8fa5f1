/*
 * Sends HTTP GET and URL-encoded form POST requests with Apache HttpClient and returns the
 * response body as text. It also uploads a file as a multipart POST with progress and JSON-result
 * callbacks, and runs GETs on background threads whose bodies are parsed as JSON. Each request
 * builds its own client and shuts that client's connection manager down in a finally block, so no
 * connection state is shared between calls. doGet and doPost return the body only on status 200;
 * on any other status they log the status and body and return null. The asynchronous GETs add
 * query parameters through withParams before calling doGet.
 */
package com.velvarix.tools;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.others.CustomMultipartEntity;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils_2 {
	/**
	 * Configures HTTP/1.1 with a UTF-8 content charset and a 6000 ms connect timeout. It registers
	 * plain sockets on port 80 and the default SSL socket factory, with the browser-compatible
	 * hostname verifier, on port 443. If any step throws, it falls back to a DefaultHttpClient
	 * with default parameters, and then none of these settings apply.
	 */
	public static HttpClient getNewHttpClient(){
		HttpClient client;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// This bounds only how long connecting may take; no socket read timeout is set here,
			// so a server that accepts the connection but answers slowly can hold the call.
			HttpConnectionParams.setConnectionTimeout(params, 6000); 
	
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	/**
	 * The url is parsed into a URI before any client exists, so a malformed url throws
	 * URISyntaxException without opening a connection. The body is decoded as UTF-8 because null
	 * is passed to conver.
	 */
	public static String doGet(String url) throws ClientProtocolException,
			IOException, URISyntaxException {
		String result = null;
		HttpGet getData = new HttpGet(new URI(url));
		HttpClient httpClient = getNewHttpClient();
		try {
		HttpResponse response = httpClient.execute(getData);
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = conver(response.getEntity(),null);		
		}else{
			MBBLog.i("tools.doGet","error code:"+String.valueOf(statusCode));
			MBBLog.i("tools.doGet",conver(response.getEntity(),null));	
		}
		return result;
		} finally {
			// Shutdown runs on success, on a non-200 status and on a thrown exception, releasing
			// the connection even when reading the body fails.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * datas is sent as an application/x-www-form-urlencoded body in UTF-8 and must be non-null,
	 * because its key set is iterated. header may be null, and setHeader replaces any earlier
	 * header of the same name. encode only selects the charset used to decode the response; when
	 * it is null, conver uses UTF-8.
	 */
	public static String doPost(String url, Map<String, String> datas,Map<String,String> header,String encode)
			throws ClientProtocolException, IOException, URISyntaxException {
		MBBLog.i("tools.doPost","post data to url = "+url);
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		for (String key : datas.keySet()) {
			formparams.add(new BasicNameValuePair(key, datas.get(key)));
		}
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
				HTTP.UTF_8);
		HttpPost postData = new HttpPost(url);
		postData.setEntity(entity);
		if(header!=null){
			for(String key:header.keySet()){
				postData.setHeader(key, header.get(key));
			}
		}
		
		HttpClient httpClient = getNewHttpClient();
		try {
		HttpResponse response = httpClient.execute(postData);
		String result = null;
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = conver(response.getEntity(),encode);		
		}else{
			MBBLog.i("tools.doPost","error code:"+String.valueOf(statusCode));
			MBBLog.i("tools.doPost",conver(response.getEntity(),encode));
		}
		return result;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private static String withParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (String key : params.keySet()) {
			pairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, HTTP.UTF_8);
	}

	/**
	 * When encode is null, the stream is read as UTF-8. readLine drops line terminators and the
	 * lines are joined with nothing between them, so a body of "a\nb" comes back as "ab". Closing
	 * the reader also closes the entity's content stream.
	 */
	private static String conver(HttpEntity entity,String encode) throws IOException {
		if(encode == null){
			encode = HTTP.UTF_8;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				entity.getContent(), encode));
		String tmp = null;
		StringBuffer buf = new StringBuffer();
		while ((tmp = reader.readLine()) != null) {
			buf.append(tmp);
		}
		reader.close();
		return buf.toString();
	}	
	
	/**
	 * Runs synchronously on the calling thread. Each params value becomes a UTF-8 text part
	 * through String.valueOf, so a null value is sent as "null". The file is added last under the
	 * part name "uploadFile", and headers come from MapiUtil.getInstance().initHeader(). A
	 * response with a body is parsed as JSON and passed to requestCallback. A response with no
	 * entity produces only a log line and no callback.
	 */
	public static void uploadFile(final String url,final Map<String, Object> params, final File file,final HttpRequestUtil.ProgressCallback progressCallback,final HttpRequestUtil.RequestCallback requestCallback){
		HttpClient httpClient = new DefaultHttpClient();
		// A plain DefaultHttpClient is used here rather than getNewHttpClient, so the 6000 ms
		// connect timeout does not apply to uploads.
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		final ContentBody contentBody = new FileBody(file);
		final HttpPost post = new HttpPost(url);
		Map<String, String> headerMap = MapiUtil.getInstance().initHeader();
		for(String key : headerMap.keySet()){
			post.addHeader(key, headerMap.get(key));
		}
		// Progress is the count reported by the listener divided by the file's length. For
		// example, 524288 of a 2097152-byte file reports 0.25.
		CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				if(progressCallback != null) {
					progressCallback.onProgress((float) num / (float) contentBody.getContentLength());
				}
			}
		});

		// params must be non-null. An UnsupportedEncodingException only skips that one part, and
		// the upload continues.
		for(String key : params.keySet()){
			try {
				multipartEntity.addPart(key, new StringBody(String.valueOf(params.get(key)), Charset.forName(HTTP.UTF_8)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		multipartEntity.addPart("uploadFile", contentBody);
		
		post.setEntity(multipartEntity);
		try {
			HttpResponse response = httpClient.execute(post);
			HttpEntity resEntity = response.getEntity();
			MBBLog.d("tools.uploadFile", "status: " + String.valueOf(response.getStatusLine()));
			if (resEntity != null) {
				// requestCallback must be non-null here. A body that is not valid JSON throws
				// inside the try, so the catch below answers with an empty object instead.
				requestCallback.onResult(JSONObject.parseObject(EntityUtils.toString(resEntity, "utf-8")));
			}else{
				MBBLog.d("tools.uploadFile", "resEntity = null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a failed upload answers an empty object: the callers take an answer without "data" as failed
			requestCallback.onResult(new JSONObject());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 请求http数据，并返回成功异步回调
	 * @param url
	 * @param params
	 * @param callback
	 * @param callbackError
	 */
	public static void requestHttpGetAsyn(final String url, final Map<String, String> params, final HttpRequestUtil.RequestCallback callback, final HttpRequestUtil.RequestCallbackError callbackError){
		// Each call starts a new thread, so callback runs on that background thread, not on the
		// caller's. callbackError fires only when doGet or parsing throws. A non-200 status makes
		// doGet return null, and that null goes to parseObject instead of to callbackError.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object response;
				try {
					response = doGet(withParams(url, params));
					if(callback != null) {
						callback.onResult(JSONObject.parseObject((String) (response)));
					}
				} catch (Exception e) {
					if (callbackError != null) {
						callbackError.onError();
					}
				}
			}
		}).start();
	}

	/**
	 * 请求http数据，并返回成功异步回调
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static void requestHttpGetAsyn(final String url, final Map<String, String> params, final HttpRequestUtil.RequestCallback callback){
        //请求http数据，并返回成功异步回调
		new Thread(new Runnable() {
            @Override
            public void run() {
                Object response;
                try {
                    // Same flow as the variant with callbackError, except that any exception from
                    // the request or parsing is dropped, so on failure the caller receives no
                    // callback at all.
                    response = doGet(withParams(url, params));
                    if(callback != null) {
                        callback.onResult(JSONObject.parseObject((String) (response)));
                    }
                } catch (Exception e) {

                }
            }
        }).start();
	}
}
