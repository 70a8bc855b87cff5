/*
 * Makes a status TextView start a download of one URL into the app's files directory on each tap;
 * FileDownloadCallback receives this page and the view.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.net.FileDownloader;

/**
 * 点击 status 下载文件到应用目录，完成后打开
 */
public class FileDownloadPage {

	final BaseActivity activity;

	public FileDownloadPage(final BaseActivity activity, final TextView status, final String url) {
		this.activity = activity;
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FileDownloader().download(url, activity.getFilesDir(),
						new FileDownloadCallback(FileDownloadPage.this, status));
			}
		});
	}
}
