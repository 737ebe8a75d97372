/*
 * Closes any open float window through JmpService, then starts the com.customjmp.service service
 * in this app's package, passing the config JSON as a string extra named data.
 */
package com.custom.jmp;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

final class StartServiceRunnable implements Runnable {

    private JmpCustomInitRunnable parent;
    private final JSONObject data;

    StartServiceRunnable(JmpCustomInitRunnable parent, JSONObject data) {
        this.parent = parent;
        this.data = data;

    }

    @Override
    public final void run() {
        JmpService.closedFloatWindon();
        // The service's action, kept to this app's package: Android 5 and later reject a service
        // intent without one.
        Intent service = new Intent("com.customjmp.service");
        service.setPackage(parent.custom.context.getPackageName());
        Bundle bundle = new Bundle();
        // A Bundle cannot hold a JSONObject, so the config is sent as its string form and has to
        // be parsed again on the receiving side.
        bundle.putString("data", data.toString());
        service.putExtras(bundle);
        parent.custom.context.startService(service);
        Diary.out("com.customjmp.service");
    }

}
