package com.custom.jmp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JmpCustomManager {
	static Handler handler = new Handler();
	protected static int wininner = 2;
	static boolean exitAdLoaded;
	static JmpCustomSmallView smallWindow;
	static WindowManager.LayoutParams windowParams;
	private static WindowManager windowManager;
	static boolean positionLoaded;
	private static ActivityManager activityManager;
	private static View anchorView;

	private static final char[] hexDigits = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	static String encrypt(String src) {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i < 9; i++) {
				sb.append(hexDigits[i]);
			}
			sb.append(hexDigits[11]);
			for (int i = 2; i < 9; i++) {
				sb.append(hexDigits[i]);
			}
			String key = new String(sb);

			sb = new StringBuffer();
			for (int i = 1; i < 9; i++) {
				sb.append(hexDigits[i]);
			}
			String salt = new String(sb);
			salt += "12O45678";

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();

			byte[] dataBytes = src.getBytes("UTF-8");
			int plaintextLength = dataBytes.length;

			if (plaintextLength % blockSize != 0) {
				plaintextLength = plaintextLength
						+ (blockSize - (plaintextLength % blockSize));
			}

			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(salt.getBytes());

			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

			byte[] encrypted = cipher.doFinal(plaintext);

			return new String(Base64.encode(encrypted, Base64.DEFAULT));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static void createSmallWindow(Context context) {
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		new Rms(context).saveUser("floal_icon", "ing");
		if (smallWindow == null) {
			smallWindow = new JmpCustomSmallView(context);
		}
		if (windowParams == null) {
			windowParams = new WindowManager.LayoutParams();
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			windowParams.format = PixelFormat.RGBA_8888;
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			windowParams.width = JmpCustomSmallView.viewWidth;
			windowParams.height = JmpCustomSmallView.viewHeight;
			windowParams.x = screenWidth;
			windowParams.y = screenHeight / 2;
		}
		smallWindow.setParams(windowParams);
		windowManager.addView(smallWindow, windowParams);
	}

	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	static String decrypt(String src) {
		try {

			byte[] byte_ascii = Base64.decode(src, Base64.DEFAULT);
			if (byte_ascii.length % 8 != 0) {// 补位
				byte[] temp = new byte[byte_ascii.length + 8
						- (byte_ascii.length % 8)];
				System.arraycopy(byte_ascii, 0, temp, 0, byte_ascii.length);
				byte_ascii = temp;
			}

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec("12345678b2345678"
					.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(
					"1234567812O45678".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] byte_decode = cipher.doFinal(byte_ascii);
			return new String(byte_decode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static BasicInfo basicInfo;

	static JSONObject getButtonAd(Context context, int position) {
		JSONObject ad = null;
		try {
			JSONObject json = new JSONObject();
			try {
				if (basicInfo == null) {
					basicInfo = new BasicInfo(context, false);
				}
				json.put("imei", basicInfo.getImei());
				json.put("imsi", basicInfo.getImsi());

				if (new Rms(context).loadUser("jmpid") == null) {
					json.put("appid", "YOUR_APP_ID");
				} else {
					json.put("appid", new Rms(context).loadUser("jmpid"));
				}

				json.put("mkt", basicInfo.getMkt());
				json.put("vsdk", basicInfo.getVersionSDK());

				json.put("brand", basicInfo.getBrand());
				json.put("release", basicInfo.getRelease());
				json.put("model", basicInfo.getModel());
				json.put("stropt", basicInfo.getStrOpt());
				json.put("sdk_version", "3.5.6.china");

				json.put("pt", 1);
				json.put("position", position);
				json.put("versioncode", basicInfo.getVersionCode());
				json.put("packagename", basicInfo.getPackname());

				if (ToolUtil.isMIUI()) {
					json.put("miui", 1);
				} else {
					json.put("miui", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = new LoadDateService().postData_HOME("CliButton",
					encrypt(json.toString()));

			if (result != null) {
				JSONObject d;
				try {
					d = new JSONObject(result);

					if ("0000".equals(d.getString("code"))) {

						ad = new JSONObject().put("ad", new JSONObject(
								decrypt(d.getString("Info"))));

						ExitAd.getInstance().setJson(ad);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}

	static JSONObject exitInfo;
	protected static String names;

	static JSONObject requestPageAd(Context context, String appName,
			String outname) {
		JSONObject json = null;
		JSONObject d = null;
		try {
			json = new JSONObject();
			try {
				if (basicInfo == null) {
					basicInfo = new BasicInfo(context, false);
				}

				SharedPreferences sharedPreferences = context
						.getSharedPreferences("appblacklist"
								+ basicInfo.getImei(), Context.MODE_PRIVATE);
				boolean isAppBlack = sharedPreferences
						.getBoolean(ToolUtil.getFileName(appName), false);
				if (isAppBlack) {
					return null;
				}

				json.put("imei", basicInfo.getImei());
				json.put("imsi", basicInfo.getImsi());

				if (new Rms(context).loadUser("jmpid") == null) {
					json.put("appid", "YOUR_APP_ID");
				} else {
					json.put("appid", new Rms(context).loadUser("jmpid"));
				}

				json.put("mkt", basicInfo.getMkt());
				json.put("vsdk", basicInfo.getVersionSDK());

				json.put("brand", basicInfo.getBrand());
				json.put("release", basicInfo.getRelease());
				json.put("model", basicInfo.getModel());
				json.put("stropt", basicInfo.getStrOpt());
				json.put("appname", appName);
				json.put("sdk_version", "3.5.6.china");
				json.put("pt", 1);
				json.put("inner", wininner);
				json.put("versioncode", basicInfo.getVersionCode());
				json.put("packagename", basicInfo.getPackname());
				json.put("outname", outname);

				if (ToolUtil.isMIUI()) {
					json.put("miui", 1);
				} else {
					json.put("miui", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = new LoadDateService().postData_HOME("PgView",
					encrypt(json.toString()));
			Diary.out("data==" + result);
			if (result == null)
				return null;

			d = new JSONObject(result);

			if ("0000".equals(d.getString("code"))) {
				return new JSONObject().put("ad", new JSONObject(
						decrypt(d.getString("Info"))));
			} else if ("0004".equals(d.getString("code"))) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("appblacklist"
								+ basicInfo.getImei(), Context.MODE_PRIVATE);
				sharedPreferences.edit()
						.putBoolean(ToolUtil.getFileName(appName), true).commit();
			}
			return d;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;

	}

	protected static String getUsedPercentValue(Context context) {
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine = br.readLine();
			String subMemoryLine = memoryLine.substring(memoryLine
					.indexOf("MemTotal:"));
			br.close();
			long totalMemorySize = Integer.parseInt(subMemoryLine
					.replaceAll("\\D+", ""));
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			if (activityManager == null) {
				activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
			}
			activityManager.getMemoryInfo(mi);
			long availableSize = mi.availMem / 1024;
			int percent = (int) ((totalMemorySize - availableSize)
					/ (float) totalMemorySize * 100);
			return percent + "%";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "悬浮窗";
	}

	protected static void updateUsedPercent(Context context) {
	}

	protected static void visibie(Context context, String appUrl,
			String names_s, int position, Timerlistener timerlistener) {
		names = names_s;
		if (!positionLoaded) {
			new Thread(new TimerAdRunnable(position, context, names_s, appUrl,
					timerlistener)).start();
		}
	}

	static JSONObject openInfo;

	protected static void showOpne(Context context) {

		if (!exitAdLoaded) {
			new Thread(new LoadIconRunnable(context)).start();
		}
		JmpCustomManager.handler
				.post(new ShowAdRunnable(context));
	}

	protected static void gone(Context context) {
		if (smallWindow != null) {
			smallWindow.setVisibility(View.GONE);
		}
	}

	protected static boolean isWindowShowing() {
		return smallWindow != null ? smallWindow.getVisibility() == View.VISIBLE
				: smallWindow != null;
	}

	protected static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			new Rms(context).deleteUser("floal_icon");
			anchorView = null;
			smallWindow = null;
		}
	}

	protected static void showClose(Context context) {
		if (context != null) {
			((Activity) context).runOnUiThread(new CloseAdRunnable(context));
		}

	}

	protected static void showExitad(Context context,
			OnbackListener onbackListener, boolean dialog) {

		if (!exitAdLoaded) {
			new Thread(new LoadSmallIconRunnable(context)).start();
		}
		if (context != null) {
			((Activity) context).runOnUiThread(new ShowAdWithListenerRunnable(
					context, onbackListener, dialog));
		}

	}
}
