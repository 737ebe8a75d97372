package com.custom.jmp;

import org.json.JSONObject;

/**
 * 悬浮窗: 请求下载地址并直接下载
 */
final class DownloadApkRunnable implements Runnable {
	private JmpCustomSmallView view;

	DownloadApkRunnable(JmpCustomSmallView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			JSONObject downobject = view.downloadUrl();
			// A null first answer gets exactly one retry; a second null throws, is only printed,
			// and no download starts.
			if (null == downobject) {
				downobject = view.downloadUrl();
			}
			view.downloader.ShowDialogDown(downobject.getString("url"),
					downobject.getString("md5"),
					view.adData.getJSONObject("ad").getInt("id"),
					view.adData.getJSONObject("ad").getString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
