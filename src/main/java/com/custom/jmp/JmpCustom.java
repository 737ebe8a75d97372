package com.custom.jmp;

import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;

/**
 * SDK 入口: 应用创建它, 它在工作线程完成一次初始化
 */
public class JmpCustom extends JmpCustomManager {
	Context context;
	Rms storage;
	volatile boolean busy;

	public JmpCustom(Context context) {
		this.context = context;
		storage = new Rms(context);
		// The constructor returns at once; initialisation goes on in its own thread, so nothing
		// from it is ready yet.
		new Thread(new JmpCustomInitRunnable(this)).start();
	}

	boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 向服务器取配置, 成功时保存, 否则保留已存的配置 */
	void refreshConfig() {
		try {
			BasicInfo info = new BasicInfo(context, false);
			JSONObject json = new JSONObject();
			// A saved jmpid takes precedence over the literal app id.
			json.put("appid", storage.loadUser("jmpid") == null ? "YOUR_APP_ID" : storage
					.loadUser("jmpid"));
			json.put("mkt", info.getMkt());
			json.put("packagename", info.getPackname());
			json.put("sdk_version", "3.5.6.china");
			String result = new LoadDateService().postData_HOME("Config", encrypt(json.toString()));
			if (result != null) {
				JSONObject d = new JSONObject(result);
				// Only code 0000 replaces the stored config; any other code, a bad body or a
				// network failure keeps the old one.
				if ("0000".equals(d.getString("code"))) {
					// Parsed and serialised again, so only valid JSON is ever stored.
					storage.saveUser("config", new JSONObject(decrypt(d.getString("Info"))).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 在主线程恢复浮标 */
	void restoreFloatIcon() {
		handler.post(new FloatIconRunnable(context));
	}

	/** 显示开屏广告 */
	public static void showOpne(Context context) {
		JmpCustomManager.showOpne(context);
	}

	/** 显示退出广告, 用户点退出时通知 onbackListener */
	public static void showExitad(Context context, OnbackListener onbackListener, boolean dialog) {
		JmpCustomManager.showExitad(context, onbackListener, dialog);
	}

	/** 关闭广告 */
	public static void showClose(Context context) {
		JmpCustomManager.showClose(context);
	}
}
