/*
 * Passed to TwitterShare.authorize by ShareDialog; when called, it shows the app's progress
 * indicator with an empty message, then starts TwitterPostTask on a new thread so the network post
 * stays off the calling thread.
 */
package com.galnovio.wonderfie.member.share;

import android.os.Message;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.auth.TwitterShare;
import com.galnovio.wonderfie.util.Callback;

final class TwitterShareCallback implements Callback {
    final ShareDialog dialog;
    final TwitterShare twitter;

    TwitterShareCallback(ShareDialog dialog, TwitterShare twitter) {
        this.dialog = dialog;
        this.twitter = twitter;
    }

    @Override
    public final void onResult(Message success, Message fail) {
        WFApp.getInstance().showProgress(dialog.activity, "", false);
        (new Thread(new TwitterPostTask(this))).start();
    }
}
