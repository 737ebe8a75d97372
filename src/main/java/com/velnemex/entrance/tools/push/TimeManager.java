/*
 * Singleton that registers a TickReceiver for minute ticks and holds the counters and static
 * listener list that the receiver updates and notifies. Static helpers also copy ScreenEditState's
 * choose map, its load-finish map and its edit-to-set-screen flag into a Bundle and read them
 * back. getInstance has to run before addTickListener, because only the private constructor
 * creates the listener list.
 */
package com.velnemex.entrance.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fentalix.screensaver.view.content.edit.ScreenEditState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TimeManager
{
    /**
     * Static and set by the private constructor; until then it is null, and addTickListener would
     * fail.
     */
    static ArrayList<TickListener> listeners;
    private static TimeManager instance;
    /**
     * Counts up to 10 and is then reset by TickReceiver.
     */
    int shortTicks;
    /**
     * Counts every tick since construction and drives the 720-tick long tick.
     */
    int totalTicks;
    private BroadcastReceiver tickReceiver;
    
    /**
     * Registers no receiver and does not touch the listener list; a working instance comes only
     * from getInstance.
     */
    public TimeManager() {
        super();
    }
    
    private TimeManager(final Context context) {
        this.shortTicks = 0;
        this.totalTicks = 0;
        TimeManager.listeners = new ArrayList<TickListener>();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        this.tickReceiver = new TickReceiver(this);
        // The receiver is registered on the context passed to getInstance the first time.
        context.registerReceiver(this.tickReceiver, intentFilter);
    }
    
    public static TimeManager getInstance(final Context context) {
        // Lazy creation without locking; later calls ignore their context and return the first
        // instance.
        if (TimeManager.instance == null) {
            TimeManager.instance = new TimeManager(context);
        }
        return TimeManager.instance;
    }
    
    /**
     * Keys and values go into two lists in the same iteration, so index i in one matches index i
     * in the other; restoreState relies on this pairing.
     */
    public static void saveState(final Bundle bundle) {
        final ArrayList<String> chooseKeys = new ArrayList<String>();
        final ArrayList<String> chooseValues = new ArrayList<String>();
        final Iterator<Map.Entry<String, String>> iterator = ScreenEditState.getInstance().getChooseMap().entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            chooseKeys.add(entry.getKey());
            chooseValues.add(entry.getValue());
        }
        bundle.putStringArrayList("chooselistkey", chooseKeys);
        bundle.putStringArrayList("chooselistvalue", chooseValues);
        final ArrayList<String> loadFinishKeys = new ArrayList<String>();
        final ArrayList<String> loadFinishValues = new ArrayList<String>();
        final Iterator<Map.Entry<String, String>> iterator2 = ScreenEditState.getInstance().getLoadFinishMap().entrySet().iterator();
        while (iterator2.hasNext()) {
            final Map.Entry<String, String> entry2 = iterator2.next();
            loadFinishKeys.add(entry2.getKey());
            loadFinishValues.add(entry2.getValue());
        }
        bundle.putStringArrayList("loadfinishkey", loadFinishKeys);
        bundle.putStringArrayList("loadfinishvalue", loadFinishValues);
        bundle.putBoolean("edittosetscreen", ScreenEditState.getInstance().isEditToSetScreen());
    }
    
    public static void addTickListener(final TickListener listener) {
        TimeManager.listeners.add(listener);
    }
    
    /**
     * Expects a bundle written by saveState: the key lists are read without null checks, and each
     * value is looked up by its key's index.
     */
    public static void restoreState(final Bundle bundle) {
        final ArrayList<String> chooseKeys = bundle.getStringArrayList("chooselistkey");
        final ArrayList<String> chooseValues = bundle.getStringArrayList("chooselistvalue");
        for (int i = 0; i < chooseKeys.size(); ++i) {
            // Entries are put into the existing maps, so restored keys overwrite matching ones and
            // other keys stay.
            ScreenEditState.getInstance().getChooseMap().put(chooseKeys.get(i), chooseValues.get(i));
        }
        final ArrayList<String> loadFinishKeys = bundle.getStringArrayList("loadfinishkey");
        final ArrayList<String> loadFinishValues = bundle.getStringArrayList("loadfinishvalue");
        for (int j = 0; j < loadFinishKeys.size(); ++j) {
            ScreenEditState.getInstance().getLoadFinishMap().put(loadFinishKeys.get(j), loadFinishValues.get(j));
        }
        // Bundle.getBoolean returns false when the key is absent.
        ScreenEditState.getInstance().setEditToSetScreen(bundle.getBoolean("edittosetscreen"));
    }
    
    public final int getTicks() {
        return this.totalTicks;
    }
}
