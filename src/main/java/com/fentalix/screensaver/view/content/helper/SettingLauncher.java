package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统设置
 */
public final class SettingLauncher {

    public static void openSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK lets this start from a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
