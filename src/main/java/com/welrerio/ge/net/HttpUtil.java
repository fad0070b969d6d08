/*
 * Network helpers for the downloader. Connections get a 10-second connect timeout and a 20-second
 * read timeout, so a stalled read ends in an exception rather than blocking forever.
 * isNetworkAvailable is false when there is no active network or it is not connected.
 */
package com.welrerio.ge.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class HttpUtil {

	/**
	 * 打开地址的连接（未连接，可再设置请求头）
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
