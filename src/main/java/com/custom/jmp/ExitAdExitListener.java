package com.custom.jmp;

import android.content.DialogInterface;

/**
 * 退出按钮: 通知应用用户要离开
 */
final class ExitAdExitListener implements DialogInterface.OnClickListener {
	private ExitAd exitAd;

	ExitAdExitListener(ExitAd exitAd) {
		this.exitAd = exitAd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// listener is set by show(); this button listener is attached only when withListener is
		// true.
		exitAd.listener.onBack();
	}
}
