package com.velnemex.entrance.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fentalix.screensaver.view.content.edit.ScreenEditState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A singleton that owns the TIME_TICK receiver and the static tick listener list.
 */
public class TimeManager
{
    /**
     * Created only by the private constructor. addTickListener before getInstance throws a
     * NullPointerException.
     */
    static ArrayList listeners;
    private static TimeManager instance;
    int shortTicks;
    int totalTicks;
    private BroadcastReceiver tickReceiver;
    
    /**
     * The public constructor does not set up listeners or the receiver.
     */
    public TimeManager() {
        super();
    }
    
    private TimeManager(final Context context) {
        this.shortTicks = 0;
        this.totalTicks = 0;
        // The listener list is replaced on construction, which drops earlier listeners. This
        // happens only once via getInstance.
        TimeManager.listeners = new ArrayList();
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.TIME_TICK");
        this.tickReceiver = (BroadcastReceiver)new TickReceiver(this);
        // The receiver is registered on the given context and never unregistered here. TIME_TICK
        // must be registered at runtime; a manifest entry does not receive it.
        context.registerReceiver(this.tickReceiver, intentFilter);
    }
    
    /**
     * Not synchronized; concurrent first calls may register two receivers.
     */
    public static TimeManager getInstance(final Context context) {
        if (TimeManager.instance == null) {
            TimeManager.instance = new TimeManager(context);
        }
        return TimeManager.instance;
    }
    
    /**
     * Each map is flattened into parallel key and value lists. restoreState pairs them back by
     * index.
     */
    public static void saveState(final Bundle bundle) {
        final ArrayList<String> list = new ArrayList<String>();
        final ArrayList<String> list2 = new ArrayList<String>();
        final Iterator<Map.Entry<String, String>> iterator = ScreenEditState.getInstance().getChooseMap().entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            list.add(entry.getKey());
            list2.add(entry.getValue());
        }
        bundle.putStringArrayList("chooselistkey", (ArrayList)list);
        bundle.putStringArrayList("chooselistvalue", (ArrayList)list2);
        final ArrayList<String> list3 = new ArrayList<String>();
        final ArrayList<String> list4 = new ArrayList<String>();
        final Iterator<Map.Entry<String, String>> iterator2 = ScreenEditState.getInstance().getLoadFinishMap().entrySet().iterator();
        while (iterator2.hasNext()) {
            final Map.Entry<String, String> entry2 = iterator2.next();
            list3.add(entry2.getKey());
            list4.add(entry2.getValue());
        }
        bundle.putStringArrayList("loadfinishkey", (ArrayList)list3);
        bundle.putStringArrayList("loadfinishvalue", (ArrayList)list4);
        bundle.putBoolean("edittosetscreen", ScreenEditState.getInstance().isEditToSetScreen());
    }
    
    public static void addTickListener(final TickListener listener) {
        TimeManager.listeners.add(listener);
    }
    
    /**
     * Missing keys give null lists and throw here. The value lists must be at least as long as the
     * key lists.
     */
    public static void restoreState(final Bundle bundle) {
        final ArrayList<String> stringArrayList = bundle.getStringArrayList("chooselistkey");
        final ArrayList<String> stringArrayList2 = bundle.getStringArrayList("chooselistvalue");
        for (int i = 0; i < stringArrayList.size(); ++i) {
            // Entries are merged into the existing maps, not replacing them.
            ScreenEditState.getInstance().getChooseMap().put(stringArrayList.get(i), stringArrayList2.get(i));
        }
        final ArrayList<String> stringArrayList3 = bundle.getStringArrayList("loadfinishkey");
        final ArrayList<String> stringArrayList4 = bundle.getStringArrayList("loadfinishvalue");
        for (int j = 0; j < stringArrayList3.size(); ++j) {
            ScreenEditState.getInstance().getLoadFinishMap().put(stringArrayList3.get(j), stringArrayList4.get(j));
        }
        ScreenEditState.getInstance().setEditToSetScreen(bundle.getBoolean("edittosetscreen"));
    }
    
    public final int getTicks() {
        return this.totalTicks;
    }
}
