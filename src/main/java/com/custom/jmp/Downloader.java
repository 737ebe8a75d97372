package com.custom.jmp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 下载广告应用: 先询问 (direct 时不问), 下载, 校验 MD5, 记录包名对应的广告 id, 启动安装
 */
final class Downloader {
	Context context;
	private boolean direct;

	Downloader(Context context, boolean direct) {
		this.context = context;
		this.direct = direct;
	}

	/** 在工作线程调用 */
	void ShowDialogDown(String url, String md5, int id, String name) {
		DownloadFileRunnable download = new DownloadFileRunnable(this, url, md5, id);
		if (direct) {
			download.run();
		} else {
			JmpCustomManager.handler.post(new AskDownloadRunnable(this, download, name));
		}
	}

	void download(String url, String md5, int id) {
		// An existing file with the same name is not fetched again, and fetch errors are
		// swallowed, so the MD5 check is the only failure signal.
		new ImageLoad().setImageLoad(url, null);
		File file = new File(ToolUtil.getSdkDir(), ToolUtil.getFileName(url));
		// 校验失败时删除文件
		if (!md5.equalsIgnoreCase(fileMd5(file))) {
			file.delete();
			return;
		}
		// An archive the package manager cannot read skips the id mapping but still opens the
		// installer.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
		if (info != null) {
			new Rms(context).saveUser(info.packageName, String.valueOf(id));
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because context may be an application or service context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String fileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
			in.close();
			// %032x keeps leading zeros, so the hex is always 32 characters; a missing file gives
			// null, which never matches.
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			return null;
		}
	}
}
