/*
 * On every click, opens the settings through SettingLauncher with the context of the
 * SettingHindMenu given at construction; the clicked view itself is not used.
 */
package com.fentalix.screensaver.view.content.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.view.content.helper.SettingLauncher;

/**
 * 相应菜单中设置末端点击处理
 */
final class SettingMenuClickListener implements OnClickListener {

    /**
     * 菜单
     */
    private SettingHindMenu menu;

    SettingMenuClickListener(SettingHindMenu menu) {
        this.menu = menu;
    }


    @Override
    public void onClick(View v) {
        SettingLauncher.openSetting(menu.getContext());
    }

}
