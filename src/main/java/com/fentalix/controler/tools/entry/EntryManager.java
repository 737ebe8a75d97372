package com.fentalix.controler.tools.entry;

import android.content.Context;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.screensaver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条目列表管理：从条目服务器（R.string.entry_server）加载列表，加载完成后发送 ACTION_LIST_LOADED 广播
 */
public class EntryManager {

    public static final String ACTION_LIST_LOADED = "com.fentalix.controler.tools.entry.LIST_LOADED";

    private static EntryManager instance;
    Context context;
    /** 条目服务器地址 */
    String server;
    Map<String, List<Entry>> lists = new HashMap<String, List<Entry>>();

    private EntryManager(Context context) {
        this.context = context;
        this.server = context.getString(R.string.entry_server);
    }

    public static EntryManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity.
            instance = new EntryManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 在工作线程中加载列表 uri
     */
    public void requestList(String uri) {
        new Thread(new ListLoadRunnable(this, uri)).start();
    }

    synchronized void putList(String uri, List<Entry> list) {
        // A reload replaces the whole list for that uri.
        lists.put(uri, list);
    }

    /**
     * 列表的前 count 项（-1 为全部）；列表尚未加载时为 null
     */
    public synchronized List<Entry> getEntries(String uri, int count) {
        List<Entry> list = lists.get(uri);
        if (list == null) {
            return null;
        }
        // A count above the size is clamped: asking for 5 from a 3-item list gives 3.
        if (count < 0 || count > list.size()) {
            count = list.size();
        }
        // Returns a copy, so callers cannot change the stored list and later reloads do not alter
        // it.
        return new ArrayList<Entry>(list.subList(0, count));
    }
}
