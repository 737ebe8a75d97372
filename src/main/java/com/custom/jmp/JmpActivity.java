package com.custom.jmp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 插屏广告页: 广告图片, 关闭图片, 查看与退出按钮
 */
public class JmpActivity extends Activity {
	JSONObject adData;
	int state;
	ImageView adImage;
	ImageView closeImage;
	Button visitButton;
	Button exitButton;
	Downloader downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 1 when the intent has no state.
		state = intent.getIntExtra("state", 1);
		// Without an inner extra, the shared wininner keeps its current value.
		JmpCustomManager.wininner = intent.getIntExtra("inner", JmpCustomManager.wininner);
		downloader = new Downloader(this, false);
		View.OnClickListener listener = new JmpActivityClickListener(this);
		adImage = new ImageView(this);
		closeImage = new ImageView(this);
		// getIdentifier returns 0 when the host app has no jmp_close drawable, and the close image
		// is then empty.
		closeImage.setImageResource(getResources().getIdentifier("jmp_close", "drawable",
				getPackageName()));
		visitButton = new Button(this);
		visitButton.setText("立即查看");
		exitButton = new Button(this);
		exitButton.setText("退出");
		try {
			// Missing or invalid data leaves adData null; the page still shows, and openAd then
			// falls through to the download path.
			adData = new JSONObject(intent.getStringExtra("data"));
			adImage.setImageBitmap(ToolUtil.getBitmapFromSDCard(adData.getJSONObject("ad")
					.getString("baaddr")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		closeImage.setOnClickListener(listener);
		adImage.setOnClickListener(listener);
		visitButton.setOnClickListener(listener);
		exitButton.setOnClickListener(listener);
		layout.addView(closeImage);
		layout.addView(adImage);
		buttons.addView(visitButton);
		buttons.addView(exitButton);
		layout.addView(buttons);
		setContentView(layout);
	}

	/** 跳转广告: cutover 打开网页, 否则请求下载 */
	void openAd() {
		try {
			JSONObject ad = adData.getJSONObject("ad");
			// Any value other than 1, or no cutover at all, leads to the download.
			if (ad.optInt("cutover") == 1) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getString("weburl"))));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new JmpActivityDownloadRunnable(this)).start();
	}

	JSONObject requestDownloadUrl() {
		return JmpCustomSmallView.requestDownloadUrl(this, adData);
	}
}
