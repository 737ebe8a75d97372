/*
 * Counts ACTION_TIME_TICK broadcasts, which Android sends once a minute, in TimeManager's
 * counters. It calls onShortTick on every listener each 10 ticks and onLongTick each time the
 * total is a multiple of 720.
 */
package com.velnemex.entrance.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

class TickReceiver extends BroadcastReceiver
{
    private TimeManager timeManager;
    
    TickReceiver(final TimeManager timeManager) {
        super();
        this.timeManager = timeManager;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            ++this.timeManager.totalTicks;
            ++this.timeManager.shortTicks;
            // Example: on the tenth tick shortTicks reaches 10, all listeners get onShortTick and
            // the counter goes back to 0, so short ticks come about every 10 minutes.
            if (this.timeManager.shortTicks >= 10) {
                final Iterator<TickListener> iterator = TimeManager.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onShortTick();
                }
                this.timeManager.shortTicks = 0;
            }
            // totalTicks is not reset here, so long ticks fire on ticks 720, 1440 and so on, which
            // is every 12 hours of minute ticks.
            if (this.timeManager.totalTicks % 720 == 0) {
                final Iterator<TickListener> iterator2 = TimeManager.listeners.iterator();
                while (iterator2.hasNext()) {
                    iterator2.next().onLongTick();
                }
            }
        }
    }
}
