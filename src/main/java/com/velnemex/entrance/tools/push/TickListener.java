package com.velnemex.entrance.tools.push;

/**
 * 时钟监听：TimeManager 每 10 分钟调用 onShortTick，每 12 小时调用 onLongTick
 */
public interface TickListener {

    void onShortTick();

    /**
     * Called when totalTicks is a multiple of 720, counted from registration.
     */
    void onLongTick();
}
