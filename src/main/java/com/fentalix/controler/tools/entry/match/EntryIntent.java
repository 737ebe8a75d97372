package com.fentalix.controler.tools.entry.match;

/**
 * 条目的去向：匹配方式（如 EntryMatcherPop、EntryMatcherMyAds）和它的数据
 */
public class EntryIntent {

    String match;
    String data;

    /**
     * Package-private: only Entry builds it, from the match and data fields.
     */
    EntryIntent(String match, String data) {
        this.match = match;
        this.data = data;
    }

    public String getMatch() {
        return match;
    }

    public String getData() {
        return data;
    }
}
