/*
 * Keeps one process-wide Apache HttpClient and offers request helpers on top of it: JSON POST,
 * DES-encrypted GET, raw file upload and bitmap download. getInstance must run first, since it
 * creates and assigns the static client that getHttpClient returns. The string helpers turn
 * non-200 statuses and I/O failures into an AppResponseF JSON error body built by
 * buildResponseJson, so callers parse one format for both server replies and local failures.
 * executeRequest is the shared path for the JSON and GET helpers and handles per-request timeouts
 * and encryption.
 */
package com.garvotia.tools.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.json.AppResponseF;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import com.garvotia.tools.constants.Constants;

public class HttpUtil {

	/**
	 * Called from getInstance to install the shared client; the field is static, so every HttpUtil
	 * reference sees the same client.
	 */
	private static void setHttpClient(HttpClient httpClient) {
		HttpUtil.httpClient = httpClient;
	}

	/**
	 * Singleton slot, null until the first getInstance call fills it.
	 */
	public static HttpUtil httpUtil = null;
	/**
	 * Shared client, null until getInstance builds and configures it.
	 */
	private static HttpClient httpClient = null;

	private HttpUtil() {
	}

	/**
	 * Sends content as a UTF-8 JSON body and passes isEncrypt false, so the reply comes back as
	 * plain text and any error JSON stays unencrypted.
	 */
	private String postJsonRequest(String uri, String content, int timeout) {
		LogTools.debug("postJson" + uri + "   length" + content.length());
		HttpPost httpPost = new HttpPost(uri);
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(content, "utf-8");
		} catch (Exception e1) { // httpcore 4.4 throws the unchecked UnsupportedCharsetException here
			e1.printStackTrace();
		}
		stringEntity.setContentType("application/json;charset=utf-8");
		httpPost.setEntity(stringEntity);
		return executeRequest(httpPost, false, timeout);
	}

	/**
	 * The state value fills both status and code, and errorinfo fills errorInfo, errorMsg and
	 * message, so a client reading any of these field names sees the same values. With isEncrypt
	 * true the JSON is DES-encrypted so that executeRequest's decrypt step turns it back into
	 * plain JSON, just as it does for an encrypted server body.
	 */
	private static String buildResponseJson(String state, String errorinfo, boolean isEncrypt) {
		AppResponseF resF = new AppResponseF();
		resF.setStatus(state);
		resF.setErrorInfo(errorinfo);
		resF.setCode(state);
		resF.setErrorMsg(errorinfo);
		resF.setMessage(errorinfo);
		String json = JacksonMapper.object2json(resF);
		if (isEncrypt) {
			return DesEncrypter.encrypt(json);
		} else {
			return json;
		}
	}

	/**
	 * 发送get请求
	 */
	public String getRequest(String uri, String content) {
		// Content is DES-encrypted and appended as the jsData query parameter; isEncrypt true
		// makes executeRequest decrypt the reply, and the 600000 ms (ten minute) socket timeout
		// replaces the client default of 60000 ms.
		LogTools.debug("getRequesturi" + uri + content);
		StringBuffer param = new StringBuffer();
		param.append(uri).append("?jsData=").append(DesEncrypter.encrypt(content));
		return executeRequest(new HttpGet(param.toString()), true, 600000);
	}

	/**
	 * Returns the body text for a 200 reply and an error JSON for any other status or failure;
	 * when isEncrypt is true, whichever string was produced is DES-decrypted before return.
	 */
	private String executeRequest(HttpUriRequest request, boolean isEncrypt, int timeout) {
		String res = null;
		HttpResponse response = null;
		// Set on the request's own params, so this timeout applies to this request only and leaves
		// the client-wide 60000 ms default unchanged.
		request.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, timeout);
		
		try {
			 // 执行请求 
			response = getHttpClient().execute(request);
			// Only 200 reads the body; any other status appends its number to the message, so a
			// 503 reply gives a message ending in 503 with code HTTP_STATUS_ERROR.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				 // 获取响应内容 
				res = EntityUtils.toString(response.getEntity());
			} else {
				res = buildResponseJson(Constants.HTTP_STATUS_ERROR, "无法连接服务器，请稍后重试" + response.getStatusLine().getStatusCode(), isEncrypt);
			}

		} catch (ClientProtocolException e) {
			LogTools.debug("ClientProtocolException" + e.getStackTrace());
			// Protocol errors are reported with code 408.
			res = buildResponseJson("408", "无法连接服务器，请稍后重试", isEncrypt);
		} catch (IOException e) {
			e.printStackTrace();
			String code = Constants.HTTP_CON_ERROR;
			// Socket timeouts and other socket errors get TIME_OUT_CODE; any other IOException
			// keeps HTTP_CON_ERROR, and both carry the same timeout message.
			if (e instanceof SocketTimeoutException || e instanceof SocketException) {
				code = Constants.TIME_OUT_CODE;
			}
			res = buildResponseJson(code, "连接服务器超时，请稍后重试", isEncrypt);
		} finally {
			// Runs on success and failure alike, so the request's connection is released before
			// the result is decoded.
			request.abort();
		}
		LogTools.debug("res1" + res);
		if (isEncrypt) {
			LogTools.debug("DesEncrypter.decrypt(res)" + DesEncrypter.decrypt(res));
			return DesEncrypter.decrypt(res);
		} else {

			LogTools.debug("res" + res);
			return res;
		}

	}

	/**
	 * Sends the file's raw bytes as the whole body with type binary/octet-stream, and sends params
	 * as request headers rather than form fields. A missing file returns error code 1 without any
	 * network call; non-200 replies give code 408 and exceptions give code 1, all unencrypted, and
	 * client default timeouts apply.
	 */
	public String uploadImage(String url, String path, Map<String, String> params) {
		String res = null;
		final File file = new File(path);
		if (!file.exists()) {
			Log.i("alex", "file not exists");
			return res = buildResponseJson("1", "文件不存在", false);
		}
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = new FileEntity(file, "binary/octet-stream");
		httpPost.setEntity(httpEntity);
		if (params != null) {
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				// setHeader replaces any header of the same name already on the request.
				httpPost.setHeader(entry.getKey(), entry.getValue());
			}
		}
		try {
			HttpResponse response = getHttpClient().execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode-------------" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity(), "utf-8");
				LogTools.debug(res);
			} else {
				res = buildResponseJson("408", "无法连接服务器，请稍后重试" + response.getStatusLine().getStatusCode(), false);
				// Draining the error body lets the connection manager reuse the connection.
				EntityUtils.consume(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			res = buildResponseJson("1", "无法连接服务器，请稍后重试", false);
		} catch (IOException e) {
			res = buildResponseJson("1", "无法连接服务器，请稍后重试", false);
		}
		LogTools.debug(res);
		return res;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/*
	 * 单例模式，get获取实例
	 */
	public static synchronized HttpUtil getInstance() {
		// Synchronized, so concurrent first calls still build one client and one instance.
		if (httpUtil == null) {
			httpUtil = new HttpUtil();
			HttpRequestRetryHandler retryHandler = new RetryHandler();
			HttpRequestInterceptor requestInterceptor = new RequestInterceptor();
			HttpResponseInterceptor responseInterceptor = new ResponseInterceptor();
			HttpParams params = new BasicHttpParams();
			SchemeRegistry registry = new SchemeRegistry();
			// Only the http scheme on port 80 is registered, so this client serves plain http URLs
			// only.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			ThreadSafeClientConnManager pcm = new ThreadSafeClientConnManager(params, registry);
			ConnManagerParams.setMaxTotalConnections(params, 200);

			setHttpClient(new DefaultHttpClient(pcm, params));
			// Client-wide defaults: HTTP/1.1, UTF-8 for content and headers, and 60000 ms connect
			// and socket timeouts, of which executeRequest overrides only the socket timeout per
			// request.
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
			httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, "utf-8");
			httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);// 设置联接超时
			httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);// 设置Socket操作超时

			((DefaultHttpClient) httpClient).setHttpRequestRetryHandler(retryHandler);
			((DefaultHttpClient) httpClient).addRequestInterceptor(requestInterceptor);
			((DefaultHttpClient) httpClient).addResponseInterceptor(responseInterceptor);
		}
		return httpUtil;
	}

	/**
	 * Unencrypted JSON POST with a 30000 ms socket timeout.
	 */
	public String postJson(String uri, String content) {
		return postJsonRequest(uri, content, 30000);
	}

	/**
	 * Same as postJson, but with a caller-chosen socket timeout in milliseconds.
	 */
	public String postJsonWithTimeOut(String url, String content, int timeout) {
		return postJsonRequest(url, content, timeout);
	}

	/**
	 * Decodes whatever body comes back without checking the status code; returns null when
	 * execution fails or BitmapFactory cannot decode the stream, and closes the stream in every
	 * case.
	 */
	public Bitmap getBitmapFromServer(String url) {
		Bitmap bmp = null;
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpClient = getHttpClient();
		InputStream in = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			HttpEntity entity = httpResponse.getEntity();
			in = entity.getContent();
			bmp = BitmapFactory.decodeStream(in);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}
}
