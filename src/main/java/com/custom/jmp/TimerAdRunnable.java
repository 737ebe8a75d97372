/*
 * Requests a page ad for an app name and URL. It stores position in wininner and keeps
 * positionLoaded true while the request runs. With an ad, it caches the banner image and then
 * posts TimerShowRunnable to the manager's handler. A reply without an ad calls onAdtimernotbreak,
 * and no reply at all calls onAdtimerbreak.
 */
package com.custom.jmp;

import android.content.Context;

/**
 * 请求广告的可用数据,当有数据时确认展示
 *
 */
final class TimerAdRunnable implements
        Runnable {
    private final int position;

    private final Context context;
    private final String appName;
    private final String appUrl;

    private final Timerlistener listener;

    TimerAdRunnable(int position, Context context, String appName,
            String appUrl, Timerlistener listener) {
        this.position = position;

        this.context = context;
        this.appName = appName;
        this.appUrl = appUrl;

        this.listener = listener;

    }

    @Override
    public final void run() {
        // Set before the request, because TimerShowRunnable later reads wininner and passes it to
        // JmpActivity as the inner extra.
        JmpCustomManager.wininner = position;
        JmpCustomManager.positionLoaded = true;
        JmpCustomManager.openInfo = JmpCustomManager.requestPageAd(context, appName,
                appUrl);
        JmpCustomManager.positionLoaded = false;

        // 有数据并显示广告
        if (null != JmpCustomManager.openInfo) {
            // The listener callbacks in the else branches run on this thread, not on the handler's
            // thread.
            if (JmpCustomManager.openInfo.has("ad")) {
                try {
                    // No completion listener: ImageLoad downloads on this thread, so the bitmap is
                    // cached (or the download failed) before TimerShowRunnable is posted.
                    new ImageLoad().setImageLoad(
                            JmpCustomManager.openInfo.getJSONObject("ad")
                                    .getString("baaddr"), null);
                } catch (Exception e) {
                    // An image failure is only logged; the show step is still posted, and there it
                    // finds no bitmap and returns without showing anything.
                    e.printStackTrace();
                }
                // Posted to JmpCustomManager.handler so the view and activity work in
                // TimerShowRunnable runs on that handler's thread.
                JmpCustomManager.handler.post(new TimerShowRunnable(this,context, listener));
            } else {
                // 通知外部无数据广告
                listener.onAdtimernotbreak();
            }
        } else {
            // 异常
            listener.onAdtimerbreak();
        }

    }
}
