package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 绿色版本“否”：关闭提示并退出
 */
final class TrialNoListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * Dialog 对象
     */
    private final Dialog dialog;

    TrialNoListener(ExitDialogBase owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss rather than cancel, so no cancel listener runs; then leave through the owner's
        // exit hook.
        this.dialog.dismiss();
        this.owner.onExitConfirmed();
    }
}
