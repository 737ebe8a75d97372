package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 隐藏菜单
 */
public class SettingHindMenu extends LinearLayout {

    public SettingHindMenu(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // 设置
        TextView setting = new TextView(context);
        setting.setText("设置");
        setting.setTextSize(18);
        setting.setPadding(20, 20, 20, 20);
        // Text size 18 is in sp, but padding 20 is raw pixels, so padding does not scale with
        // density.
        setting.setOnClickListener(new SettingMenuClickListener(this));
        addView(setting);
    }
}
