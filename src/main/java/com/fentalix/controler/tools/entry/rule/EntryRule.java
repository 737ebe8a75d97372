package com.fentalix.controler.tools.entry.rule;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 条目的展示规则：在开始日与结束日（含当天）之内，且展示次数少于上限
 */
public class EntryRule {

    Entry entry;
    SharedPreferences prefs;

    public EntryRule(Context context, Entry entry) {
        this.entry = entry;
        this.prefs = context.getSharedPreferences("entry_rule", Context.MODE_PRIVATE);
    }

    public boolean isMatched() {
        long now = System.currentTimeMillis();
        // end is midnight of the end day, so adding 86,400,000 ms keeps the whole end day
        // inclusive.
        return (entry.getStart() == 0 || now >= entry.getStart()) && (entry.getEnd() == 0 || now < entry.getEnd() + 24 * 60 * 60 * 1000L);
    }

    public boolean needShow() {
        // Counts are keyed by entry id, so entries with the same id in different lists share one
        // count.
        return prefs.getInt("shown_" + entry.getId(), 0) < entry.getLimit();
    }

    public void markShown() {
        String key = "shown_" + entry.getId();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }
}
