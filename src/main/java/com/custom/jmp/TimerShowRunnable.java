/*
 * Shows the page ad cached by TimerAdRunnable, reading the shared JmpCustomManager state. When
 * PmConfig.openApp is set, it starts JmpActivity in a new task with the ad JSON, wininner and
 * state 1. Otherwise it shows or creates the small floating window and updates its icon from
 * openInfo.
 */
package com.custom.jmp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class TimerShowRunnable implements Runnable {

    private final Context context;
    private final Timerlistener listener;

    /**
     * The TimerAdRunnable argument is not kept; only the context and the listener are stored.
     */
    TimerShowRunnable(TimerAdRunnable timerAdRunnable,
            Context context, Timerlistener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {

        if (PmConfig.openApp) {
            try {
                // 判断加载后不是首页或桌面再进行操作
                if (null == ToolUtil
                        .getBitmapFromSDCard(JmpCustomManager.openInfo
                                .getJSONObject("ad")
                                .getString("baaddr"))
                        || ToolUtil.isHome(context)) {
                    // A missing bitmap or a true isHome ends the run quietly: no activity starts
                    // and the listener is not called.
                    return;
                } else {
                    // The listener hears that an ad is shown before the activity is started.
                    listener.onAdtimernotbreak();
                    Intent it = new Intent(context, JmpActivity.class);
                    // Needed because startActivity is called from a context that may not be an
                    // Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("data", JmpCustomManager.openInfo.toString());
                    it.putExtra("inner", JmpCustomManager.wininner);
                    // State 1 means JmpActivityClickListener never sets the close=ok result, since
                    // it does that only for state 2.
                    it.putExtra("state", 1);
                    context.startActivity(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // 小窗已存在时直接显示
            if (null != JmpCustomManager.smallWindow) {
                if (JmpCustomManager.smallWindow.icon_change) {
                    // The flag is cleared before the existing window is shown again; a new window
                    // skips this step.
                    JmpCustomManager.smallWindow.icon_change = false;
                }
                JmpCustomManager.smallWindow.setVisibility(View.VISIBLE);// 直接显示
            } else {
                // 显示小浮标
                JmpCustomManager.createSmallWindow(context);
            }

            // Checked again because createSmallWindow may fail to create the window.
            if (null != JmpCustomManager.smallWindow) {
                JmpCustomManager.smallWindow.update_icon(JmpCustomManager.openInfo);
            }

        }
    }

}
