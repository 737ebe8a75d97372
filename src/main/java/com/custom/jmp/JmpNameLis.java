package com.custom.jmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JmpNameLis extends BroadcastReceiver {

	Context context;

	Rms rms;
	LoadDateService loadService;

	/**
	 * Computes the imei_k value in native code.
	 */
	final native String checkstring(String string1);

	static void reportInstall(JmpNameLis lis, String packageName) {
		JSONObject json = new JSONObject();
		try {
			BasicInfo info = new BasicInfo(lis.context, true);
			System.loadLibrary("jmp-data");
			String time = String.valueOf(System.currentTimeMillis());
			String strcode = time.substring(time.length() - 5, time.length());
			String imeiMd5 = YuMd5.stringToMD5(String.valueOf(info.getImei()));
			String adId = lis.rms.loadUser(packageName);
			Diary.out("strcode = " + strcode);
			Diary.out("imeimd5 = " + imeiMd5.subSequence(0, 10));
			json.put("imei", info.getImei());
			json.put("imei_k",
					lis.checkstring(strcode + "&" + imeiMd5.subSequence(0, 10)));
			json.put("imsi", info.getImsi());

			if (lis.rms.loadUser("jmpid") == null) {
				json.put("appid", "YOUR_APP_ID");
			} else {
				json.put("appid", lis.rms.loadUser("jmpid"));
			}
			json.put("mkt", info.getMkt());
			json.put("vsdk", info.getVersionSDK());
			json.put("brand", info.getBrand());
			json.put("release", info.getRelease());
			json.put("model", info.getModel());
			json.put("pt", 1);
			json.put("stropt", info.getStrOpt());
			json.put("aid", adId);
			json.put("sdk_version", "3.5.6.china");
			json.put("inner", lis.rms.loadUser(adId));
			json.put("versioncode", info.getVersionCode());
			json.put("packagename", info.getPackname());
			lis.rms.deleteUser(adId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Diary.out("json = " + json);
		String result = null;
		try {
			result = lis.loadService.postData_Statis("Adaction",
					encrypt(json.toString()));
			if (result == null) {
				// Retry once on the fallback endpoint
				Thread.sleep(2000L);
				result = lis.loadService.postD("/Client/action.php",
						encrypt(json.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (result != null
					&& "0000".equals(new JSONObject(result).getString("code"))) {
				lis.rms.deleteUser("adcpc");
				lis.rms.deleteUser(packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Diary.out("onReceive");
		// 接收安装广播
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			this.context = context;
			// The data string has the form package:<name>; strip the prefix
			String packageName = intent.getDataString();
			packageName = packageName.substring(8);
			Diary.out("appid=" + packageName);
			rms = new Rms(context);

			if (rms.loadUser(packageName) == null)
				return;

			loadService = new LoadDateService();

			try {
				Intent app_intent = context.getPackageManager()
						.getLaunchIntentForPackage(
								intent.getDataString().substring(8));
				app_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(app_intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			new Thread(new StatisticsRunnable(this, packageName)).start();
		}
	}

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

}
