package com.fentalix.view.tools.anim.modules;

/**
 * 组件事件的听众
 */
public interface ModuleListener {
    /**
     * 组件需要刷新
     */
    void onNotify(BaseModule module);

    /**
     * 组件被触摸
     */
    void onTouch(BaseModule module, int x, int y);

    /**
     * 组件被拖动到某个位置
     */
    void onMove(BaseModule module, int x, int y);

    /**
     * 触摸结束
     */
    void onRelease(BaseModule module);
}
