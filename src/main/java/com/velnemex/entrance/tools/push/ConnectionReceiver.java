/*
 * Receiver owned by TimePushManager. When the entry list for uri 1026 finishes loading, it stores
 * the entries in the manager, sets hasMatch, and shows a push notification if the list has any
 * entries. A connectivity change triggers another attempt to show one.
 */
package com.velnemex.entrance.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.tool.ResourceHelper;

class ConnectionReceiver extends BroadcastReceiver
{
    private TimePushManager pushManager;
    
    ConnectionReceiver(final TimePushManager pushManager) {
        super();
        this.pushManager = pushManager;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Both actions are registered in TimePushManager's constructor; any other action is
        // ignored.
        if (intent.getAction().equals(EntryManager.ACTION_LIST_LOADED)) {
            // Loads for other lists are ignored.
            if (intent.getStringExtra("uri").equals("1026")) {
                this.pushManager.entries = EntryManager.getInstance(this.pushManager.context).getEntries("1026", -1);
                if (this.pushManager.entries != null && this.pushManager.entries.size() > 0) {
                    this.pushManager.hasMatch = true;
                    this.pushManager.showPushNotification();
                    // Records notificationdataLoaded under the category named by the module_ts
                    // string resource.
                    DataCollector.getInstance(context).record(context.getResources().getString(ResourceHelper.getStringId(context, "module_ts")), "notificationdataLoaded");
                }
                else {
                    // A null or empty list clears hasMatch and shows nothing.
                    this.pushManager.hasMatch = false;
                }
            }
        }
        else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // showPushNotification checks the network type itself, and it asks for the list again
            // if none has loaded yet.
            this.pushManager.showPushNotification();
        }
    }
}
