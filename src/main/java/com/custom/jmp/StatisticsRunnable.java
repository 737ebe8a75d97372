package com.custom.jmp;

/**
 * 上报安装统计
 */
final class StatisticsRunnable implements Runnable {
	private JmpNameLis lis;
	private String packageName;

	StatisticsRunnable(JmpNameLis lis, String packageName) {
		this.lis = lis;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		// Wraps the static call so it can be posted or run on a thread.
		JmpNameLis.reportInstall(lis, packageName);
	}
}
