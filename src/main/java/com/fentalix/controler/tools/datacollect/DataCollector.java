package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据统计：按“模块_事件”在 SharedPreferences 中计数
 */
public class DataCollector {

    private static DataCollector instance;
    SharedPreferences prefs;

    private DataCollector(Context context) {
        prefs = context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
    }

    public static DataCollector getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so the singleton never keeps an Activity alive.
            instance = new DataCollector(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * synchronized makes reading and incrementing one step on this instance, so concurrent records
     * are not lost.
     */
    public synchronized void record(String module, String event) {
        String key = module + "_" + event;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }
}
