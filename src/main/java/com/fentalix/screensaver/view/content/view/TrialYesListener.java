package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 免费试用“是”：关闭提示，留在锁屏
 */
final class TrialYesListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * Dialog 对象
     */
    private final Dialog dialog;
    /**
     * Context 对象
     */
    private final Context context;

    TrialYesListener(ExitDialogBase owner, Dialog dialog, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses, without calling the owner's exit hook, so the lock screen stays; any
        // cancel listener is skipped.
        this.dialog.dismiss();
    }
}
