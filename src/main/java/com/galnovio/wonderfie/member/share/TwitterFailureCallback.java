package com.galnovio.wonderfie.member.share;

import android.os.Message;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;

/**
 * Shows the failure toast. showToast posts it to the UI thread, since this runs on the posting
 * thread, and ends the post's progress there.
 */
final class TwitterFailureCallback implements Callback {
    final TwitterPostTask owner;

    TwitterFailureCallback(TwitterPostTask twitterPostTask) {
        this.owner = twitterPostTask;
    }

    @Override
    public final void onResult(Message success, Message fail) {
        owner.owner.dialog.showToast(WFApp.getInstance().getString(Strings.shareFailed));
    }
}
