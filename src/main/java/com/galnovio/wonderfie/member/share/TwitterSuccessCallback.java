package com.galnovio.wonderfie.member.share;

import android.os.Message;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;

/**
 * Shows the success toast. showToast posts it to the UI thread, since this runs on the posting
 * thread, and ends the post's progress there.
 */
final class TwitterSuccessCallback implements Callback {
    final TwitterPostTask owner;

    TwitterSuccessCallback(TwitterPostTask twitterPostTask) {
        this.owner = twitterPostTask;
    }

    @Override
    public final void onResult(Message success, Message fail) {
        owner.owner.dialog.showToast(WFApp.getInstance().getString(Strings.shareSuccess));
    }
}
