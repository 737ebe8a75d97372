package com.custom.jmp;

/**
 * 定时广告结果监听
 */
interface Timerlistener {
	/** 广告请求正常结束 */
	void onAdtimernotbreak();

	/** 广告请求异常 */
	void onAdtimerbreak();
}
