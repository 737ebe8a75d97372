package com.fentalix.screensaver;

import com.fentalix.screensaver.view.content.view.ExitDialogBase;

/**
 * 锁屏退出提示：确认退出时关闭界面
 */
final class LockExitDialog extends ExitDialogBase {

    private final MainActivity activity;

    LockExitDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onExitConfirmed() {
        // Both exit buttons end here, so confirming always closes the lock screen activity.
        activity.finish();
    }
}
