package com.velnemex.entrance.tools.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.tool.ResourceHelper;

/**
 * Reacts to entry list 1026 loading and to connectivity changes.
 */
class ConnectionReceiver extends BroadcastReceiver
{
    private TimePushManager pushManager;
    
    ConnectionReceiver(final TimePushManager pushManage) {
        super();
        this.pushManager = pushManage;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(EntryManager.ACTION_LIST_LOADED)) {
            // A null "uri" extra throws here. Only list 1026 is handled.
            if (intent.getStringExtra("uri").equals(new StringBuilder(String.valueOf(1026)).toString())) {
                this.pushManager.entries = EntryManager.getInstance(this.pushManager.context).getEntries(new StringBuilder(String.valueOf(1026)).toString(), -1);
                // An empty or missing list clears hasMatch and shows nothing.
                if (this.pushManager.entries != null && this.pushManager.entries.size() > 0) {
                    this.pushManager.hasMatch = true;
                    this.pushManager.showPushNotification();
                    DataCollector.getInstance(context).record(context.getResources().getString(ResourceHelper.getStringId(context, "module_ts")), "notificationdataLoaded");
                }
                else {
                    this.pushManager.hasMatch = false;
                }
            }
        }
        else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Each connectivity change retries the notification. The method itself requires net
            // type 2.
            this.pushManager.showPushNotification();
        }
    }
}
