/*
 * Wraps an HTTP entity so reads of its content pass through gzip decompression; the length is
 * reported as -1 (unknown) because the decompressed size isn't known in advance.
 */
package com.garvotia.tools.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

//解压服务器返回的gzip内容
class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(HttpEntity wrapped) {

		super(wrapped);

	}

	@Override
	public long getContentLength() {
		return -1;
	}

	@Override
	public InputStream getContent() throws IOException {

		return new GZIPInputStream(wrappedEntity.getContent());

	}

}
