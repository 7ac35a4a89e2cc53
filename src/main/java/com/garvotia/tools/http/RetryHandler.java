/*
 * Decides whether the shared client repeats a request after an I/O error, allowing one retry at
 * most.
 */
package com.garvotia.tools.http;

import com.garvotia.tools.log.LogTools;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {
	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		boolean retry = false;
		LogTools.debug("myRetryHandler executionCount " + executionCount);
		// The first failure arrives with count 1 and may be retried; the second failure arrives
		// with count 2 and always stops.
		if (executionCount > 1) {
			return false; // 如果已经重试过，就放弃
		}
		if (exception instanceof NoHttpResponseException) { // 如果服务器丢掉了连接，那么就重试
			return true;
		}
		
		if (exception instanceof SSLHandshakeException) { // 不要重试SSL握手异常
			return false;
		}
		if (exception instanceof SocketTimeoutException) {
			return false;
		}
		// For errors not matched above, only requests without a body (such as GET) are retried, so
		// a POST body is not sent twice.
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

		if (!(request instanceof HttpEntityEnclosingRequest)) {
			retry = true; // 如果请求是幂等的，就再次尝试
		}
		return retry;
	}
}
