package com.garvotia.tools.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

// asks the server for gzip content
class RequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) {
		request.addHeader("Accept-Encoding", "gzip");
	}
}
