/*
 * Collects form fields, headers and files, and execute sends them once as a multipart/form-data
 * POST, keeping the answer text and the transfer speed. performRequest writes every field, then
 * every file, then the closing boundary. A file from disk is streamed when sent, while a bitmap is
 * already JPEG bytes. A non-200 answer or any exception counts as a failure. isSuccess,
 * getResponse and handleResponse read the state that execute leaves, so they belong after it.
 */
package com.galnovio.wonderfie.remote;

import android.graphics.Bitmap;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** An HTTP POST of form fields and files (multipart/form-data); the answer is read as text. */
public class WebRequest {
	/**
	 * Every part and the closing line are marked with this boundary, which the Content-Type header
	 * also names, so it must not occur inside any field value or file content.
	 */
	private static final String BOUNDARY = "----WFFormBoundary7MA4YWxkTrZu0gW";

	/**
	 * Set only by execute; before that it is false while response is still "", so isSuccess gives
	 * false through the JSONException from parsing "".
	 */
	protected boolean failed = false;

	private final String url;
	/**
	 * Each pair becomes its own part, in the order added; a repeated key is sent twice.
	 */
	private final List<String[]> params = new ArrayList<String[]>();
	/**
	 * One value per header name, so a later addHeader with the same name replaces the earlier one.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/**
	 * Each entry is {field, File} or {field, byte[]}; performRequest tells the two apart with
	 * instanceof.
	 */
	private final List<Object[]> files = new ArrayList<Object[]>();
	private String tag = "";
	private String response = "";
	private int speed = -1;

	public WebRequest(String url) {
		this.url = url;
	}

	public WebRequest(URI uri) {
		this(uri.toString());
	}

	public void addParam(String key, String value) {
		// A null value is stored as "", so getBytes in performRequest always has a string to
		// encode.
		params.add(new String[] { key, value == null ? "" : value });
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	/** Sends the file at path as the form field. */
	public void addFile(String path, String field) {
		// Only the path is kept; the file is opened when the request is sent, and if it is missing
		// then the whole request fails through the exception handler.
		files.add(new Object[] { field, new File(path) });
	}

	/** Sends the bitmap as a JPEG file in the form field. */
	public void addBitmap(Bitmap bitmap, String field) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed now at quality 90, so changes made to the bitmap after this call do not reach
		// the request.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		files.add(new Object[] { field, out.toByteArray() });
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void execute() {
		// performRequest returns true on a 200 answer, so failed is its inverse.
		failed = !performRequest(0);
	}

	public boolean isFailed() {
		return failed;
	}

	/** Sent, and the server answered RetCode 1. */
	public boolean isSuccess() {
		try {
			// A missing RetCode counts as 0 and a body that is not a JSON object throws, so both
			// give false.
			return !failed && CommonUtils.optInt(getJsonResponse(), "RetCode", 0) == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	/** Records an answer that was not a success. */
	public void handleResponse() {
		// Logs for failure and answer alike; for example, tag "upload" on a failed request logs
		// "upload failed".
		Logger.log(getClass(), tag + (failed ? " failed" : " answered " + response));
	}

	public String getResponse() {
		return response;
	}

	public JSONObject getJsonResponse() throws JSONException {
		// Parses anew on each call and throws when the text is not a JSON object.
		return new JSONObject(response);
	}

	/** KB per second of the last transfer, -1 when it failed. */
	public int getSpeed() {
		return speed;
	}

	/** Sends the request once; true when the server answered 200. */
	protected boolean performRequest(int id) {
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// These are set after Content-Type, so a "Content-Type" header added by the caller
			// replaces the multipart one.
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (String[] p : params) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(p[1].getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (Object[] f : files) {
				// Bitmap parts have no file of their own, so they are named "image.jpg".
				String name = f[1] instanceof File ? ((File) f[1]).getName() : "image.jpg";
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0]
						+ "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				if (f[1] instanceof File) {
					copy(new FileInputStream((File) f[1]), out);
				} else {
					out.write((byte[]) f[1]);
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			// Counts every byte written through this stream: boundaries, part headers and
			// contents, but not the HTTP headers.
			int sent = out.size();
			out.close();
			// Any code but 200 returns before the body is read, so response keeps whatever it held
			// before.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				speed = -1;
				return false;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			response = body.toString("UTF-8");
			// At least 1 ms, so a very fast transfer never divides by zero.
			long ms = Math.max(1, System.currentTimeMillis() - start);
			// Multiplying by 1000L first keeps the sum in long. For example, 204800 bytes sent
			// plus 1024 received in 500 ms gives 205824000 / 1024 = 201000, then / 500 = 402 KB
			// per second.
			speed = (int) ((sent + body.size()) * 1000L / 1024 / ms);
			return true;
		} catch (Exception e) {
			Logger.log(getClass(), tag + ": " + e);
			speed = -1;
			return false;
		} finally {
			if (conn != null) {
				// Runs on success, failure and exception alike.
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies until read returns 0 or -1, then closes in; out stays open for the caller.
	 */
	static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
