package com.fentalix.view.tools.anim.modules;

/**
 * 外框。 android.graphics.Rect是final的，所以自己实现
 */
public class MyRect {
    public int left;

    public int top;

    public int right;

    public int bottom;

    public void set(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * 平移，小数部分舍去
     */
    public void offset(float dx, float dy) {
        // Casting truncates toward zero, so 1.7 moves by 1 and -1.7 by -1.
        left += (int) dx;
        right += (int) dx;
        top += (int) dy;
        bottom += (int) dy;
    }

    public int centerX() {
        return (left + right) / 2;
    }

    public int centerY() {
        return (top + bottom) / 2;
    }

    /**
     * 是否包含某一点
     */
    public boolean contains(int x, int y) {
        // Right and bottom edges are exclusive, as in android.graphics.Rect.
        return x >= left && x < right && y >= top && y < bottom;
    }
}
