package com.custom.jmp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class JmpCustomSmallView extends LinearLayout {

	/**
	 * 记录小悬浮窗的宽度
	 */
	protected static int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	protected static int viewHeight;
	protected static WindowManager.LayoutParams mParams;
	private Handler handler = new Handler();
	private View.OnClickListener clickListener = new SmallViewClickListener(
			this);
	Context context;
	private Runnable updateTask = new SetSmallBitmapRunnable(this);
	private Rms rms;
	ImageView bigImage;
	ImageView closeButton;
	protected boolean icon_change = false;
	JSONObject adData;
	Downloader downloader;

	protected JmpCustomSmallView(Context context) {
		super(context);
		this.context = context;
		new Restool(context);
		rms = new Rms(context);
		
		if(downloader ==null)
			downloader = new Downloader(context, true);

		RelativeLayout row = new RelativeLayout(context);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bigImage = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ToolUtil.dip2px(context, 300), ToolUtil.dip2px(context, 300));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bigImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bigImage.setId(6666);
		bigImage.setLayoutParams(lp);

		closeButton = new ImageView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ToolUtil.dip2px(context, 40),
				ToolUtil.dip2px(context, 40));
		lp1.addRule(RelativeLayout.ALIGN_RIGHT, bigImage.getId());
		lp1.addRule(RelativeLayout.ALIGN_TOP, bigImage.getId());
		closeButton.setLayoutParams(lp1);
		closeButton.setImageResource(context.getResources().getIdentifier("jmp_close", "drawable",
				context.getPackageName()));
 
		viewWidth =row.getLayoutParams().width;
		viewHeight = row.getLayoutParams().height;

		bigImage.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		row.addView(bigImage);
		row.addView(closeButton);

		addView(row);
	}

	final JSONObject downloadUrl() {
		return requestDownloadUrl(context, adData);
	}

	/** 请求广告的下载地址 (悬浮窗, ExitAd 与 JmpActivity 共用) */
	static JSONObject requestDownloadUrl(Context context, JSONObject adData) {
		JSONObject json = new JSONObject();
		Rms rms = new Rms(context);
		try {
			BasicInfo basicInfo = new BasicInfo(context,false);
			json.put("imei", basicInfo.getImei());
			json.put("imsi", basicInfo.getImsi());

			if (rms.loadUser("jmpid") == null) {
				json.put("appid", "YOUR_APP_ID");
			} else {
				json.put("appid", rms.loadUser("jmpid"));
			}
			json.put("mkt", basicInfo.getMkt());
			json.put("vsdk", basicInfo.getVersionSDK());
			json.put("sdk_version", "3.5.6.china");
			json.put("pt", 1);
			json.put("stype", 3);
			json.put("stropt", basicInfo.getStrOpt());
			json.put("adid", adData.getJSONObject("ad").getInt("id"));
			rms.saveUser(adData.getJSONObject("ad").getInt("id") + "",
					JmpCustomManager.wininner + "");
			json.put("inner",
					rms.loadUser(adData.getJSONObject("ad").getInt("id") + ""));
			json.put("versioncode", basicInfo.getVersionCode());
			json.put("packagename", basicInfo.getPackname());
			json.put("appname", JmpCustomManager.names);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = new LoadDateService().postData("GetDownloadUrl",
				json.toString());

		if (result != null) {
			JSONObject d;
			try {
				d = new JSONObject(result);

				if ("0000".equals(d.getString("code"))) {
					return d;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	static void openBigWindow(JmpCustomSmallView view) {
		JmpCustomManager.gone(view.context);
		try {
			Diary.out("openBigWindow==" + view.adData);
			// Ads marked with cutover open their web page instead of downloading
			if (view.adData != null && view.adData.getJSONObject("ad").has("cutover")
					&& view.adData.getJSONObject("ad").getInt("cutover") == 1) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(view.adData.getJSONObject("ad").getString("weburl")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				view.context.startActivity(intent);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (view.adData != null && view.adData.has("ad")
					&& view.adData.getJSONObject("ad").has("name")) {
				Toast.makeText(view.context,
						"《" + view.adData.getJSONObject("ad").getString("name")
								+ "》正在下载，稍后将提示安装", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (view.adData != null)
				new Thread(new DownloadApkRunnable(view)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static boolean rangeInDefined(Float current, Float min, Float max) {
		return Math.max(min, current) == Math.min(current, max);
	}

	protected void setParams(WindowManager.LayoutParams t_params) {
		mParams = t_params;
	}

	protected void update_icon(JSONObject ad) {
		if (handler != null) {

			adData = ad;
			handler.post(updateTask);
		}
	}
}
