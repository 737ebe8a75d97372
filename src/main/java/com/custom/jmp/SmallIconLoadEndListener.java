/*
 * Load-end callback for the small icon; like the large one, it passes JmpCustomManager.exitInfo to
 * ExitAd.setIcon and ignores its constructor argument.
 */
package com.custom.jmp;

final class SmallIconLoadEndListener implements
        OnEndListener {
    SmallIconLoadEndListener(
            LoadSmallIconRunnable loadIconRunnable) {
    }

    @Override
    public final void onConnectionEndListener() {
        ExitAd.getInstance().setIcon(JmpCustomManager.exitInfo);

    }

}
