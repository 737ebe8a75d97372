/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button was pressed;
 * the ExitAd argument is not kept.
 */
package com.custom.jmp;

import android.content.DialogInterface;

/**
 * dialog 按钮监听
 *
 */
final class CancelDialogListener implements
        DialogInterface.OnClickListener {
    CancelDialogListener(ExitAd exitAd) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(null != dialog){dialog.cancel();}
    }

}
