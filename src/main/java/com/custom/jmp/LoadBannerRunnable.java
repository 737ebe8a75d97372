/*
 * Fills the exit ad banner. When a bitmap can be read from the SD card path in the ad's baaddr, it
 * is shown in imageView and made clickable. The loading text is then hidden, and the exit icon, if
 * present, gets the same click listener.
 */
package com.custom.jmp;

import android.view.View;

import org.json.JSONException;

/**
 * 加载图片和绑定数据
 * 
 */
final class LoadBannerRunnable implements Runnable {
    private ExitAd exitAd;

    LoadBannerRunnable(ExitAd exitAd) {
        super();
        this.exitAd = exitAd;

    }

    @Override
    public final void run() {
        try {
            // The bitmap is read twice, once to test it and once to set it; when no file can be
            // read, the image stays unbound but the loading text is still hidden.
            if (ToolUtil.getBitmapFromSDCard(exitAd.adJson
                    .getJSONObject("ad").getString("baaddr")) != null) {
                exitAd.imageView
                        .setImageBitmap(ToolUtil.getBitmapFromSDCard(exitAd.adJson
                                .getJSONObject("ad")
                                .getString("baaddr")));
                exitAd.imageView
                        .setOnClickListener(exitAd.clickListener);
            }
            // A JSONException from the ad lookup skips this step, leaving the loading text
            // visible.
            exitAd.loadingText.setVisibility(View.GONE);
            if (null != exitAd.exitIcon) {
                exitAd.exitIcon
                        .setOnClickListener(exitAd.clickListener);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
