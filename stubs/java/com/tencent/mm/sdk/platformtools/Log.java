/*
 * 替身（stand-in）：微信旧版 SDK 的日志类，没有仓库提供它。
 * Stand-in for WeChat's old SDK Log, which no registry serves; only the calls the app makes,
 * handed on to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

/**
 * 日志，转交 android.util.Log
 */
public final class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
