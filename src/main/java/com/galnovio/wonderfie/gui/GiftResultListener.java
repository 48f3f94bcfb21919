package com.galnovio.wonderfie.gui;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

final class GiftResultListener implements Callback {

    final GiftActivity activity;

    GiftResultListener(GiftActivity giftactivity) {
        activity = giftactivity;
    }

    @Override
    public final void onResult(Message message, Message message1) {
        // Only the second message is read. Its obj must be a String, or the cast fails.
        if(message1 != null)
        {
            String s = (String)message1.obj;
            activity.handleResult(s);
        }
    }
}
