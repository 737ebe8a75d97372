/*
 * Shows the ExitAd singleton's ad with no back listener and both boolean flags false, logging any
 * exception instead of throwing it.
 */
package com.custom.jmp;

import android.content.Context;

/**
 * 默认显示
 *
 */
final class ShowAdRunnable implements Runnable {

    private final Context context;

    ShowAdRunnable(Context context) {
        this.context = context;

    }

    @Override
    public final void run() {
        try {
            ExitAd.getInstance()
                    .show(context, null, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
