/*
 * Reports a download started from FileDownloadPage. The status view takes no taps from the start
 * and through every progress tick, and becomes clickable again when the download succeeds or
 * fails. Toasts go through the page's activity, and a finished file is handed to
 * AppUtils.openFile.
 */
package com.zenvono.pay.activity;

import android.widget.TextView;

import com.zenvono.pay.net.FileDownloader.DownloadCallback;
import com.zenvono.pay.util.AppUtils;

import java.io.File;

final class FileDownloadCallback implements DownloadCallback {
	
	final FileDownloadPage page;
	private final TextView statusView;

	FileDownloadCallback(FileDownloadPage activity,
			TextView statusView) {
		this.page = activity;
		this.statusView = statusView;
	}

	@Override
	public void onStart() {
		statusView.setClickable(false);
		page.activity.showToast("下载开始");
	}

	@Override
	public void onProgress(int downloadProgress) {
		// Locking again on each tick keeps the view unclickable even if something re-enabled it
		// mid-download.
		statusView.setClickable(false);
	}

	@Override
	public void onSuccess(File file) {
		statusView.setClickable(true);
		page.activity.showToast("下载成功");
		AppUtils.openFile(page.activity,
				file);
	}

	@Override
	public void onFailure() {
		statusView.setClickable(true);
		page.activity.showToast("下载失败");
	}

}
