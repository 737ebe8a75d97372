package com.custom.jmp;

/**
 * 插屏广告的展示方式
 */
final class PmConfig {
	/** true: 以 JmpActivity 展示; false: 以悬浮窗展示 */
	static boolean openApp = true;
}
