package com.custom.jmp;

import android.util.Log;

/**
 * 日志输出
 */
final class Diary {
	static void out(String msg) {
		// All SDK output goes to debug level under the tag jmp.
		Log.d("jmp", msg);
	}
}
