/*
 * Fetches button ad type 1 into the shared JmpCustomManager.exitInfo, then loads its baaddr image;
 * when that load ends, IconLoadEndListener sets it as the ExitAd icon.
 */
package com.custom.jmp;

import android.content.Context;

final class LoadIconRunnable implements Runnable {
    private final Context context;

    LoadIconRunnable(Context context) {
        this.context = context;

    }

    @Override
    public final void run() {
        // exitAdLoaded is true only while getButtonAd runs and is cleared whatever the reply.
        JmpCustomManager.exitAdLoaded = true;
        JmpCustomManager.exitInfo = JmpCustomManager.getButtonAd(context, 1);
        JmpCustomManager.exitAdLoaded = false;
        try {
            // A null reply skips the image load, so the icon is left as it was.
            if (null != JmpCustomManager.exitInfo) {
                // 提交缓存
                // The icon is set only after the image load ends, so setIcon finds the bitmap
                // cached.
                new ImageLoad().setImageLoad(
                        JmpCustomManager.exitInfo.getJSONObject("ad")
                                .getString("baaddr"),
                        new IconLoadEndListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
