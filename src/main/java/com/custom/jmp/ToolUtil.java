package com.custom.jmp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * SDK 工具
 */
final class ToolUtil {

	/** SDK 在外部存储上的目录 */
	static File getSdkDir() {
		return new File(Environment.getExternalStorageDirectory(), "jmp");
	}

	/** 地址最后一段 */
	static String getFileName(String url) {
		// URLs with the same last segment share one cached file: a/x.png and b/x.png both map to
		// x.png.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** ImageLoad 缓存的图片, 没有时为 null */
	static Bitmap getBitmapFromSDCard(String url) {
		File file = new File(getSdkDir(), getFileName(url));
		// decodeFile also returns null for a file that is not an image.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static boolean isMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** 前台任务是否为桌面, 无法判断时为 false */
	static boolean isHome(Context context) {
		try {
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			if (tasks.isEmpty()) {
				return false;
			}
			String top = tasks.get(0).topActivity.getPackageName();
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
				if (top.equals(info.activityInfo.packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// Both streams are closed here, so callers must not use them afterwards.
		in.close();
		out.close();
	}
}
