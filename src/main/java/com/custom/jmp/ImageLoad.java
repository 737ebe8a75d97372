package com.custom.jmp;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 把文件下载到 SDK 目录 (已缓存时保留)
 */
final class ImageLoad {

	/** 在调用线程下载, 结束后通知 listener */
	void setImageLoad(String url, OnEndListener listener) {
		File file = new File(ToolUtil.getSdkDir(), ToolUtil.getFileName(url));
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				// Writing to a .part file first means an interrupted download never leaves a file
				// that exists() treats as cached.
				File part = new File(file.getPath() + ".part");
				ToolUtil.copy(new URL(url).openStream(), new FileOutputStream(part));
				part.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (listener != null) {
			// Called even when the download failed.
			listener.onConnectionEndListener();
		}
	}
}
