/*
 * Streams an HTTP GET into a file on the AsyncTask background thread while the UI-thread callbacks
 * run a horizontal progress dialog, then hand the outcome to the Supergirl activity. The
 * background step publishes progress in two forms: once with two values to size the dialog, then
 * with one value per chunk. onPostExecute casts the context to Supergirl, so the task must be
 * built with that activity.
 */
package com.galvivia.cjnyx;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads mUrl to out + fileName off the UI thread, showing the bytes received in the dialog.
 * When done the Supergirl context unzips the file into unzipTo; on failure it sends "error" to Lua.
 * The result is the number of bytes written, or -1 on failure.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
	private final String mUrl;
	private final String mFileName;
	private final File mOutput;
	private final String mUnzipTo;
	private final ProgressDialog mDialog;
	private final Context mContext;
	private final String TAG = "DownLoaderTask";

	public DownLoaderTask(String url, String fileName, String out, String unzipTo, Context context) {
		super();
		mUrl = url;
		mFileName = fileName;
		// Joined without a separator, so out must end with one: "dl/" plus "res.zip" gives
		// "dl/res.zip".
		mOutput = new File(out + fileName);
		mUnzipTo = unzipTo;
		if (context != null) {
			mDialog = new ProgressDialog(context);
		} else {
			mDialog = null;
		}
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mDialog != null) {
			mDialog.setTitle("下载");
			mDialog.setMessage("正在下载资源，请稍候...");
			mDialog.setCancelable(false);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog.show();
		}
	}

	@Override
	protected Long doInBackground(Void... params) {
		return download();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mDialog != null) {
			// Only the first publish from download passes two values, (0, content length), which
			// sets the maximum; every later one carries just the running byte total.
			if (values.length > 1) {
				mDialog.setMax(values[1]);
			} else {
				mDialog.setProgress(values[0]);
			}
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// download returns -1 for every failure, a status other than 200 included, and otherwise
		// the non-negative number of bytes written.
		if (result < 0) {
			((Supergirl) mContext).zipCompleteCallLua("error");
		} else {
			((Supergirl) mContext).showUnzipDialog(mFileName, mUnzipTo);
		}
	}

	private long download() {
		long size = 0L;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "response code:" + code);
				return -1L;
			}
			publishProgress(0, conn.getContentLength());
			// If the folders can't be made, the FileOutputStream below throws and the catch turns
			// that into -1.
			File parent = mOutput.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(mOutput);
			byte[] buffer = new byte[1024 * 8];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				size += n;
				publishProgress((int) size);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return -1L;
		} finally {
			// Also runs after the early return for a bad status, when both streams are still null
			// and only the connection needs closing; a failed close is only logged and leaves the
			// returned size unchanged.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.d(TAG, "downloaded:" + size);
		return size;
	}
}
