package com.home.transparent.launcher.themes;

import android.content.Context;

import com.home.transparent.launcher.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a text resource of the theme server.
 */
public class RequestToServer {
	private static final String TAG = "RequestToServer";

	/**
	 * The system property launcher.server (e.g. http://127.0.0.1:8080) sends requests to that
	 * server instead of the host the URL names.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("launcher.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		return server + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/**
	 * Returns the body of a GET of the URL, or null when the request fails or is not answered
	 * with 200.
	 */
	public static String requestServer(Context context, String url) {
		byte[] body = download(url);
		return body == null ? null : new String(body);
	}

	static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
