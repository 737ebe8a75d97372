/*
 * Click handler for JmpActivity: the ad image and the visit button open the ad, and the close
 * image and the exit button finish the activity.
 */
package com.custom.jmp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class JmpActivityClickListener implements View.OnClickListener {

    private JmpActivity activity;

    JmpActivityClickListener(JmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // In state 2, any click first sets RESULT_OK with close=ok, before the view is checked, so
        // a finish from this click returns that result.
        if (activity.state == 2) {
            Intent intent = new Intent();
            intent.putExtra("close", "ok");
            activity.setResult(Activity.RESULT_OK, intent);
        }
        if (v == activity.adImage) {
            activity.openAd();
        } else if (v == activity.closeImage) {
            activity.finish();
        } else if (v == activity.visitButton) {
            activity.openAd();
        } else if (v == activity.exitButton) {
            activity.finish();
        }
    }
}
