package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 绿色版本“是”：打开下载地址并退出
 */
final class DownloadYesListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * Dialog 对象
     */
    private final Dialog dialog;
    /**
     * 下载地址
     */
    private final String url;
    /**
     * Context 对象
     */
    private final Context context;

    DownloadYesListener(ExitDialogBase owner, Dialog dialog, String url, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Order matters: dismiss, open the address, then exit. If no app can view the address,
        // startActivity throws and the exit step is not reached.
        this.dialog.dismiss();
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        this.owner.onExitConfirmed();
    }
}
