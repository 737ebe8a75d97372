package com.custom.jmp;

/**
 * 下载并安装
 */
final class DownloadFileRunnable implements Runnable {
	private Downloader downloader;
	private String url;
	private String md5;
	private int id;

	DownloadFileRunnable(Downloader downloader, String url, String md5, int id) {
		this.downloader = downloader;
		this.url = url;
		this.md5 = md5;
		this.id = id;
	}

	@Override
	public final void run() {
		// Blocks for the whole download, so it must not run on the main thread.
		downloader.download(url, md5, id);
	}
}
