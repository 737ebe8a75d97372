package com.fentalix.screensaver;

import com.custom.jmp.OnbackListener;

/**
 * 退出广告的退出按钮：显示锁屏退出提示
 */
final class ExitAdBackListener implements OnbackListener {

    private final MainActivity activity;

    ExitAdBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        // A new exit dialog is built on every call, offering the green version download address.
        new LockExitDialog(activity).showExitDialog(activity, null, activity.getString(R.string.green_version_url));
    }
}
