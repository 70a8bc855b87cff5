/*
 * Sends a form-encoded POST on an AsyncTask and hands the body or an error message to a
 * RequestCallback. onStart fires on the calling thread before the task runs; onPostExecute then
 * picks onSuccess when a body was read and onFailure otherwise. The error field carries the reason
 * from the background thread to onPostExecute, and a non-200 status becomes "HTTP" plus the code.
 */
package com.zenvono.pay.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单请求，结果在主线程回调
 */
public class HttpClient {

	public void request(Context context, final String url, final RequestCallback callback,
			final HashMap<String, String> params) {
		callback.onStart();
		new AsyncTask<Void, Void, String>() {
			private String error = "";

			@Override
			protected String doInBackground(Void... voids) {
				HttpURLConnection conn = null;
				try {
					StringBuilder form = new StringBuilder();
					// Keys and values are URL-encoded as UTF-8 and joined with '&', in the map's
					// iteration order. A null value is sent as the text null, because
					// String.valueOf runs first. For example, {a=1, b=x y} gives a=1&b=x+y.
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() != 200) {
						error = "HTTP " + conn.getResponseCode();
						return null;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						body.write(buffer, 0, n);
					}
					in.close();
					return body.toString("UTF-8");
				} catch (Exception e) {
					error = String.valueOf(e.getMessage());
					return null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(String body) {
				if (body != null) {
					callback.onSuccess(url, body);
				} else {
					callback.onFailure(url, error);
				}
			}
		}.execute();
	}
}
