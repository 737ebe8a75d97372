package com.custom.jmp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息
 */
final class BasicInfo {
	private Context context;
	private TelephonyManager telephony;

	/** report: 调用方是否为安装上报; 取值不影响这里的信息 */
	BasicInfo(Context context, boolean report) {
		this.context = context;
		// Fetched once here; each getter below catches its own exception, so a refused call yields
		// null instead of throwing.
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	String getImei() {
		try {
			return telephony.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	String getImsi() {
		try {
			return telephony.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	String getStrOpt() {
		try {
			return telephony.getNetworkOperatorName();
		} catch (Exception e) {
			return null;
		}
	}

	/** 渠道: 清单中 meta-data JMP_CHANNEL */
	String getMkt() {
		try {
			// metaData is null when the manifest has no meta-data; that NullPointerException is
			// caught and also gives null.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("JMP_CHANNEL");
		} catch (Exception e) {
			return null;
		}
	}

	int getVersionSDK() {
		return Build.VERSION.SDK_INT;
	}

	String getBrand() {
		return Build.BRAND;
	}

	String getRelease() {
		return Build.VERSION.RELEASE;
	}

	String getModel() {
		return Build.MODEL;
	}

	int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// 0 means the version code could not be read.
			return 0;
		}
	}

	String getPackname() {
		return context.getPackageName();
	}
}
