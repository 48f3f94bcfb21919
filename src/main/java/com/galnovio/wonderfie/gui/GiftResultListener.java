/*
 * Callback for GiftActivity: a non-null result message carries a title string in obj, which goes
 * to handleResult; a null result is ignored.
 */
package com.galnovio.wonderfie.gui;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

final class GiftResultListener implements Callback {

    final GiftActivity activity;

    GiftResultListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Message request, Message result) {
        if(result != null)
        {
            String title = (String)result.obj;
            activity.handleResult(title);
        }
    }
}
