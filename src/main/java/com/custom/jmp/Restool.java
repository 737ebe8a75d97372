package com.custom.jmp;

import android.content.Context;

/**
 * 资源工具: 悬浮窗只构造它
 */
final class Restool {
	/**
	 * The context is not kept and construction has no effect.
	 */
	Restool(Context context) {
	}
}
