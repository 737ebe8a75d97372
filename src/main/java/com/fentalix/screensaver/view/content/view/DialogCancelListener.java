package com.fentalix.screensaver.view.content.view;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 退出提示取消监听：清空 Body 布局，提示视图可在下次显示时再用
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * Body 布局
     */
    private final View body;

    DialogCancelListener(ExitDialogBase owner, View body) {
        this.owner = owner;
        this.body = body;
    }

    /**
     * Emptying the body lets the same views be added again next time. The body must be a ViewGroup
     * or the cast throws.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((ViewGroup) this.body).removeAllViews();
    }
}
