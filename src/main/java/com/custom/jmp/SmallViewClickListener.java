/*
 * Routes clicks on the small floating view: bigImage opens the big window, closeButton calls
 * JmpCustomManager.gone with the view's context, and any other view is ignored.
 */
package com.custom.jmp;

import android.view.View;

/**
 * 按钮监听
 *
 */
final class SmallViewClickListener implements View.OnClickListener {

    private JmpCustomSmallView view;

    SmallViewClickListener(JmpCustomSmallView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (v == view.bigImage) {
            JmpCustomSmallView.openBigWindow(view);
        } else if (v == view.closeButton) {
            JmpCustomManager.gone(view.context);
        }
    }
}
