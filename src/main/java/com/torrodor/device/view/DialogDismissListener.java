package com.torrodor.device.view;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DeviceMain main;

    DialogDismissListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal of the dialog, however it was closed, goes through clearPurchaseTipDialog.
        DeviceMain.clearPurchaseTipDialog(this.main);
    }
}
