/*
 * Callback for the end of the icon image load; it passes the shared JmpCustomManager.exitInfo to
 * ExitAd.setIcon.
 */
package com.custom.jmp;

final class IconLoadEndListener implements OnEndListener {
    IconLoadEndListener(LoadIconRunnable loadIconRunnable) {
    }

    @Override
    public final void onConnectionEndListener() {
        ExitAd.getInstance()
                .setIcon(JmpCustomManager.exitInfo);

    }

}
