package com.galnovio.wonderfie.remote;

import com.galnovio.wonderfie.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A plain HTTP GET (third-party web APIs); keeps the status and the body. */
public class HttpRequest {
	private final String url;
	private boolean failed;
	private int statusCode;
	private String body = "";

	public HttpRequest(String url) {
		this.url = url;
	}

	public void execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			statusCode = conn.getResponseCode();
			InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				WebRequest.copy(in, out);
			}
			body = out.toString("UTF-8");
			failed = statusCode != HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.log(getClass(), url + ": " + e);
			failed = true;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public boolean isFailed() {
		return failed;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseText() {
		return body;
	}
}
