package com.custom.jmp;

import android.view.View;

/**
 * 把缓存的广告图片放到 exitIcon 上
 */
final class SetIconRunnable implements Runnable {
	private ExitAd exitAd;

	SetIconRunnable(ExitAd exitAd) {
		this.exitAd = exitAd;
	}

	@Override
	public final void run() {
		try {
			// A missing cached file gives a null bitmap, which clears the icon; on JSON errors the
			// loading text stays visible.
			exitAd.exitIcon.setImageBitmap(ToolUtil.getBitmapFromSDCard(exitAd.adJson
					.getJSONObject("ad").getString("baaddr")));
			exitAd.loadingText.setVisibility(View.GONE);
			// The banner shows the ad from before, and its click now leads to this one
			exitAd.imageView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
