package com.fentalix.view.tools.anim.modules;

/**
 * 组件状态。坐标、尺寸为设计尺寸下的值
 */
public class ModuleState {
    /**
     * Fields are public so actions can read and set them by index through BaseAction.
     */
    public int x;

    public int y;

    public int width;

    public int height;

    /**
     * 透明度 0-255
     */
    public int alpha;

    /**
     * 角度
     */
    public int angle;

    /**
     * 帧数
     */
    public int frame;
}
