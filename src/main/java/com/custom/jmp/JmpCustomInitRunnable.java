/*
 * Initialises JmpCustom. It makes sure a config exists, refreshes it, and brings back the float
 * icon when its stored state is "ing". When open_plugin is 1, it schedules StartServiceRunnable on
 * the custom handler after timer seconds, passing the stored config. The busy flag on the custom
 * object stays true while these steps run.
 */
package com.custom.jmp;

import org.json.JSONException;
import org.json.JSONObject;

final class JmpCustomInitRunnable implements Runnable {

    final JmpCustom custom;

    JmpCustomInitRunnable(JmpCustom custom) {
        super();
        this.custom = custom;
    }

    @Override
    public final void run() {
        custom.busy = true;
        // A default config is written only when isSdCardMounted returns false and no config is
        // stored yet; an existing config is never overwritten here.
        if (!custom.isSdCardMounted()) {
            // 读取不到配置时保存默认配置
            if (null == custom.storage.loadUser("config")) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("open_plugin", 1);
                    json.put("timer", 1);
                    json.put("notice_state", 1);
                    json.put("notice_timer", 0);
                    custom.storage.saveUser("config", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // refreshConfig runs after the default may have been saved, so it can see that default.
        custom.refreshConfig();
        // 浮标状态为ing时恢复浮标
        if (null != custom.storage.loadUser("floal_icon")) {
            if (custom.storage.loadUser("floal_icon").equals(
                    "ing")) {

                custom.restoreFloatIcon();
            }
        }
        if (custom.storage.loadUser("config") != null) {
            try {
                // A malformed config, or one missing open_plugin or timer, throws here and is
                // caught below, so the service is not scheduled.
                JSONObject config = new JSONObject(custom.storage.loadUser("config"));
                Diary.out("config==" + config);
                // 判断开关是否打开
                if (config.getInt("open_plugin") == 1) {
                    // timer以秒为单位，需*1000
                    int time = config.getInt("timer") * 1000;
                    Diary.out("time = " + time);
                    custom.handler.postDelayed(new StartServiceRunnable(this,
                            config), time);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Diary.out("FloatWindow=== \u5b8c\u6210\u521d\u59cb\u5316");
        custom.busy = false;

    }

}
