package com.custom.jmp;

/**
 * 退出广告的退出按钮监听
 */
public interface OnbackListener {
	/**
	 * Called from the Exit button only when the ad was shown with withListener true.
	 */
	void onBack();
}
