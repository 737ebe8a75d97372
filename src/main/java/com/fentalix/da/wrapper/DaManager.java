package com.fentalix.da.wrapper;

import android.content.Context;

import com.fentalix.screensaver.R;

/**
 * 退出提示开关
 */
public final class DaManager {

    private static DaManager instance;

    /**
     * 退出时是否继续显示试用和免广告版提示，取自应用的 da_prompt_enabled 设置
     */
    private final boolean promptEnabled;

    private DaManager(Context context) {
        promptEnabled = context.getResources().getBoolean(R.bool.da_prompt_enabled);
    }

    /**
     * Only the first call reads the setting; later calls ignore their context. The application
     * context is used so the singleton holds no activity.
     */
    public static DaManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }
}
