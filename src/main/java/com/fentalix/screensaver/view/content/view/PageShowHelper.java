/*
 * Forwards every showPage call, with its flag unchanged, to the PageShowView given at
 * construction, and keeps no state of its own.
 */
package com.fentalix.screensaver.view.content.view;

/**
 * 页面切换 辅助工具
 */
public class PageShowHelper {

    /**
     * 外部类
     */
    final PageShowView pageView;

    PageShowHelper(PageShowView pageView) {
        this.pageView = pageView;
    }

    /**
     * 显示对应标志的页面
     *
     * @param flag 标志
     */
    public void showPage(int flag) {
        this.pageView.showPage(flag);
    }
}
