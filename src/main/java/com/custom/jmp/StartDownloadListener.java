package com.custom.jmp;

import android.content.DialogInterface;

/**
 * 确认下载: 在工作线程下载
 */
final class StartDownloadListener implements DialogInterface.OnClickListener {
	private DownloadFileRunnable download;

	StartDownloadListener(DownloadFileRunnable download) {
		this.download = download;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The download blocks, so it runs on a new thread instead of the main thread.
		new Thread(download).start();
	}
}
