package com.custom.jmp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 插件服务: 为宿主应用请求插屏广告
 */
public class JmpService extends Service {
	static JmpService service;

	@Override
	public void onCreate() {
		super.onCreate();
		// Static so closedFloatWindon can reach the running service; onDestroy clears it.
		service = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Diary.out("data==" + intent.getStringExtra("data"));
		JmpCustomManager.visibie(this, getPackageName(), getApplicationInfo().loadLabel(
				getPackageManager()).toString(), JmpCustomManager.wininner,
				new ServiceTimerListener(this));
		// The system does not restart the service after killing it; the next start command asks
		// for the ad again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 关闭浮标 (服务未运行时不做事) */
	static void closedFloatWindon() {
		if (service != null) {
			JmpCustomManager.removeSmallWindow(service);
		}
	}
}
