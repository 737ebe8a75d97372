package com.custom.jmp;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 弹出下载询问框
 */
final class AskDownloadRunnable implements Runnable {
	private Downloader downloader;
	private DownloadFileRunnable download;
	private String name;

	AskDownloadRunnable(Downloader downloader, DownloadFileRunnable download, String name) {
		this.downloader = downloader;
		this.download = download;
		this.name = name;
	}

	@Override
	public final void run() {
		// The screen may have closed while the address was fetched; a dialog on it would crash
		if (downloader.context instanceof Activity && ((Activity) downloader.context).isFinishing()) {
			return;
		}
		// Cancel has a null listener, so it only closes the dialog and nothing is downloaded.
		new AlertDialog.Builder(downloader.context).setTitle("下载提示")
				.setMessage("是否下载《" + name + "》？")
				.setPositiveButton("下载", new StartDownloadListener(download))
				.setNegativeButton("取消", null).show();
	}
}
