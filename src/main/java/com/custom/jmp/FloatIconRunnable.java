package com.custom.jmp;

import android.content.Context;

/**
 * 显示浮标
 */
final class FloatIconRunnable implements Runnable {
	private final Context context;

	FloatIconRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// JmpCustom posts this to restore the float icon on the main thread.
		JmpCustomManager.createSmallWindow(context);
	}
}
