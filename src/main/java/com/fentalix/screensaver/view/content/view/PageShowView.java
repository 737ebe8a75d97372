package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面容器，每个子视图为一页
 */
public class PageShowView extends FrameLayout {

    /**
     * 页面切换辅助工具
     */
    final PageShowHelper helper;

    public PageShowView(Context context) {
        super(context);
        this.helper = new PageShowHelper(this);
    }

    public PageShowHelper getPageShowHelper() {
        return this.helper;
    }

    /**
     * 显示第 flag 页，隐藏其余页面
     */
    void showPage(int flag) {
        // An index outside the child range hides every page. GONE rather than INVISIBLE, so hidden
        // pages take no layout space.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == flag ? View.VISIBLE : View.GONE);
        }
    }
}
