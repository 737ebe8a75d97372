package com.custom.jmp;

/**
 * 下载结束监听
 */
interface OnEndListener {
	/**
	 * Called once per load, whether the download worked or not.
	 */
	void onConnectionEndListener();
}
