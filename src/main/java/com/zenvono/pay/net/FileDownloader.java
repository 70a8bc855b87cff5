/*
 * Downloads one URL into a given directory on an AsyncTask and reports through a DownloadCallback.
 * onStart runs synchronously on the calling thread, progress percentages arrive through
 * publishProgress, and onSuccess or onFailure comes from onPostExecute. Any non-200 status or any
 * exception yields a null file, which becomes onFailure.
 */
package com.zenvono.pay.net;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenvono.pay.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录，文件名取 url 的最后一段，结果在主线程回调
 */
public class FileDownloader {

	public interface DownloadCallback {
		void onStart();

		void onProgress(int progress);

		void onSuccess(File file);

		void onFailure();
	}

	public void download(final String url, final File dir, final DownloadCallback callback) {
		callback.onStart();
		new AsyncTask<Void, Integer, File>() {
			@Override
			protected File doInBackground(Void... voids) {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() != 200) {
						Logger.debug("FileDownloader", "下载失败:" + conn.getResponseCode());
						return null;
					}
					int total = conn.getContentLength();
					// The file name is the URL's last path segment, and an existing file of that
					// name is overwritten.
					File file = new File(dir, Uri.parse(url).getLastPathSegment());
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					long size = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						size += n;
						// getContentLength gives -1 when the length is unknown, so progress is
						// published only when the total is known. For example, 2048 of 8192 bytes
						// gives 25.
						if (total > 0) {
							publishProgress((int) (size * 100 / total));
						}
					}
					out.close();
					in.close();
					return file;
				} catch (Exception e) {
					Logger.debug("FileDownloader", "下载失败:" + e.getMessage());
					return null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				callback.onProgress(values[0]);
			}

			@Override
			protected void onPostExecute(File file) {
				if (file != null) {
					callback.onSuccess(file);
				} else {
					callback.onFailure();
				}
			}
		}.execute();
	}
}
