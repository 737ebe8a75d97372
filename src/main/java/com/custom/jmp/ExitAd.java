package com.custom.jmp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 开屏/退出广告对话框
 */
final class ExitAd {
	/**
	 * One shared instance; its fields hold the dialog on screen, so each show() replaces the
	 * previous context and listener.
	 */
	private static ExitAd instance;

	JSONObject adJson;
	Context context;
	Dialog dialog;
	TextView loadingText;
	ImageView imageView;
	ImageView exitIcon;
	OnbackListener listener;
	View.OnClickListener clickListener = new ExitAdClickListener(this);
	Downloader downloader;

	static synchronized ExitAd getInstance() {
		if (instance == null) {
			instance = new ExitAd();
		}
		return instance;
	}

	void setJson(JSONObject json) {
		adJson = json;
	}

	/** 图片已缓存: 对话框显示时放上图片并绑定点击 */
	void setIcon(JSONObject json) {
		adJson = json;
		// With no dialog open, only adJson is stored, and a later show() loads it.
		if (dialog != null) {
			JmpCustomManager.handler.post(new SetIconRunnable(this));
			JmpCustomManager.handler.post(new BindClickRunnable(this));
		}
	}

	void show(Context context, OnbackListener listener, boolean withListener, boolean isShowBack) {
		// 一次只显示一个广告对话框
		if (dialog != null) {
			dialog.dismiss();
		}
		this.context = context;
		this.listener = listener;
		downloader = new Downloader(context, false);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		loadingText = new TextView(context);
		loadingText.setText("正在加载...");
		imageView = new ImageView(context);
		exitIcon = new ImageView(context);
		body.addView(loadingText);
		body.addView(imageView);
		body.addView(exitIcon);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(body)
				.setPositiveButton("退出", withListener ? new ExitAdExitListener(this) : null);
		if (isShowBack) {
			builder.setNegativeButton("返回", new CancelDialogListener(this));
		}
		dialog = builder.show();
		// With no ad yet, the dialog stays on the loading text until setIcon arrives.
		if (adJson != null) {
			JmpCustomManager.handler.post(new LoadBannerRunnable(this));
		}
	}

	/**
	 * The context argument is unused; after close, setIcon only stores the json.
	 */
	void close(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	JSONObject requestDownloadUrl() {
		return JmpCustomSmallView.requestDownloadUrl(context, adJson);
	}
}
