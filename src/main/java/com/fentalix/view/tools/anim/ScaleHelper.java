package com.fentalix.view.tools.anim;

/**
 * 坐标缩放剂。 设计尺寸与视图尺寸之间的换算
 */
public class ScaleHelper {
    int designWidth;

    int designHeight;

    int viewWidth;

    int viewHeight;

    public ScaleHelper(int designWidth, int designHeight, int viewWidth, int viewHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * 设计x值换算为视图像素
     */
    public int scaleX(int value) {
        // Integer math, multiplying first: design 100 with 720 to 1080 gives 100 * 1080 / 720 =
        // 150. A zero design size throws ArithmeticException.
        return value * viewWidth / designWidth;
    }

    /**
     * 设计y值换算为视图像素
     */
    public int scaleY(int value) {
        return value * viewHeight / designHeight;
    }

    /**
     * 视图x像素换算为设计值
     */
    public int toDesignX(int value) {
        return value * designWidth / viewWidth;
    }

    /**
     * 视图y像素换算为设计值
     */
    public int toDesignY(int value) {
        return value * designHeight / viewHeight;
    }

    /**
     * 一级层级的水平偏移：一个设计单位的像素数
     */
    public float getLevelUnit() {
        // Float keeps the fraction: 1080 / 720 = 1.5.
        return (float) viewWidth / designWidth;
    }
}
