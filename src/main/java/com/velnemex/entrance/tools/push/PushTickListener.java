package com.velnemex.entrance.tools.push;

import com.fentalix.controler.tools.entry.EntryManager;

/**
 * 推送的时钟监听：短周期重试推送，长周期重新请求条目列表 1026
 */
final class PushTickListener implements TickListener {

    /**
     * 外部类对象
     */
    TimePushManager owner;

    /**
     * owner must not be null: every tick calls into it, and the long tick reads its context.
     */
    PushTickListener(TimePushManager owner) {
        this.owner = owner;
    }

    @Override
    public void onShortTick() {
        this.owner.showPushNotification();
    }

    @Override
    public void onLongTick() {
        // The new list arrives through ConnectionReceiver.
        EntryManager.getInstance(this.owner.context).requestList("1026");
    }
}
