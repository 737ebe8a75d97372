package com.convert.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public final class NetUtil {

    /**
     * 网络类型：2 为 Wi-Fi，1 为其他已连接网络，0 为无网络
     */
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none and returns 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected network that is not Wi-Fi, mobile included, maps to 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
