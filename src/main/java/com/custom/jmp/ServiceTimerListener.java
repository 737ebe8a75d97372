package com.custom.jmp;

/**
 * 服务的广告结果监听: 异常时停止服务
 */
final class ServiceTimerListener implements Timerlistener {
	private JmpService service;

	ServiceTimerListener(JmpService service) {
		this.service = service;
	}

	@Override
	public final void onAdtimernotbreak() {
		Diary.out("onAdtimernotbreak");
	}

	@Override
	public final void onAdtimerbreak() {
		// Stopping clears JmpService.service, after which closing the float window does nothing.
		service.stopSelf();
	}
}
