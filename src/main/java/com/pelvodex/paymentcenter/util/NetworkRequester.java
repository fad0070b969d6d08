/*
 * Builds a UTF-8 form body from paired name and value arrays and POSTs it with 10-second connect
 * and read timeouts. It returns the whole response body as UTF-8 text and disconnects in finally.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求（表单 POST），返回服务器的应答
 */
public class NetworkRequester {

	private static NetworkRequester instance = null;

	public static NetworkRequester getInstance() {
		if (instance == null) {
			instance = new NetworkRequester();
		}
		return instance;
	}

	public String request(Context context, String url, String[] paramNames, String[] values, int method) throws IOException {
		StringBuilder form = new StringBuilder();
		// The arrays are paired by index, so values needs at least as many entries as paramNames.
		// For example, names a and uid with values userstate and an empty uid give
		// a=userstate&uid=, and a space in a value is encoded as +.
		for (int i = 0; i < paramNames.length; i++) {
			if (i > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(paramNames[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for HTTP error statuses, so callers get an
			// exception rather than the error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
