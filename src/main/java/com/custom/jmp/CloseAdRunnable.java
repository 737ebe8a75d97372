/*
 * Runnable that closes the ExitAd singleton's ad for the captured Context, logging any exception
 * instead of throwing it to the thread that runs it.
 */
package com.custom.jmp;

import android.content.Context;

final class CloseAdRunnable implements Runnable {
    private final Context context;

    CloseAdRunnable(Context context) {
        this.context = context;

    }

    @Override
    public final void run() {
        try {
            ExitAd.getInstance().close(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
