/*
 * Runnable that, when run, puts the exit ad's shared click listener on its exit icon.
 */
package com.custom.jmp;

/**
 * 绑定点击广告数据
 * 
 */
final class BindClickRunnable implements Runnable {
    private ExitAd exitAd;

    BindClickRunnable(ExitAd exitAd) {
        super();
        this.exitAd = exitAd;

    }

    @Override
    public final void run() {
        exitAd.exitIcon.setOnClickListener(exitAd.clickListener);
    }
}
