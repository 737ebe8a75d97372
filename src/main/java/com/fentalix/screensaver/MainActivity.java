package com.fentalix.screensaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.custom.jmp.JmpCustom;
import com.fentalix.screensaver.view.content.view.PageShowView;
import com.fentalix.screensaver.view.content.view.SettingHindMenu;
import com.fentalix.view.tools.anim.AnimView;
import com.velnemex.entrance.tools.push.TimeManager;
import com.velnemex.entrance.tools.push.TimePushManager;

/**
 * 锁屏主界面：第 0 页为动画场景，第 1 页为隐藏菜单
 */
public class MainActivity extends Activity {

    /**
     * 页面容器
     */
    PageShowView pageView;

    /**
     * 当前页
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved timer state is only restored when the activity is being recreated, never on a
        // fresh start.
        if (savedInstanceState != null) {
            TimeManager.restoreState(savedInstanceState);
        }
        new JmpCustom(this);
        TimePushManager.getInstance(this);
        pageView = new PageShowView(this);
        // Child order fixes the page numbers: the scene is page 0 and the menu is page 1.
        pageView.addView(new AnimView(this, "scene.xml"));
        pageView.addView(new SettingHindMenu(this));
        // Set before setContentView so only the scene is visible on the first layout.
        showPage(0);
        setContentView(pageView);
        // 开屏广告
        JmpCustom.showOpne(this);
    }

    void showPage(int flag) {
        page = flag;
        pageView.getPageShowHelper().showPage(flag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key always opens the menu page and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showPage(1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 菜单页返回场景，场景页显示退出广告
            if (page == 1) {
                showPage(0);
            } else {
                // Back is always consumed, so it never finishes the activity directly; leaving
                // goes through the exit ad listener.
                JmpCustom.showExitad(this, new ExitAdBackListener(this), true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TimeManager.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still whole.
        JmpCustom.showClose(this);
        super.onDestroy();
    }
}
