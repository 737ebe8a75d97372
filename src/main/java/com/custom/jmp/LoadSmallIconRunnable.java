/*
 * Same flow as the large icon, but for button ad type 2: the reply replaces
 * JmpCustomManager.exitInfo, its image is loaded, and SmallIconLoadEndListener hands it to
 * ExitAd.setIcon.
 */
package com.custom.jmp;

import android.content.Context;

final class LoadSmallIconRunnable implements
        Runnable {
    private final Context context;

    LoadSmallIconRunnable(Context context) {
        this.context = context;

    }

    @Override
    public final void run() {
        JmpCustomManager.exitAdLoaded = true;
        JmpCustomManager.exitInfo = JmpCustomManager.getButtonAd(context, 2);
        JmpCustomManager.exitAdLoaded = false;
        try {
            // With no reply there is no image load, so setIcon is never called.
            if (null != JmpCustomManager.exitInfo) {
                // 提交缓存
                new ImageLoad().setImageLoad(
                        JmpCustomManager.exitInfo.getJSONObject("ad")
                                .getString("baaddr"),
                        new SmallIconLoadEndListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
