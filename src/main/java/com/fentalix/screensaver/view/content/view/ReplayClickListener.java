package com.fentalix.screensaver.view.content.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * “再玩一会”按钮点击监听：关闭退出提示，留在锁屏
 */
final class ReplayClickListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;

    ReplayClickListener(ExitDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // cancel rather than dismiss, so a registered cancel listener also runs.
        this.owner.dialog.cancel();
    }
}
