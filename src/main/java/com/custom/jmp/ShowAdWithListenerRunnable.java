/*
 * Shows the ExitAd ad with a back listener from the caller, the third show argument fixed at true
 * and the fourth taken from isShowBack. Exceptions are logged, not thrown.
 */
package com.custom.jmp;

import android.content.Context;

final class ShowAdWithListenerRunnable implements
        Runnable {
    private final Context context;

    private final OnbackListener listener;
    /**
     * Passed unchanged as the last argument of ExitAd.show.
     */
    private final boolean isShowBack;

    ShowAdWithListenerRunnable(Context context,
            OnbackListener listener, boolean isShowBack) {
        this.context = context;
        this.listener = listener;
        this.isShowBack = isShowBack;
    }

    @Override
    public final void run() {
        try {
            ExitAd.getInstance().show(context, listener,
                    true, isShowBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
