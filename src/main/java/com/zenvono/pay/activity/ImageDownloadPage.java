/*
 * Same pattern as FileDownloadPage but for an image: each tap on the status view downloads the URL
 * into the app's files directory, and ImageDownloadCallback receives this page and the view.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.net.FileDownloader;

/**
 * 点击 status 下载图片到应用目录，完成后打开
 */
public class ImageDownloadPage {

	final BaseActivity activity;

	public ImageDownloadPage(final BaseActivity activity, final TextView status, final String url) {
		this.activity = activity;
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FileDownloader().download(url, activity.getFilesDir(),
						new ImageDownloadCallback(ImageDownloadPage.this, status));
			}
		});
	}
}
