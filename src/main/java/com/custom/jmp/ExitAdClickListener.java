package com.custom.jmp;

import android.view.View;

/**
 * 点击广告图片: 在工作线程请求下载地址
 */
final class ExitAdClickListener implements View.OnClickListener {
	private ExitAd exitAd;

	ExitAdClickListener(ExitAd exitAd) {
		this.exitAd = exitAd;
	}

	@Override
	public final void onClick(View v) {
		// Requesting the download address needs the network, so it leaves the main thread.
		new Thread(new DownloadDialogRunnable(exitAd)).start();
	}
}
